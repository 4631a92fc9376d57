/*
 * Connects the profile-edit layout to ActivityProfileEdit. The constructor looks up each required
 * view in the inflated source, casts it into the activity's field, and attaches listeners that
 * forward taps to the activity's handlers. Each view that receives a listener is also kept in a
 * private field so unbind can detach it later. The binding holds the target from construction
 * until unbind, which clears the activity's view fields and the listeners and refuses a second
 * call. Construct it only after the layout is inflated, because every lookup here is required.
 */
package emicalculator.aa.gst.calculator;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspiration.gstcalculator.R;

public class ActivityProfileEdit_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled at the start of unbind. A null here is how unbind detects
     * that the bindings were already released.
     */
    private ActivityProfileEdit target;

    /**
     * This field and the nine View fields after it are kept only so unbind can remove the
     * listeners the constructor attached. The activity's own fields are not reached through them.
     */
    private View backView;

    private  View monthsView;

    private  View yearsView;

    private  View amountView;

    private  View loanDateView;

    private  View emiDateView;

    private  View paymentView;

    private  View totalPaymentView;

    private  View saveView;

    private  View resetView;

    public ActivityProfileEdit_ViewBinding(final ActivityProfileEdit target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws when the id is absent from the layout, and the description
        // string names the field and method in that message. The raw View is kept because it is
        // both cast into the field and given the listener.
        view =  Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'Back'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", LinearLayout.class);
        backView= view;
        // The debouncing listener ignores a tap that follows too quickly on an earlier one, so a
        // double tap does not run Back twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Back();
            }
        });
        // Display-only views need no listener, so they are found and cast in one step and are not
        // remembered for unbind.
        target.txt_loanname = Utils.findRequiredViewAsType(source, R.id.txt_loanname, "field 'txt_loanname'", TextView.class);
        target.txtprofile_edit = Utils.findRequiredViewAsType(source, R.id.txtprofile_edit, "field 'txtprofile_edit'", TextView.class);
        target.tv_txtbank = Utils.findRequiredViewAsType(source, R.id.tv_txtbank, "field 'tv_txtbank'", TextView.class);
        target.tv_txtloan_ac_no = Utils.findRequiredViewAsType(source, R.id.tv_txtloan_ac_no, "field 'tv_txtloan_ac_no'", TextView.class);
        target.tv_txtamount = Utils.findRequiredViewAsType(source, R.id.tv_txtamount, "field 'tv_txtamount'", TextView.class);
        target.tv_txt_interest = Utils.findRequiredViewAsType(source, R.id.tv_txt_interest, "field 'tv_txt_interest'", TextView.class);
        target.tv_txttenure = Utils.findRequiredViewAsType(source, R.id.tv_txttenure, "field 'tv_txttenure'", TextView.class);
        target.tv_txt_interest_rate = Utils.findRequiredViewAsType(source, R.id.tv_txt_interest_rate, "field 'tv_txt_interest_rate'", TextView.class);
        target.tv_txt_loan_date = Utils.findRequiredViewAsType(source, R.id.tv_txt_loan_date, "field 'tv_txt_loan_date'", TextView.class);
        target.tv_txt_emi_date = Utils.findRequiredViewAsType(source, R.id.tv_txt_emi_date, "field 'tv_txt_emi_date'", TextView.class);
        target.tv_txt_Total_int = Utils.findRequiredViewAsType(source, R.id.tv_txt_Total_int, "field 'tv_txt_Total_int'", TextView.class);
        target.tv_txt_total_payment = Utils.findRequiredViewAsType(source, R.id.tv_txt_total_payment, "field 'tv_txt_total_payment'", TextView.class);
        // The months and years labels are clickable and route to month and year. Their views are
        // stored so unbind can clear them.
        view = Utils.findRequiredView(source, R.id.tv_months, "field 'tv_months' and method 'month'");
        target.tv_months = Utils.castView(view, R.id.tv_months, "field 'tv_months'", TextView.class);
        monthsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.month();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_years, "field 'tv_years' and method 'year'");
        target.tv_years = Utils.castView(view, R.id.tv_years, "field 'tv_years'", TextView.class);
        yearsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.year();
            }
        });
        target.edt_loan_name = Utils.findRequiredViewAsType(source, R.id.edt_loan_name, "field 'edt_loan_name'", EditText.class);
        target.edt_bank = Utils.findRequiredViewAsType(source, R.id.edt_bank, "field 'edt_bank'", EditText.class);
        target.edt_ac_no = Utils.findRequiredViewAsType(source, R.id.edt_ac_no, "field 'edt_ac_no'", EditText.class);
        view = Utils.findRequiredView(source, R.id.edt_amount, "field 'edt_amount' and method 'priceClick'");
        target.edt_amount = Utils.castView(view, R.id.edt_amount, "field 'edt_amount'", EditText.class);
        amountView = view;
        // The amount field reacts to focus, not clicks. priceClick runs on every focus change,
        // both when the field gains focus and when it loses it, because hasFocus is never checked.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.priceClick();
            }
        });
        target.edt_interest = Utils.findRequiredViewAsType(source, R.id.edt_interest, "field 'edt_interest'", EditText.class);
        target.edt_tenure = Utils.findRequiredViewAsType(source, R.id.edt_tenure, "field 'edt_tenure'", EditText.class);
        target.edt_process_fee = Utils.findRequiredViewAsType(source, R.id.edt_process_fee, "field 'edt_process_fee'", EditText.class);
        // The loan-date and EMI-date fields open their handlers on click rather than on focus,
        // unlike the amount field.
        view = Utils.findRequiredView(source, R.id.edt_loan_date, "field 'edt_loan_date' and method 'DatePicker'");
        target.edt_loan_date = Utils.castView(view, R.id.edt_loan_date, "field 'edt_loan_date'", EditText.class);
        loanDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.DatePicker();
            }
        });
        view = Utils.findRequiredView(source, R.id.edt_emi_date, "field 'edt_emi_date' and method 'EMIDate'");
        target.edt_emi_date = Utils.castView(view, R.id.edt_emi_date, "field 'edt_emi_date'", EditText.class);
        emiDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.EMIDate();
            }
        });
        // Tapping the payment field runs interest, and tapping the total-payment field below runs
        // TotalInterest. Both are click-driven like the date fields.
        view = Utils.findRequiredView(source, R.id.edt_payment, "field 'edt_payment' and method 'interest'");
        target.edt_payment = Utils.castView(view, R.id.edt_payment, "field 'edt_payment'", EditText.class);
        paymentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.interest();
            }
        });
        view = Utils.findRequiredView(source, R.id.edt__total_payment, "field 'edt__total_payment' and method 'TotalInterest'");
        target.edt__total_payment = Utils.castView(view, R.id.edt__total_payment, "field 'edt__total_payment'", EditText.class);
        totalPaymentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.TotalInterest();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'Save'");
        target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Save();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btn_reset' and method 'Reset'");
        target.btn_reset = Utils.castView(view, R.id.btn_reset, "field 'btn_reset'", Button.class);
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Reset();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field nulled before anything is cleared. A
        // repeated call therefore hits the null check and throws instead of touching the activity
        // again.
        ActivityProfileEdit target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the activity's fields drops its references to the views once the binding is
        // released.
        target.iv_back = null;
        target.txt_loanname = null;
        target.txtprofile_edit = null;
        target.tv_txtbank = null;
        target.tv_txtloan_ac_no = null;
        target.tv_txtamount = null;
        target.tv_txt_interest = null;
        target.tv_txttenure = null;
        target.tv_txt_interest_rate = null;
        target.tv_txt_loan_date = null;
        target.tv_txt_emi_date = null;
        target.tv_txt_Total_int = null;
        target.tv_txt_total_payment = null;
        target.tv_months = null;
        target.tv_years = null;
        target.edt_loan_name = null;
        target.edt_bank = null;
        target.edt_ac_no = null;
        target.edt_amount = null;
        target.edt_interest = null;
        target.edt_tenure = null;
        target.edt_process_fee = null;
        target.edt_loan_date = null;
        target.edt_emi_date = null;
        target.edt_payment = null;
        target.edt__total_payment = null;
        target.btn_save = null;
        target.btn_reset = null;
        // Listeners are removed last. Each anonymous listener holds the target, so leaving one
        // attached would keep the activity reachable from its view.
        backView.setOnClickListener(null);
        monthsView.setOnClickListener(null);
        yearsView.setOnClickListener(null);
        // The amount view was given a focus listener, not a click listener, so it is cleared with
        // the matching setter.
        amountView.setOnFocusChangeListener(null);
        loanDateView.setOnClickListener(null);
        emiDateView.setOnClickListener(null);
        paymentView.setOnClickListener(null);
        totalPaymentView.setOnClickListener(null);
        saveView.setOnClickListener(null);
        resetView.setOnClickListener(null);
    }
}
