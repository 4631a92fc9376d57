/*
 * Connects an ActivityEMIBackup to the views inside a given root view. The constructor looks up
 * each required view by resource id, casts it to the declared widget type and stores it on the
 * activity's fields. For eight of those views it also installs a debounced click listener that
 * calls a method on the activity. The same eight views are kept in this binder's own fields so
 * that unbind can later detach their listeners. The constructor must finish before unbind is
 * called, and unbind runs once, when the activity's views are released.
 */
package emicalculator.aa.gst.calculator;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspiration.gstcalculator.R;

public class ActivityEMIBackup_ViewBinding implements Unbinder {
  /**
   * Holds the principal input so unbind can detach the listener set on it. Like the seven View
   * fields below, it is assigned only in the constructor and set to null in unbind.
   */
  private View principalView;

  private View yearsView;

  private View monthsView;

  private View calculateView;

  private View resetView;

  private View saveView;

  private View shareView;

  private View backView;

  /**
   * If an id is missing from source, the Butter Knife lookup throws with the quoted description,
   * and a view of the wrong class makes castView throw. Either failure stops binding part way,
   * leaving listeners already set on earlier views in place. target is final because each
   * anonymous listener captures it.
   */
  public ActivityEMIBackup_ViewBinding(final ActivityEMIBackup target, View source) {
    View view;
    // The view is fetched once and then reused for the field, the saved reference and the click
    // listener, rather than being looked up again.
    view = Utils.findRequiredView(source, R.id.edt_principal, "field 'edt_principal' and method 'priceClick'");
    target.edt_principal = Utils.castView(view, R.id.edt_principal, "field 'edt_principal'", EditText.class);
    principalView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has re-enabled
    // it after the previous click, so a quick double tap runs priceClick only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.priceClick();
      }
    });
    // These views only get field assignments. findRequiredViewAsType does the lookup and the cast
    // in one call, and since no listener is attached, nothing needs to be kept for unbind.
    target.edt_interest = Utils.findRequiredViewAsType(source, R.id.edt_interest, "field 'edt_interest'", EditText.class);
    target.edt_tenure = Utils.findRequiredViewAsType(source, R.id.edt_tenure, "field 'edt_tenure'", EditText.class);
    target.iv_total = Utils.findRequiredViewAsType(source, R.id.iv_total, "field 'iv_total'", ImageView.class);
    target.iv_loan = Utils.findRequiredViewAsType(source, R.id.iv_loan, "field 'iv_loan'", ImageView.class);
    target.iv_amount = Utils.findRequiredViewAsType(source, R.id.iv_amount, "field 'iv_amount'", ImageView.class);
    target.iv_interest = Utils.findRequiredViewAsType(source, R.id.iv_interest, "field 'iv_interest'", ImageView.class);
    target.tv_number_to_word = Utils.findRequiredViewAsType(source, R.id.tv_number_to_word, "field 'tv_number_to_word'", TextView.class);
    // This follows the same pattern as the principal field: one lookup feeds the field, the
    // yearsView reference and the listener that calls year().
    view = Utils.findRequiredView(source, R.id.tv_years, "field 'tv_years' and method 'year'");
    target.tv_years = Utils.castView(view, R.id.tv_years, "field 'tv_years'", TextView.class);
    yearsView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.year();
      }
    });
    // The months toggle is bound like the years one, so the activity can switch between month and
    // year handlers through month() and year().
    view = Utils.findRequiredView(source, R.id.tv_months, "field 'tv_months' and method 'month'");
    target.tv_months = Utils.castView(view, R.id.tv_months, "field 'tv_months'", TextView.class);
    monthsView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.month();
      }
    });
    target.tv_emi = Utils.findRequiredViewAsType(source, R.id.tv_emi, "field 'tv_emi'", TextView.class);
    target.tv_total_interest = Utils.findRequiredViewAsType(source, R.id.tv_total_interest, "field 'tv_total_interest'", TextView.class);
    target.tv_total_payment = Utils.findRequiredViewAsType(source, R.id.tv_total_payment, "field 'tv_total_payment'", TextView.class);
    target.tv_principal_amnt = Utils.findRequiredViewAsType(source, R.id.tv_principal_amnt, "field 'tv_principal_amnt'", TextView.class);
    target.tv_txtemi = Utils.findRequiredViewAsType(source, R.id.tv_txtemi, "field 'tv_txtemi'", TextView.class);
    target.tv_txtprincipal = Utils.findRequiredViewAsType(source, R.id.tv_txtprincipal, "field 'tv_txtprincipal'", TextView.class);
    target.tv_txtintereat = Utils.findRequiredViewAsType(source, R.id.tv_txtintereat, "field 'tv_txtintereat'", TextView.class);
    target.tv_txttenure = Utils.findRequiredViewAsType(source, R.id.tv_txttenure, "field 'tv_txttenure'", TextView.class);
    target.txt_emi = Utils.findRequiredViewAsType(source, R.id.txt_emi, "field 'txt_emi'", TextView.class);
    target.txt_principal = Utils.findRequiredViewAsType(source, R.id.txt_principal, "field 'txt_principal'", TextView.class);
    target.txt_interest = Utils.findRequiredViewAsType(source, R.id.txt_interest, "field 'txt_interest'", TextView.class);
    target.txt_total = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txt_total'", TextView.class);
    target.txt_year = Utils.findRequiredViewAsType(source, R.id.txt_year, "field 'txt_year'", TextView.class);
    target.txt_balance = Utils.findRequiredViewAsType(source, R.id.txt_balance, "field 'txt_balance'", TextView.class);
    target.txt_interestlist = Utils.findRequiredViewAsType(source, R.id.txt_interestlist, "field 'txt_interestlist'", TextView.class);
    target.txt_princi = Utils.findRequiredViewAsType(source, R.id.txt_princi, "field 'txt_princi'", TextView.class);
    target.tv_currency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tv_currency'", TextView.class);
    // Tapping the calculate button runs EMI() on the activity. The reference is kept in
    // calculateView so that listener can be removed later.
    view = Utils.findRequiredView(source, R.id.btn_calculate, "field 'btn_calculate' and method 'EMI'");
    target.btn_calculate = Utils.castView(view, R.id.btn_calculate, "field 'btn_calculate'", Button.class);
    calculateView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.EMI();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btn_reset' and method 'ResetValue'");
    target.btn_reset = Utils.castView(view, R.id.btn_reset, "field 'btn_reset'", Button.class);
    resetView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ResetValue();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'Save'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    saveView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Save();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btn_share' and method 'Share'");
    target.btn_share = Utils.castView(view, R.id.btn_share, "field 'btn_share'", Button.class);
    shareView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Share();
      }
    });
    // The back control is cast to LinearLayout, so the layout must declare iv_back as a
    // LinearLayout or a subclass of it; otherwise castView throws.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'Back'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Back();
      }
    });
    // The last two lookups have no click handlers, so nothing for them is saved in this binder.
    target.iv_currency = Utils.findRequiredViewAsType(source, R.id.iv_currency, "field 'iv_currency'", ImageView.class);
    target.lly_emicalculation = Utils.findRequiredViewAsType(source, R.id.lly_emicalculation, "field 'lly_emicalculation'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    principalView.setOnClickListener(null);
    principalView = null;
    yearsView.setOnClickListener(null);
    yearsView = null;
    monthsView.setOnClickListener(null);
    monthsView = null;
    calculateView.setOnClickListener(null);
    calculateView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
