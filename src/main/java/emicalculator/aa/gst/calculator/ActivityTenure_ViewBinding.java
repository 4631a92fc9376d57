/*
 * Binds the widget fields of an ActivityTenure to views found under a given root view and wires
 * five click handlers, then undoes both in unbind. The constructor looks up every view by id
 * through ButterKnife's Utils helpers, which throw if a required view is missing or has the wrong
 * type. The description strings passed in are used only in those error messages. The five views
 * that get click listeners are kept in private fields so that unbind can detach them. unbind first
 * nulls the target's fields, then removes the listeners, and it may run only once per binding.
 */
package emicalculator.aa.gst.calculator;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspiration.gstcalculator.R;

/**
 * Implements Unbinder, so the owner keeps this object and calls unbind when the bound views must
 * be released.
 */
public class ActivityTenure_ViewBinding implements Unbinder {
	/**
	 * Set in the constructor and cleared by unbind; a null value marks a binding that has already
	 * been cleared.
	 */
	private ActivityTenure target;

	/**
	 * The five views below are only the ones that got a click listener; unbind needs them to
	 * detach those listeners, because the target's own fields are already null by then.
	 */
	private View viewCalculate;
	private View viewReset;
	private View viewShare;
	private View viewPrincipal;
	private View viewBack;

