/*
 * Binds ActivityLoanProfile's views in the same way: the constructor assigns each field from its
 * required view by id and type, and iv_back forwards clicks to Back through a debouncing listener.
 * unbind nulls those fields, detaches the back listener and throws IllegalStateException if the
 * binding was already cleared.
 */
package emicalculator.aa.gst.calculator;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspiration.gstcalculator.R;

public class ActivityLoanProfile_ViewBinding implements Unbinder {
    private ActivityLoanProfile target;
    private View backView;

    /**
     * A missing or mistyped view throws during this constructor with the field named in the
     * message, so every listed id must exist in the view tree passed in.
     */
    public ActivityLoanProfile_ViewBinding(ActivityLoanProfile activityLoanProfile, View view) {
        this.target = activityLoanProfile;
        activityLoanProfile.txt_amount = Utils.findRequiredViewAsType(view, R.id.txt_amount, "field 'txt_amount'", TextView.class);
        activityLoanProfile.txt_emi = Utils.findRequiredViewAsType(view, R.id.txt_emi, "field 'txt_emi'", TextView.class);
        activityLoanProfile.tv_txtemi = Utils.findRequiredViewAsType(view, R.id.tv_txtemi, "field 'tv_txtemi'", TextView.class);
        activityLoanProfile.tv_principal_amnt = Utils.findRequiredViewAsType(view, R.id.tv_principal_amnt, "field 'tv_principal_amnt'", TextView.class);
        activityLoanProfile.tv_total_emi = Utils.findRequiredViewAsType(view, R.id.tv_total_emi, "field 'tv_total_emi'", TextView.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.iv_back, "field 'iv_back' and method 'Back'");
        activityLoanProfile.iv_back = Utils.castView(findRequiredView, R.id.iv_back, "field 'iv_back'", LinearLayout.class);
        this.backView = findRequiredView;
        // Debouncing drops a second tap that arrives before the first has been dispatched, so Back
        // is not run twice from one double tap.
        this.backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activityLoanProfile.Back();
            }
        });
        activityLoanProfile.lly_total_payment = Utils.findRequiredViewAsType(view, R.id.lly_total_payment, "field 'lly_total_payment'", LinearLayout.class);
        activityLoanProfile.lly_nodata = Utils.findRequiredViewAsType(view, R.id.lly_nodata, "field 'lly_nodata'", LinearLayout.class);
    }

    /**
     * The target is nulled first, so only the first call clears anything and later calls fail.
     */
    public void unbind() {
        ActivityLoanProfile activityLoanProfile = this.target;
        if (activityLoanProfile != null) {
            this.target = null;
            activityLoanProfile.txt_amount = null;
            activityLoanProfile.txt_emi = null;
            activityLoanProfile.tv_txtemi = null;
            activityLoanProfile.tv_principal_amnt = null;
            activityLoanProfile.tv_total_emi = null;
            activityLoanProfile.iv_back = null;
            activityLoanProfile.lly_total_payment = null;
            activityLoanProfile.lly_nodata = null;
            // Detaching the listener removes the view's reference to the activity that the
            // anonymous listener holds.
            this.backView.setOnClickListener(null);
            this.backView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
