/*
 * Connects the loan-amount screen's layout to ActivityLoanAmount. The constructor finds each view
 * by id under layoutRoot, casts it to the declared widget type and stores it in the matching
 * activity field. For seven of those views it also installs a click listener that calls one
 * activity method, and it keeps them in private fields so unbind can later detach the listeners.
 * The constructor runs once the layout exists, and unbind runs when the activity no longer needs
 * its views.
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

public class ActivityLoanAmount_ViewBinding implements Unbinder {
    /**
     * These are references to the seven clickable views, held only so unbind can clear their
     * listeners; the activity's own fields point at the same objects.
     */
    private View viewBack;
    private View viewEmi;
    private View viewYears;
    private View viewMonths;
    private View viewCalculate;
    private View viewReset;
    private View viewShare;

    /**
     * Each lookup throws, with its description string in the message, if the id is missing from
     * layoutRoot or the view is not of the requested class, so every id below must exist in the
     * inflated layout. The activity parameter is final because each anonymous listener captures
     * it.
     */
    public ActivityLoanAmount_ViewBinding(final ActivityLoanAmount activityLoanAmount, View layoutRoot) {
        // Lookup and cast are split here, unlike the display-only views, because the untyped View
        // is needed both for the field and for attaching the listener.
        View backArea = Utils.findRequiredView(layoutRoot, R.id.iv_back, "field 'iv_back' and method 'Back'");
        activityLoanAmount.iv_back = Utils.castView(backArea, R.id.iv_back, "field 'iv_back'", LinearLayout.class);
        this.viewBack = backArea;
        // The debouncing listener filters rapid repeat taps, so a quick double tap on the back
        // area calls Back once rather than twice.
        backArea.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activityLoanAmount.Back();
            }
        });
        // A tap on the EMI input calls priceClick on the activity.
        View emiField = Utils.findRequiredView(layoutRoot, R.id.edt_emi, "field 'edt_emi' and method 'priceClick'");
        activityLoanAmount.edt_emi = Utils.castView(emiField, R.id.edt_emi, "field 'edt_emi'", EditText.class);
        this.viewEmi = emiField;
        emiField.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activityLoanAmount.priceClick();
            }
        });
        // Views with no handler use findRequiredViewAsType, which does the lookup and the cast in
        // one call and keeps no reference in this binding.
        activityLoanAmount.edt_interest = Utils.findRequiredViewAsType(layoutRoot, R.id.edt_interest, "field 'edt_interest'", EditText.class);
        activityLoanAmount.edt_tenure = Utils.findRequiredViewAsType(layoutRoot, R.id.edt_tenure, "field 'edt_tenure'", EditText.class);
        activityLoanAmount.iv_total = Utils.findRequiredViewAsType(layoutRoot, R.id.iv_total, "field 'iv_total'", ImageView.class);
        activityLoanAmount.iv_loan = Utils.findRequiredViewAsType(layoutRoot, R.id.iv_loan, "field 'iv_loan'", ImageView.class);
        activityLoanAmount.iv_amount = Utils.findRequiredViewAsType(layoutRoot, R.id.iv_amount, "field 'iv_amount'", ImageView.class);
        activityLoanAmount.iv_interest = Utils.findRequiredViewAsType(layoutRoot, R.id.iv_interest, "field 'iv_interest'", ImageView.class);
        activityLoanAmount.tv_number_to_word = Utils.findRequiredViewAsType(layoutRoot, R.id.tv_number_to_word, "field 'tv_number_to_word'", TextView.class);
        // The years and months labels each send taps to their own method, year and month, and each
        // is stored separately so unbind can clear it.
        View yearsLabel = Utils.findRequiredView(layoutRoot, R.id.tv_years, "field 'tv_years' and method 'year'");
        activityLoanAmount.tv_years = Utils.castView(yearsLabel, R.id.tv_years, "field 'tv_years'", TextView.class);
        this.viewYears = yearsLabel;
        yearsLabel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activityLoanAmount.year();
            }
        });
        View monthsLabel = Utils.findRequiredView(layoutRoot, R.id.tv_months, "field 'tv_months' and method 'month'");
        activityLoanAmount.tv_months = Utils.castView(monthsLabel, R.id.tv_months, "field 'tv_months'", TextView.class);
        this.viewMonths = monthsLabel;
        monthsLabel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activityLoanAmount.month();
            }
        });
        activityLoanAmount.tv_loan = Utils.findRequiredViewAsType(layoutRoot, R.id.tv_loan, "field 'tv_loan'", TextView.class);
        activityLoanAmount.tv_total_interest = Utils.findRequiredViewAsType(layoutRoot, R.id.tv_total_interest, "field 'tv_total_interest'", TextView.class);
        activityLoanAmount.tv_total_payment = Utils.findRequiredViewAsType(layoutRoot, R.id.tv_total_payment, "field 'tv_total_payment'", TextView.class);
        activityLoanAmount.tv_principal_amnt = Utils.findRequiredViewAsType(layoutRoot, R.id.tv_principal_amnt, "field 'tv_principal_amnt'", TextView.class);
        activityLoanAmount.tv_txtemi = Utils.findRequiredViewAsType(layoutRoot, R.id.tv_txtemi, "field 'tv_txtemi'", TextView.class);
        activityLoanAmount.txt_principal = Utils.findRequiredViewAsType(layoutRoot, R.id.txt_principal, "field 'txt_principal'", TextView.class);
        activityLoanAmount.tv_txtintereat = Utils.findRequiredViewAsType(layoutRoot, R.id.tv_txtintereat, "field 'tv_txtintereat'", TextView.class);
        activityLoanAmount.tv_txttenure = Utils.findRequiredViewAsType(layoutRoot, R.id.tv_txttenure, "field 'tv_txttenure'", TextView.class);
        activityLoanAmount.txt_loanamnt = Utils.findRequiredViewAsType(layoutRoot, R.id.txt_loanamnt, "field 'txt_loanamnt'", TextView.class);
        activityLoanAmount.txtemi = Utils.findRequiredViewAsType(layoutRoot, R.id.txtemi, "field 'txtemi'", TextView.class);
        activityLoanAmount.txt_interest = Utils.findRequiredViewAsType(layoutRoot, R.id.txt_interest, "field 'txt_interest'", TextView.class);
        activityLoanAmount.txt_total = Utils.findRequiredViewAsType(layoutRoot, R.id.txt_total, "field 'txt_total'", TextView.class);
        // Tapping calculate calls LoanAmount on the activity; the reset and share buttons below
        // are wired the same way to ResetValue and Share.
        View calculateButton = Utils.findRequiredView(layoutRoot, R.id.btn_calculate, "field 'btn_calculate' and method 'LoanAmount'");
        activityLoanAmount.btn_calculate = Utils.castView(calculateButton, R.id.btn_calculate, "field 'btn_calculate'", Button.class);
        this.viewCalculate = calculateButton;
        calculateButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activityLoanAmount.LoanAmount();
            }
        });
        View resetButton = Utils.findRequiredView(layoutRoot, R.id.btn_reset, "field 'btn_reset' and method 'ResetValue'");
        activityLoanAmount.btn_reset = Utils.castView(resetButton, R.id.btn_reset, "field 'btn_reset'", Button.class);
        this.viewReset = resetButton;
        resetButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activityLoanAmount.ResetValue();
            }
        });
        // btn_save is bound as a field only; no listener is attached to it here.
        activityLoanAmount.btn_save = Utils.findRequiredViewAsType(layoutRoot, R.id.btn_save, "field 'btn_save'", Button.class);
        View shareButton = Utils.findRequiredView(layoutRoot, R.id.btn_share, "field 'btn_share' and method 'Share'");
        activityLoanAmount.btn_share = Utils.castView(shareButton, R.id.btn_share, "field 'btn_share'", Button.class);
        this.viewShare = shareButton;
        shareButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activityLoanAmount.Share();
            }
        });
        // The remaining fields are display-only text views and the loan-amount container; they get
        // no listener and no entry in unbind.
        activityLoanAmount.txt_year = Utils.findRequiredViewAsType(layoutRoot, R.id.txt_year, "field 'txt_year'", TextView.class);
        activityLoanAmount.txt_balance = Utils.findRequiredViewAsType(layoutRoot, R.id.txt_balance, "field 'txt_balance'", TextView.class);
        activityLoanAmount.txt_interestlist = Utils.findRequiredViewAsType(layoutRoot, R.id.txt_interestlist, "field 'txt_interestlist'", TextView.class);
        activityLoanAmount.txt_princi = Utils.findRequiredViewAsType(layoutRoot, R.id.txt_princi, "field 'txt_princi'", TextView.class);
        activityLoanAmount.tv_currency = Utils.findRequiredViewAsType(layoutRoot, R.id.tv_currency, "field 'tv_currency'", TextView.class);
        activityLoanAmount.lly_loan_amount = Utils.findRequiredViewAsType(layoutRoot, R.id.lly_loan_amount, "field 'lly_loan_amount'", LinearLayout.class);
    }

    /**
     * Each stored listener is removed and its reference dropped, so the views no longer hold the
     * captured activity, while the activity's own fields stay set. This must run at most once per
     * binding, because it reads the same fields it nulls.
     */
    @Override
    public void unbind() {
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewEmi.setOnClickListener(null);
        viewEmi = null;
        viewYears.setOnClickListener(null);
        viewYears = null;
        viewMonths.setOnClickListener(null);
        viewMonths = null;
        viewCalculate.setOnClickListener(null);
        viewCalculate = null;
        viewReset.setOnClickListener(null);
        viewReset = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
    }
}
