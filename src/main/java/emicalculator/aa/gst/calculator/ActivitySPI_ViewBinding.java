package emicalculator.aa.gst.calculator;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.aspiration.gstcalculator.R;

/**
 * Binds the SPI screen's fields to ActivitySPI and routes clicks to priceClick, Calculation1,
 * ResetValue, Share and Back.
 */
public class ActivitySPI_ViewBinding implements Unbinder {
    private View edtSpiView;

    private  View calculateView;

    private  View resetView;

    private View shareView;

    private  View backView;

    public ActivitySPI_ViewBinding(final ActivitySPI target, View source) {
        View view;
        target.tv_number_to_word = c_2.c(source, R.id.tv_number_to_word, "field 'tv_number_to_word'", TextView.class);
        target.tv_spi = c_2.c(source, R.id.tv_spi, "field 'tv_spi'", TextView.class);
        target.txt_monthly = c_2.c(source, R.id.txt_monthly, "field 'txt_monthly'", TextView.class);
        // priceClick is bound to click, not focus, so the formatting watcher is only attached
        // after the amount field is tapped.
        view = c_2.b(source, R.id.edt_spi, "field 'edt_spi' and method 'priceClick'");
        target.edt_spi = c_2.a(view, R.id.edt_spi, "field 'edt_spi'", EditText.class);
        edtSpiView = view;
        view.setOnClickListener(new butterknife.b.b_2() {
            @Override
            public void a(View p0) {
                target.priceClick();
            }
        });
        target.txt_exp = c_2.c(source, R.id.txt_exp, "field 'txt_exp'", TextView.class);
        target.edt_exp = c_2.c(source, R.id.edt_exp, "field 'edt_exp'", EditText.class);
        target.txt_period = c_2.c(source, R.id.txt_period, "field 'txt_period'", TextView.class);
        target.edt_period = c_2.c(source, R.id.edt_period, "field 'edt_period'", EditText.class);
        view = c_2.b(source, R.id.btn_calculate, "field 'btn_calculate' and method 'Calculation1'");
        target.btn_calculate = c_2.a(view, R.id.btn_calculate, "field 'btn_calculate'", Button.class);
        calculateView = view;
        view.setOnClickListener(new butterknife.b.b_2() {
            @Override
            public void a(View p0) {
                target.Calculation1();
            }
        });
        view = c_2.b(source, R.id.btn_reset, "field 'btn_reset' and method 'ResetValue'");
        target.btn_reset = c_2.a(view, R.id.btn_reset, "field 'btn_reset'", Button.class);
        resetView = view;
        view.setOnClickListener(new butterknife.b.b_2() {
            @Override
            public void a(View p0) {
                target.ResetValue();
            }
        });
        target.txt_investment = c_2.c(source, R.id.txt_investment, "field 'txt_investment'", TextView.class);
        target.tv_investment = c_2.c(source, R.id.tv_investment, "field 'tv_investment'", TextView.class);
        target.txt_exp_annual = c_2.c(source, R.id.txt_exp_annual, "field 'txt_exp_annual'", TextView.class);
        target.tv_exp = c_2.c(source, R.id.tv_exp, "field 'tv_exp'", TextView.class);
        target.txt_total = c_2.c(source, R.id.txt_total, "field 'txt_total'", TextView.class);
        target.tv_total_payment = c_2.c(source, R.id.tv_total_payment, "field 'tv_total_payment'", TextView.class);
        target.tv_currency = c_2.c(source, R.id.tv_currency, "field 'tv_currency'", TextView.class);
        view = c_2.b(source, R.id.btn_share, "field 'btn_share' and method 'Share'");
        target.btn_share = c_2.a(view, R.id.btn_share, "field 'btn_share'", Button.class);
        shareView = view;
        view.setOnClickListener(new butterknife.b.b_2() {
            @Override
            public void a(View p0) {
                target.Share();
            }
        });
        // btn_save has no handler here, so tapping it does nothing.
        target.btn_save = c_2.c(source, R.id.btn_save, "field 'btn_save'", Button.class);
        // iv_exp is not bound here, which is why ActivitySPI looks it up itself.
        target.lly_spi = c_2.c(source, R.id.lly_spi, "field 'lly_spi'", LinearLayout.class);
        target.iv_total = c_2.c(source, R.id.iv_total, "field 'iv_total'", ImageView.class);
        target.iv_amount = c_2.c(source, R.id.iv_amount, "field 'iv_amount'", ImageView.class);
        // Back arrow gets a handler but no field, so ActivitySPI has no reference to it.
        view = c_2.b(source, R.id.iv_back, "method 'Back'");
        backView = view;
        view.setOnClickListener(new butterknife.b.b_2() {
            @Override
            public void a(View p0) {
                target.Back();
            }
        });
    }


}
