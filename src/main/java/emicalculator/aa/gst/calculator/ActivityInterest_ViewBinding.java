/*
 * Looks up every widget of the interest screen under a given root view, checks each one's type and
 * stores it on the matching ActivityInterest field. Seven of those widgets also get click
 * listeners that call methods on the same activity. The constructor must run after the layout
 * holding these ids has been inflated under the root view. unbind only removes those seven
 * listeners and drops this object's own references, while the activity's fields keep their views.
 */
package emicalculator.aa.gst.calculator;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspiration.gstcalculator.R;

/**
 * Binds the ActivityInterest layout to the activity's fields and wires its click handlers. The
 * view fields are kept so the click listeners can be detached on unbind.
 */
public class ActivityInterest_ViewBinding implements Unbinder {
    /**
     * Only views that get a listener are held here; bound views without one (btn_save, the text
     * fields, the images) are not kept, because unbind has nothing to detach from them.
     */
    private View viewCalculate;
    private View viewReset;
    private View viewShare;
    private View viewPrincipal;
    private View viewYears;
    private View viewMonths;
    private View viewBack;

    /**
     * paramView is the root searched for each id. Utils.findRequiredView and the castView calls
     * throw IllegalStateException, with the quoted description in the message, when an id is
     * missing or a view has another widget type. Binding runs top to bottom, so such a failure
     * leaves the fields bound before it already set.
     */
    public ActivityInterest_ViewBinding(final ActivityInterest activityInterest, View paramView) {
        // Listener-bearing views are found as a plain View first, because that same reference is
        // stored for unbind and given the listener, and only then cast for the activity field.
        View btn_calculate = Utils.findRequiredView(paramView, R.id.btn_calculate, "field 'btn_calculate' and method 'onCalculateClick'");
        activityInterest.btn_calculate = Utils.castView(btn_calculate, R.id.btn_calculate, "field 'btn_calculate'", Button.class);
        viewCalculate = btn_calculate;
        // DebouncingOnClickListener drops further clicks posted before the current one finishes,
        // so a double tap on Calculate runs onCalculateClick only once per frame.
        btn_calculate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Each anonymous listener captures activityInterest, so the view keeps the
                // activity reachable until unbind clears the listener.
                activityInterest.onCalculateClick();
            }
        });

        View btn_reset = Utils.findRequiredView(paramView, R.id.btn_reset, "field 'btn_reset' and method 'ResetValue'");
        activityInterest.btn_reset = Utils.castView(btn_reset, R.id.btn_reset, "field 'btn_reset'", Button.class);
        viewReset = btn_reset;
        btn_reset.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activityInterest.ResetValue();
            }
        });

        // btn_save is only stored; no click handler is attached to it here.
        activityInterest.btn_save = Utils.findRequiredViewAsType(paramView, R.id.btn_save, "field 'btn_save'", Button.class);

        View btn_share = Utils.findRequiredView(paramView, R.id.btn_share, "field 'btn_share' and method 'Share'");
        activityInterest.btn_share = Utils.castView(btn_share, R.id.btn_share, "field 'btn_share'", Button.class);
        viewShare = btn_share;
        btn_share.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activityInterest.Share();
            }
        });

        // A click listener on an EditText fires on taps to the field, sending them to priceClick
        // in addition to normal text entry.
        View edt_principal = Utils.findRequiredView(paramView, R.id.edt_principal, "field 'edt_principal' and method 'priceClick'");
        activityInterest.edt_principal = Utils.castView(edt_principal, R.id.edt_principal, "field 'edt_principal'", EditText.class);
        viewPrincipal = edt_principal;
        edt_principal.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activityInterest.priceClick();
            }
        });

        // These views have no handlers, so the one-step findRequiredViewAsType does lookup and
        // cast together and no reference is kept in this class.
        activityInterest.edt_tenure = Utils.findRequiredViewAsType(paramView, R.id.edt_tenure, "field 'edt_tenure'", EditText.class);
        activityInterest.edt_emi = Utils.findRequiredViewAsType(paramView, R.id.edt_emi, "field 'edt_emi'", EditText.class);
        activityInterest.tv_number_to_word = Utils.findRequiredViewAsType(paramView, R.id.tv_number_to_word, "field 'tv_number_to_word'", TextView.class);
        activityInterest.txt_principal = Utils.findRequiredViewAsType(paramView, R.id.txt_principal, "field 'txt_principal'", TextView.class);
        activityInterest.txt_interest = Utils.findRequiredViewAsType(paramView, R.id.txt_interest, "field 'txt_interest'", TextView.class);
        activityInterest.txt_total = Utils.findRequiredViewAsType(paramView, R.id.txt_total, "field 'txt_total'", TextView.class);
        activityInterest.txt_year = Utils.findRequiredViewAsType(paramView, R.id.txt_year, "field 'txt_year'", TextView.class);
        activityInterest.txt_balance = Utils.findRequiredViewAsType(paramView, R.id.txt_balance, "field 'txt_balance'", TextView.class);
        activityInterest.txt_interestlist = Utils.findRequiredViewAsType(paramView, R.id.txt_interestlist, "field 'txt_interestlist'", TextView.class);
        activityInterest.txt_princi = Utils.findRequiredViewAsType(paramView, R.id.txt_princi, "field 'txt_princi'", TextView.class);
        activityInterest.txt_cal_interest = Utils.findRequiredViewAsType(paramView, R.id.txt_cal_interest, "field 'txt_cal_interest'", TextView.class);
        activityInterest.tv_txtprincipal = Utils.findRequiredViewAsType(paramView, R.id.tv_txtprincipal, "field 'tv_txtprincipal'", TextView.class);
        activityInterest.txt_emi = Utils.findRequiredViewAsType(paramView, R.id.txt_emi, "field 'txt_emi'", TextView.class);
        activityInterest.tv_txtintereat = Utils.findRequiredViewAsType(paramView, R.id.tv_txtintereat, "field 'tv_txtintereat'", TextView.class);
        activityInterest.txt_interest_total = Utils.findRequiredViewAsType(paramView, R.id.txt_interest_total, "field 'txt_interest_total'", TextView.class);
        activityInterest.tv_interest_value = Utils.findRequiredViewAsType(paramView, R.id.tv_interest_value, "field 'tv_interest_value'", TextView.class);
        activityInterest.tv_principal_amnt = Utils.findRequiredViewAsType(paramView, R.id.tv_principal_amnt, "field 'tv_principal_amnt'", TextView.class);
        activityInterest.tv_total_interest = Utils.findRequiredViewAsType(paramView, R.id.tv_total_interest, "field 'tv_total_interest'", TextView.class);
        activityInterest.tv_total_payment = Utils.findRequiredViewAsType(paramView, R.id.tv_total_payment, "field 'tv_total_payment'", TextView.class);

        View tv_years = Utils.findRequiredView(paramView, R.id.tv_years, "field 'tv_years' and method 'year'");
        activityInterest.tv_years = Utils.castView(tv_years, R.id.tv_years, "field 'tv_years'", TextView.class);
        viewYears = tv_years;
        // Tapping the years label calls year(); the months label below calls month() the same way,
        // so the activity gets the unit choice through these two methods.
        tv_years.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activityInterest.year();
            }
        });

        View tv_months = Utils.findRequiredView(paramView, R.id.tv_months, "field 'tv_months' and method 'month'");
        activityInterest.tv_months = Utils.castView(tv_months, R.id.tv_months, "field 'tv_months'", TextView.class);
        viewMonths = tv_months;
        tv_months.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activityInterest.month();
            }
        });

        activityInterest.tv_currency = Utils.findRequiredViewAsType(paramView, R.id.tv_currency, "field 'tv_currency'", TextView.class);
        activityInterest.tv_currency2 = Utils.findRequiredViewAsType(paramView, R.id.tv_currency2, "field 'tv_currency2'", TextView.class);

        View iv_back = Utils.findRequiredView(paramView, R.id.iv_back, "field 'iv_back' and method 'Back'");
        // The back control is cast to LinearLayout, so the layout must declare iv_back as a
        // LinearLayout (or a subclass) or the cast fails at bind time.
        activityInterest.iv_back = Utils.castView(iv_back, R.id.iv_back, "field 'iv_back'", LinearLayout.class);
        viewBack = iv_back;
        iv_back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activityInterest.Back();
            }
        });

        activityInterest.lly_interest = Utils.findRequiredViewAsType(paramView, R.id.lly_interest, "field 'lly_interest'", LinearLayout.class);
        // The three images are bound by type only and have no click behaviour here.
        activityInterest.iv_total = Utils.findRequiredViewAsType(paramView, R.id.iv_total, "field 'iv_total'", ImageView.class);
        activityInterest.iv_amount = Utils.findRequiredViewAsType(paramView, R.id.iv_amount, "field 'iv_amount'", ImageView.class);
        activityInterest.iv_interest = Utils.findRequiredViewAsType(paramView, R.id.iv_interest, "field 'iv_interest'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Clearing the listener first removes the view's link to the captured activity, and
        // nulling the field then lets this binder drop the view too.
        viewCalculate.setOnClickListener(null);
        viewCalculate = null;
        viewReset.setOnClickListener(null);
        viewReset = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewPrincipal.setOnClickListener(null);
        viewPrincipal = null;
        viewYears.setOnClickListener(null);
        viewYears = null;
        viewMonths.setOnClickListener(null);
        viewMonths = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
