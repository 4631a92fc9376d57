/*
 * Connects the loan-comparison screen's fields and event handlers to views found under a root
 * view, and can disconnect the handlers later. The constructor looks up each view by resource id
 * and assigns it to a field on the target activity. Five of those views also get a listener that
 * calls a method on the same activity. Focus changes on the two principal inputs call priceClick
 * and priceClick2, and clicks on calculate, reset and back call onCalculateClick, ResetValue and
 * Back. References to these five views are kept so that unbind can remove the listeners, which
 * means unbind depends on the constructor having finished.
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

public class ActivityLoan_ViewBinding implements Unbinder {
    /**
     * Raw references to the five views that received listeners. unbind reads them to remove those
     * listeners and then sets them to null.
     */
    private View edtPrincipal1View;
    private View edtPrincipal2View;
    private View calculateButtonView;
    private View resetButtonView;
    private View backView;

    /**
     * The base class filters repeated clicks before it calls doClick. Each of the three listener
     * classes only forwards the click to one method of the activity.
     */
    class CalculateClickListener extends DebouncingOnClickListener {
        final ActivityLoan target;

        CalculateClickListener(ActivityLoan target) {
            this.target = target;
        }

        @Override
        public void doClick(View p0) {
            // The clicked view is ignored because each listener is attached to exactly one button.
            this.target.onCalculateClick();
        }
    }

    class ResetClickListener extends DebouncingOnClickListener {
        final ActivityLoan target;

        ResetClickListener(ActivityLoan target) {
            this.target = target;
        }

        @Override
        public void doClick(View p0) {
            this.target.ResetValue();
        }
    }

    class BackClickListener extends DebouncingOnClickListener {
        final ActivityLoan target;

        BackClickListener(ActivityLoan target) {
            this.target = target;
        }

        @Override
        public void doClick(View p0) {
            this.target.Back();
        }
    }

    /**
     * The root view's subtree is searched for every id. If a view is missing or has the wrong
     * type, the lookup throws an exception whose message includes the quoted description, so the
     * first failing lookup stops the whole binding. The target's fields must be visible from this
     * package, because they are assigned directly here.
     */
    public ActivityLoan_ViewBinding(final ActivityLoan target, View source) {
        target.tv_loan = Utils.findRequiredViewAsType(source, R.id.tv_loan, "field 'tv_loan'", TextView.class);
        target.tv_diff_total = Utils.findRequiredViewAsType(source, R.id.tv_diff_total, "field 'tv_diff_total'", TextView.class);
        target.txt_diff_total = Utils.findRequiredViewAsType(source, R.id.txt_diff_total, "field 'txt_diff_total'", TextView.class);
        target.tv_total_2 = Utils.findRequiredViewAsType(source, R.id.tv_total_2, "field 'tv_total_2'", TextView.class);
        target.tv_total_1 = Utils.findRequiredViewAsType(source, R.id.tv_total_1, "field 'tv_total_1'", TextView.class);
        target.txt_total_payment = Utils.findRequiredViewAsType(source, R.id.txt_total_payment, "field 'txt_total_payment'", TextView.class);
        target.txt_emi = Utils.findRequiredViewAsType(source, R.id.txt_emi, "field 'txt_emi'", TextView.class);
        target.tv_emi_1 = Utils.findRequiredViewAsType(source, R.id.tv_emi_1, "field 'tv_emi_1'", TextView.class);
        target.tv_emi_2 = Utils.findRequiredViewAsType(source, R.id.tv_emi_2, "field 'tv_emi_2'", TextView.class);
        target.txt_total_interest = Utils.findRequiredViewAsType(source, R.id.txt_total_interest, "field 'txt_total_interest'", TextView.class);
        target.tv_interesr_1 = Utils.findRequiredViewAsType(source, R.id.tv_interesr_1, "field 'tv_interesr_1'", TextView.class);
        target.tv_interesr_2 = Utils.findRequiredViewAsType(source, R.id.tv_interesr_2, "field 'tv_interesr_2'", TextView.class);
        target.txt_diff_int = Utils.findRequiredViewAsType(source, R.id.txt_diff_int, "field 'txt_diff_int'", TextView.class);
        target.tv_diff_int = Utils.findRequiredViewAsType(source, R.id.tv_diff_int, "field 'tv_diff_int'", TextView.class);
        target.tv_diff_emi = Utils.findRequiredViewAsType(source, R.id.tv_diff_emi, "field 'tv_diff_emi'", TextView.class);
        target.txt_principal = Utils.findRequiredViewAsType(source, R.id.txt_principal, "field 'txt_principal'", TextView.class);
        target.txt_interest = Utils.findRequiredViewAsType(source, R.id.txt_interest, "field 'txt_interest'", TextView.class);
        target.txt_tenure = Utils.findRequiredViewAsType(source, R.id.txt_tenure, "field 'txt_tenure'", TextView.class);
        target.txt_diff_emi = Utils.findRequiredViewAsType(source, R.id.txt_diff_emi, "field 'txt_diff_emi'", TextView.class);
        // This view needs both a typed field and a listener, so it is fetched as a plain View
        // first and then cast. The same object can then be stored for unbind and used to register
        // the listener.
        View view = Utils.findRequiredView(source, R.id.edt_principal_1, "field 'edt_principal_1' and method 'priceClick'");
        target.edt_principal_1 = Utils.castView(view, R.id.edt_principal_1, "field 'edt_principal_1'", EditText.class);
        this.edtPrincipal1View = view;
        // A focus listener runs both when the field gains focus and when it loses focus. Because
        // the boolean argument is ignored, priceClick runs on each change, for example twice when
        // the user taps into the field and then moves away.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.priceClick();
            }
        });
        // This repeats the same steps for the second principal input, but its focus changes go to
        // priceClick2 instead.
        view = Utils.findRequiredView(source, R.id.edt_principal_2, "field 'edt_principal_2' and method 'priceClick2'");
        target.edt_principal_2 = Utils.castView(view, R.id.edt_principal_2, "field 'edt_principal_2'", EditText.class);
        this.edtPrincipal2View = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.priceClick2();
            }
        });
        // The interest and tenure inputs are only assigned to fields and get no listener, so
        // unbind does not need to touch them.
        target.edt_interest_1 = Utils.findRequiredViewAsType(source, R.id.edt_interest_1, "field 'edt_interest_1'", EditText.class);
        target.edt_interest_2 = Utils.findRequiredViewAsType(source, R.id.edt_interest_2, "field 'edt_interest_2'", EditText.class);
        target.edt_tenure_1 = Utils.findRequiredViewAsType(source, R.id.edt_tenure_1, "field 'edt_tenure_1'", EditText.class);
        target.edt_tenure_2 = Utils.findRequiredViewAsType(source, R.id.edt_tenure_2, "field 'edt_tenure_2'", EditText.class);
        // The description names both the field and the handler method, so a failed lookup shows
        // which binding broke.
        view = Utils.findRequiredView(source, R.id.btn_calculate, "field 'btn_calculate' and method 'onCalculateClick'");
        target.btn_calculate = Utils.castView(view, R.id.btn_calculate, "field 'btn_calculate'", Button.class);
        this.calculateButtonView = view;
        // A new listener instance is built for each button, and every instance holds the activity
        // until unbind clears it from the view.
        view.setOnClickListener(new CalculateClickListener(target));
        view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btn_reset' and method 'ResetValue'");
        target.btn_reset = Utils.castView(view, R.id.btn_reset, "field 'btn_reset'", Button.class);
        this.resetButtonView = view;
        view.setOnClickListener(new ResetClickListener(target));
        target.btn_loan_1 = Utils.findRequiredViewAsType(source, R.id.btn_loan_1, "field 'btn_loan_1'", Button.class);
        target.btn_loan_2 = Utils.findRequiredViewAsType(source, R.id.btn_loan_2, "field 'btn_loan_2'", Button.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'Back'");
        // The layout must declare iv_back as a LinearLayout or a subclass of it, otherwise
        // castView throws even though the view exists.
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", LinearLayout.class);
        this.backView = view;
        // Clicks anywhere on this layout go to the activity's Back method.
        view.setOnClickListener(new BackClickListener(target));
        // The remaining lookups only fill fields on the activity, so these views keep no listener
        // from this class.
        target.lly_loans = Utils.findRequiredViewAsType(source, R.id.lly_loans, "field 'lly_loans'", LinearLayout.class);
        target.iv_emi1 = Utils.findRequiredViewAsType(source, R.id.iv_emi1, "field 'iv_emi1'", ImageView.class);
        target.iv_emi2 = Utils.findRequiredViewAsType(source, R.id.iv_emi2, "field 'iv_emi2'", ImageView.class);
        target.iv_interest1 = Utils.findRequiredViewAsType(source, R.id.iv_interest1, "field 'iv_interest1'", ImageView.class);
        target.iv_interest2 = Utils.findRequiredViewAsType(source, R.id.iv_interest2, "field 'iv_interest2'", ImageView.class);
        target.iv_total1 = Utils.findRequiredViewAsType(source, R.id.iv_total1, "field 'iv_total1'", ImageView.class);
        target.iv_total2 = Utils.findRequiredViewAsType(source, R.id.iv_total2, "field 'iv_total2'", ImageView.class);
        target.iv_diff1 = Utils.findRequiredViewAsType(source, R.id.iv_diff1, "field 'iv_diff1'", ImageView.class);
        target.iv_diff2 = Utils.findRequiredViewAsType(source, R.id.iv_diff2, "field 'iv_diff2'", ImageView.class);
        target.iv_diff3 = Utils.findRequiredViewAsType(source, R.id.iv_diff3, "field 'iv_diff3'", ImageView.class);
        target.tv_currency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tv_currency'", TextView.class);
        target.tv_currency2 = Utils.findRequiredViewAsType(source, R.id.tv_currency2, "field 'tv_currency2'", TextView.class);
        target.tv_number_to_word = Utils.findRequiredViewAsType(source, R.id.tv_number_to_word, "field 'tv_number_to_word'", TextView.class);
        target.tv_number_to_word1 = Utils.findRequiredViewAsType(source, R.id.tv_number_to_word1, "field 'tv_number_to_word1'", TextView.class);
    }

    // Detaches the listeners installed in the constructor.
    @Override
    public void unbind() {
        // The listener is cleared before the reference is dropped, so the view no longer holds the
        // listener, which in turn holds the activity. Calling unbind a second time would find
        // these fields already null.
        edtPrincipal1View.setOnFocusChangeListener(null);
        edtPrincipal1View = null;
        edtPrincipal2View.setOnFocusChangeListener(null);
        edtPrincipal2View = null;
        calculateButtonView.setOnClickListener(null);
        calculateButtonView = null;
        resetButtonView.setOnClickListener(null);
        resetButtonView = null;
        backView.setOnClickListener(null);
        // Fields assigned on the activity itself are left in place, and only the listeners and the
        // references held here are released.
        backView = null;
    }
}
