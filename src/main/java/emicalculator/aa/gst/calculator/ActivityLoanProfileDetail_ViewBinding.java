/*
 * Connects ActivityLoanProfileDetail's view fields and click handlers to a laid-out view tree;
 * ButterKnife.bind finds this class by name for that activity. The constructor looks up each view
 * field the activity declares by id, casts it to the field's type and assigns it on the activity.
 * It also attaches debouncing listeners that forward btn_share to Share, btn_edit to EditProfile
 * and iv_back to Back. unbind reverses all of this by nulling the activity's fields, detaching the
 * three listeners and dropping its own references, and it can succeed only once per binding.
 */
package emicalculator.aa.gst.calculator;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspiration.gstcalculator.R;

public class ActivityLoanProfileDetail_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null target marks the binding as already
     * cleared.
     */
    private ActivityLoanProfileDetail target;
    /**
     * Clickable views kept only so that unbind can remove their listeners.
     */
    private View backView;
    private View editView;
    private View shareView;

    /**
     * Each required lookup throws, with the quoted field description in its message, when the id
     * is missing from the view tree or the view has another type. Views are looked up in the order
     * below, so the first missing one is the one reported.
     */
    public ActivityLoanProfileDetail_ViewBinding(ActivityLoanProfileDetail activityLoanProfileDetail, View view) {
        this.target = activityLoanProfileDetail;
        activityLoanProfileDetail.tv_txtloan_profile = Utils.findRequiredViewAsType(view, R.id.tv_txtloan_profile, "field 'tv_txtloan_profile'", TextView.class);
        activityLoanProfileDetail.tv_loan_name = Utils.findRequiredViewAsType(view, R.id.tv_loan_name, "field 'tv_loan_name'", TextView.class);
        activityLoanProfileDetail.txt_loan_ac_no = Utils.findRequiredViewAsType(view, R.id.txt_loan_ac_no, "field 'txt_loan_ac_no'", TextView.class);
        activityLoanProfileDetail.tv_loan_ac_no = Utils.findRequiredViewAsType(view, R.id.tv_loan_ac_no, "field 'tv_loan_ac_no'", TextView.class);
        activityLoanProfileDetail.txt_bank = Utils.findRequiredViewAsType(view, R.id.txt_bank, "field 'txt_bank'", TextView.class);
        activityLoanProfileDetail.tv_bank = Utils.findRequiredViewAsType(view, R.id.tv_bank, "field 'tv_bank'", TextView.class);
        activityLoanProfileDetail.tv_amount = Utils.findRequiredViewAsType(view, R.id.tv_amount, "field 'tv_amount'", TextView.class);
        activityLoanProfileDetail.txt_interest = Utils.findRequiredViewAsType(view, R.id.txt_interest, "field 'txt_interest'", TextView.class);
        activityLoanProfileDetail.tv_interest = Utils.findRequiredViewAsType(view, R.id.tv_interest, "field 'tv_interest'", TextView.class);
        activityLoanProfileDetail.txt_amount = Utils.findRequiredViewAsType(view, R.id.txt_amount, "field 'txt_amount'", TextView.class);
        // A separate findRequiredView and castView, instead of one typed lookup, keeps the untyped
        // view for the listener; the description names both the field and the method, so a missing
        // id is reported for both.
        View findRequiredView = Utils.findRequiredView(view, R.id.btn_share, "field 'btn_share' and method 'Share'");
        activityLoanProfileDetail.btn_share = Utils.castView(findRequiredView, R.id.btn_share, "field 'btn_share'", Button.class);
        this.shareView = findRequiredView;
        // DebouncingOnClickListener ignores clicks that arrive before the main thread has handled
        // the current one, so a double tap does not open two share choosers.
        this.shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The listener captures the activity, so the view keeps a reference to it until
                // unbind detaches the listener.
                activityLoanProfileDetail.Share();
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.btn_edit, "field 'btn_edit' and method 'EditProfile'");
        activityLoanProfileDetail.btn_edit = Utils.castView(findRequiredView2, R.id.btn_edit, "field 'btn_edit'", Button.class);
        this.editView = findRequiredView2;
        // The same pattern for btn_edit, which forwards to EditProfile and from there to the edit
        // screen.
        this.editView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activityLoanProfileDetail.EditProfile();
            }
        });
        activityLoanProfileDetail.tv_total_repayment = Utils.findRequiredViewAsType(view, R.id.tv_total_repayment, "field 'tv_total_repayment'", TextView.class);
        activityLoanProfileDetail.txt_total_repayment = Utils.findRequiredViewAsType(view, R.id.txt_total_repayment, "field 'txt_total_repayment'", TextView.class);
        activityLoanProfileDetail.tv_total_interest = Utils.findRequiredViewAsType(view, R.id.tv_total_interest, "field 'tv_total_interest'", TextView.class);
        activityLoanProfileDetail.txt_total_interest = Utils.findRequiredViewAsType(view, R.id.txt_total_interest, "field 'txt_total_interest'", TextView.class);
        activityLoanProfileDetail.tv_emi_date = Utils.findRequiredViewAsType(view, R.id.tv_emi_date, "field 'tv_emi_date'", TextView.class);
        activityLoanProfileDetail.txt_emi_date = Utils.findRequiredViewAsType(view, R.id.txt_emi_date, "field 'txt_emi_date'", TextView.class);
        activityLoanProfileDetail.tv_loan_date = Utils.findRequiredViewAsType(view, R.id.tv_loan_date, "field 'tv_loan_date'", TextView.class);
        activityLoanProfileDetail.txt_loan_date = Utils.findRequiredViewAsType(view, R.id.txt_loan_date, "field 'txt_loan_date'", TextView.class);
        activityLoanProfileDetail.tv_process_fee = Utils.findRequiredViewAsType(view, R.id.tv_process_fee, "field 'tv_process_fee'", TextView.class);
        activityLoanProfileDetail.txt_process_fee = Utils.findRequiredViewAsType(view, R.id.txt_process_fee, "field 'txt_process_fee'", TextView.class);
        activityLoanProfileDetail.tv_emi = Utils.findRequiredViewAsType(view, R.id.tv_emi, "field 'tv_emi'", TextView.class);
        activityLoanProfileDetail.txt_emi = Utils.findRequiredViewAsType(view, R.id.txt_emi, "field 'txt_emi'", TextView.class);
        activityLoanProfileDetail.tv_tenure = Utils.findRequiredViewAsType(view, R.id.tv_tenure, "field 'tv_tenure'", TextView.class);
        activityLoanProfileDetail.txt_tenure = Utils.findRequiredViewAsType(view, R.id.txt_tenure, "field 'txt_tenure'", TextView.class);
        activityLoanProfileDetail.txt_tenure_remain = Utils.findRequiredViewAsType(view, R.id.txt_tenure_remain, "field 'txt_tenure_remain'", TextView.class);
        activityLoanProfileDetail.tv_tenure_remain = Utils.findRequiredViewAsType(view, R.id.tv_tenure_remain, "field 'tv_tenure_remain'", TextView.class);
        activityLoanProfileDetail.tv_loan_paid = Utils.findRequiredViewAsType(view, R.id.tv_loan_paid, "field 'tv_loan_paid'", TextView.class);
        activityLoanProfileDetail.tv_loan_remain = Utils.findRequiredViewAsType(view, R.id.tv_loan_remain, "field 'tv_loan_remain'", TextView.class);
        activityLoanProfileDetail.tv_loan = Utils.findRequiredViewAsType(view, R.id.tv_loan, "field 'tv_loan'", TextView.class);
        activityLoanProfileDetail.seek_bar = Utils.findRequiredViewAsType(view, R.id.seek_bar, "field 'seek_bar'", AppCompatSeekBar.class);
        // iv_back is bound as a LinearLayout, and its click forwards to Back.
        View findRequiredView3 = Utils.findRequiredView(view, R.id.iv_back, "field 'iv_back' and method 'Back'");
        activityLoanProfileDetail.iv_back = Utils.castView(findRequiredView3, R.id.iv_back, "field 'iv_back'", LinearLayout.class);
        this.backView = findRequiredView3;
        this.backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activityLoanProfileDetail.Back();
            }
        });
    }

    /**
     * Nulls the target first, so a second call finds null and throws IllegalStateException instead
     * of clearing twice.
     */
    public void unbind() {
        ActivityLoanProfileDetail activityLoanProfileDetail = this.target;
        if (activityLoanProfileDetail != null) {
            this.target = null;
            activityLoanProfileDetail.tv_txtloan_profile = null;
            activityLoanProfileDetail.tv_loan_name = null;
            activityLoanProfileDetail.txt_loan_ac_no = null;
            activityLoanProfileDetail.tv_loan_ac_no = null;
            activityLoanProfileDetail.txt_bank = null;
            activityLoanProfileDetail.tv_bank = null;
            activityLoanProfileDetail.tv_amount = null;
            activityLoanProfileDetail.txt_interest = null;
            activityLoanProfileDetail.tv_interest = null;
            activityLoanProfileDetail.txt_amount = null;
            activityLoanProfileDetail.btn_share = null;
            activityLoanProfileDetail.btn_edit = null;
            activityLoanProfileDetail.tv_total_repayment = null;
            activityLoanProfileDetail.txt_total_repayment = null;
            activityLoanProfileDetail.tv_total_interest = null;
            activityLoanProfileDetail.txt_total_interest = null;
            activityLoanProfileDetail.tv_emi_date = null;
            activityLoanProfileDetail.txt_emi_date = null;
            activityLoanProfileDetail.tv_loan_date = null;
            activityLoanProfileDetail.txt_loan_date = null;
            activityLoanProfileDetail.tv_process_fee = null;
            activityLoanProfileDetail.txt_process_fee = null;
            activityLoanProfileDetail.tv_emi = null;
            activityLoanProfileDetail.txt_emi = null;
            activityLoanProfileDetail.tv_tenure = null;
            activityLoanProfileDetail.txt_tenure = null;
            activityLoanProfileDetail.txt_tenure_remain = null;
            activityLoanProfileDetail.tv_tenure_remain = null;
            activityLoanProfileDetail.tv_loan_paid = null;
            activityLoanProfileDetail.tv_loan_remain = null;
            activityLoanProfileDetail.tv_loan = null;
            activityLoanProfileDetail.seek_bar = null;
            activityLoanProfileDetail.iv_back = null;
            // Listeners are detached before the references are dropped, so the views stop holding
            // the activity through the anonymous listeners.
            this.shareView.setOnClickListener(null);
            this.shareView = null;
            this.editView.setOnClickListener(null);
            this.editView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
