/*
 * Connects ActivitySPI's layout to its fields and handlers. The constructor finds each required
 * view, casts it into the activity's field, and attaches a debounced click listener that calls the
 * activity on five of them. Those five views are also kept here so unbind can detach their
 * listeners and drop them. The activity's view fields stay as bound. Construct it only after
 * activity_spi is inflated, because every lookup is required and throws when an id is missing.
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
 * Binds the SPI screen's fields to ActivitySPI and routes clicks to priceClick, onCalculateClick,
 * ResetValue, Share and Back.
 */
public class ActivitySPI_ViewBinding implements Unbinder {
    /**
     * This field and the four View fields below are kept only so unbind can remove the listeners
     * set on them.
     */
    private View edtSpiView;

    private  View calculateView;

    private  View resetView;

    private View shareView;

    private  View backView;

    public ActivitySPI_ViewBinding(final ActivitySPI target, View source) {
        View view;
        target.tv_number_to_word = Utils.findRequiredViewAsType(source, R.id.tv_number_to_word, "field 'tv_number_to_word'", TextView.class);
        target.tv_spi = Utils.findRequiredViewAsType(source, R.id.tv_spi, "field 'tv_spi'", TextView.class);
        target.txt_monthly = Utils.findRequiredViewAsType(source, R.id.txt_monthly, "field 'txt_monthly'", TextView.class);
        // priceClick runs on each debounced tap of the amount field and attaches another watcher
        // each time.
        view = Utils.findRequiredView(source, R.id.edt_spi, "field 'edt_spi' and method 'priceClick'");
        target.edt_spi = Utils.castView(view, R.id.edt_spi, "field 'edt_spi'", EditText.class);
        edtSpiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.priceClick();
            }
        });
        target.txt_exp = Utils.findRequiredViewAsType(source, R.id.txt_exp, "field 'txt_exp'", TextView.class);
        target.edt_exp = Utils.findRequiredViewAsType(source, R.id.edt_exp, "field 'edt_exp'", EditText.class);
        target.txt_period = Utils.findRequiredViewAsType(source, R.id.txt_period, "field 'txt_period'", TextView.class);
        target.edt_period = Utils.findRequiredViewAsType(source, R.id.edt_period, "field 'edt_period'", EditText.class);
        // The calculate button drives onCalculateClick, which validates all three inputs before
        // showResult runs.
        view = Utils.findRequiredView(source, R.id.btn_calculate, "field 'btn_calculate' and method 'onCalculateClick'");
        target.btn_calculate = Utils.castView(view, R.id.btn_calculate, "field 'btn_calculate'", Button.class);
        calculateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCalculateClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btn_reset' and method 'ResetValue'");
        target.btn_reset = Utils.castView(view, R.id.btn_reset, "field 'btn_reset'", Button.class);
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ResetValue();
            }
        });
        target.txt_investment = Utils.findRequiredViewAsType(source, R.id.txt_investment, "field 'txt_investment'", TextView.class);
        target.tv_investment = Utils.findRequiredViewAsType(source, R.id.tv_investment, "field 'tv_investment'", TextView.class);
        target.txt_exp_annual = Utils.findRequiredViewAsType(source, R.id.txt_exp_annual, "field 'txt_exp_annual'", TextView.class);
        target.tv_exp = Utils.findRequiredViewAsType(source, R.id.tv_exp, "field 'tv_exp'", TextView.class);
        target.txt_total = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txt_total'", TextView.class);
        target.tv_total_payment = Utils.findRequiredViewAsType(source, R.id.tv_total_payment, "field 'tv_total_payment'", TextView.class);
        target.tv_currency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tv_currency'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_share, "field 'btn_share' and method 'Share'");
        target.btn_share = Utils.castView(view, R.id.btn_share, "field 'btn_share'", Button.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Share();
            }
        });
        // btn_save is bound as a field only, and no handler is attached to it here.
        target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
        target.lly_spi = Utils.findRequiredViewAsType(source, R.id.lly_spi, "field 'lly_spi'", LinearLayout.class);
        target.iv_total = Utils.findRequiredViewAsType(source, R.id.iv_total, "field 'iv_total'", ImageView.class);
        target.iv_amount = Utils.findRequiredViewAsType(source, R.id.iv_amount, "field 'iv_amount'", ImageView.class);
        // Only the click is bound for iv_back, since the activity has no field for that view.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'Back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Back();
            }
        });
    }

    @Override
    public void unbind() {
        // Each listener is removed and its view reference dropped. Nothing here clears the
        // activity's own fields.
        edtSpiView.setOnClickListener(null);
        edtSpiView = null;
        calculateView.setOnClickListener(null);
        calculateView = null;
        resetView.setOnClickListener(null);
        resetView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