	public ActivityTenure_ViewBinding(ActivityTenure target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is absent from source, so a layout without this button
		// fails right here rather than later.
		view = Utils.findRequiredView(source, R.id.btn_calculate, "field 'btn_calculate' and method 'onCalculateClick'");
		target.btn_calculate = Utils.castView(view, R.id.btn_calculate, "field 'btn_calculate'", Button.class);
		viewCalculate = view;
		// The debouncing listener drops a click that comes in right after another, so one fast
		// double tap runs onCalculateClick only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onCalculateClick();
			}
		});
		// Same pattern as the calculate button: look up, cast into the target field, remember the
		// view, attach a debounced call to ResetValue.
		view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btn_reset' and method 'ResetValue'");
		target.btn_reset = Utils.castView(view, R.id.btn_reset, "field 'btn_reset'", Button.class);
		viewReset = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.ResetValue();
			}
		});
		// btn_save is bound as a field only and gets no listener here, so any click behaviour for
		// it must be set by the activity itself.
		target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
		view = Utils.findRequiredView(source, R.id.btn_share, "field 'btn_share' and method 'Share'");
		target.btn_share = Utils.castView(view, R.id.btn_share, "field 'btn_share'", Button.class);
		viewShare = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.Share();
			}
		});
		target.tv_number_to_word = Utils.findRequiredViewAsType(source, R.id.tv_number_to_word, "field 'tv_number_to_word'", TextView.class);
		target.txt_year = Utils.findRequiredViewAsType(source, R.id.txt_year, "field 'txt_year'", TextView.class);
		target.txt_balance = Utils.findRequiredViewAsType(source, R.id.txt_balance, "field 'txt_balance'", TextView.class);
		target.txt_interestlist = Utils.findRequiredViewAsType(source, R.id.txt_interestlist, "field 'txt_interestlist'", TextView.class);
		target.txt_princi = Utils.findRequiredViewAsType(source, R.id.txt_princi, "field 'txt_princi'", TextView.class);
		target.txt_tenure = Utils.findRequiredViewAsType(source, R.id.txt_tenure, "field 'txt_tenure'", TextView.class);
		target.tv_txtprincipal = Utils.findRequiredViewAsType(source, R.id.tv_txtprincipal, "field 'tv_txtprincipal'", TextView.class);
		target.txt_emi = Utils.findRequiredViewAsType(source, R.id.txt_emi, "field 'txt_emi'", TextView.class);
		target.tv_txtintereat = Utils.findRequiredViewAsType(source, R.id.tv_txtintereat, "field 'tv_txtintereat'", TextView.class);
		target.tv_txt_tenure = Utils.findRequiredViewAsType(source, R.id.tv_txt_tenure, "field 'tv_txt_tenure'", TextView.class);
		target.txt_month = Utils.findRequiredViewAsType(source, R.id.txt_month, "field 'txt_month'", TextView.class);
		target.tv_month_value = Utils.findRequiredViewAsType(source, R.id.tv_month_value, "field 'tv_month_value'", TextView.class);
		target.txt_years = Utils.findRequiredViewAsType(source, R.id.txt_years, "field 'txt_years'", TextView.class);
		target.tv_years_value = Utils.findRequiredViewAsType(source, R.id.tv_years_value, "field 'tv_years_value'", TextView.class);
		target.txt_principal = Utils.findRequiredViewAsType(source, R.id.txt_principal, "field 'txt_principal'", TextView.class);
		target.tv_principal_amnt = Utils.findRequiredViewAsType(source, R.id.tv_principal_amnt, "field 'tv_principal_amnt'", TextView.class);
		target.txt_interest = Utils.findRequiredViewAsType(source, R.id.txt_interest, "field 'txt_interest'", TextView.class);
		target.tv_total_interest = Utils.findRequiredViewAsType(source, R.id.tv_total_interest, "field 'tv_total_interest'", TextView.class);
		target.txt_total = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txt_total'", TextView.class);
		target.tv_total_payment = Utils.findRequiredViewAsType(source, R.id.tv_total_payment, "field 'tv_total_payment'", TextView.class);
		target.tv_currency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tv_currency'", TextView.class);
		target.tv_currency2 = Utils.findRequiredViewAsType(source, R.id.tv_currency2, "field 'tv_currency2'", TextView.class);
		// An EditText gets a click listener here, so taps on the principal field call priceClick
		// in addition to normal editing.
		view = Utils.findRequiredView(source, R.id.edt_principal, "field 'edt_principal' and method 'priceClick'");
		target.edt_principal = Utils.castView(view, R.id.edt_principal, "field 'edt_principal'", EditText.class);
		viewPrincipal = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.priceClick();
			}
		});
		target.edt_interest = Utils.findRequiredViewAsType(source, R.id.edt_interest, "field 'edt_interest'", EditText.class);
		target.edt_emi = Utils.findRequiredViewAsType(source, R.id.edt_emi, "field 'edt_emi'", EditText.class);
		target.lly_tenure = Utils.findRequiredViewAsType(source, R.id.lly_tenure, "field 'lly_tenure'", LinearLayout.class);
		target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
		target.iv_total = Utils.findRequiredViewAsType(source, R.id.iv_total, "field 'iv_total'", ImageView.class);
		target.iv_amount = Utils.findRequiredViewAsType(source, R.id.iv_amount, "field 'iv_amount'", ImageView.class);
		target.iv_interest = Utils.findRequiredViewAsType(source, R.id.iv_interest, "field 'iv_interest'", ImageView.class);
		// iv_back is not stored in any target field; it is looked up only to attach the Back
		// handler, so viewBack is the only reference this class keeps to it.
		view = Utils.findRequiredView(source, R.id.iv_back, "method 'Back'");
		viewBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.Back();
			}
		});
	}

	@Override
	public void unbind() {
		ActivityTenure target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The binding's own reference is dropped before the fields are cleared, so a later call
		// hits the guard above.
		this.target = null;

		target.btn_calculate = null;
		target.btn_reset = null;
		target.btn_save = null;
		target.btn_share = null;
		target.tv_number_to_word = null;
		target.txt_year = null;
		target.txt_balance = null;
		target.txt_interestlist = null;
		target.txt_princi = null;
		target.txt_tenure = null;
		target.tv_txtprincipal = null;
		target.txt_emi = null;
		target.tv_txtintereat = null;
		target.tv_txt_tenure = null;
		target.txt_month = null;
		target.tv_month_value = null;
		target.txt_years = null;
		target.tv_years_value = null;
		target.txt_principal = null;
		target.tv_principal_amnt = null;
		target.txt_interest = null;
		target.tv_total_interest = null;
		target.txt_total = null;
		target.tv_total_payment = null;
		target.tv_currency = null;
		target.tv_currency2 = null;
		target.edt_principal = null;
		target.edt_interest = null;
		target.edt_emi = null;
		target.lly_tenure = null;
		target.scroll = null;
		target.iv_total = null;
		target.iv_amount = null;
		target.iv_interest = null;

		// Each anonymous listener captured the target, so removing the listeners is what stops the
		// views from keeping the activity reachable after unbind.
		viewCalculate.setOnClickListener(null);
		viewCalculate = null;
		viewReset.setOnClickListener(null);
		viewReset = null;
		viewShare.setOnClickListener(null);
		viewShare = null;
		viewPrincipal.setOnClickListener(null);
		viewPrincipal = null;
		viewBack.setOnClickListener(null);
		viewBack = null;
	}
}
