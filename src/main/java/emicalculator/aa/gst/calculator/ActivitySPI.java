/*
 * Computes the maturity value of a fixed monthly investment. onCalculateClick checks the amount,
 * annual rate and period fields, bumps a stored use counter, and hands off to showResult.
 * showResult gets the total from computeMaturity, then derives the invested sum and the gain from
 * the figures on screen. A watcher attached by priceClick regroups the amount as it is typed and
 * spells it out in words. A "position" preference equal to 3 switches both the icons and the digit
 * grouping, and the billing callbacks started in onCreate can run onCalculateClick without a
 * click.
 */
package emicalculator.aa.gst.calculator;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import androidx.transition.Explode;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.aspiration.gstcalculator.R;

import emicalculator.aa.gst.helper.AdChecker;
import emicalculator.aa.gst.helper.AppState;
import emicalculator.aa.gst.helper.FormatUtils;
import emicalculator.aa.gst.helper.NumberToWords;
import emicalculator.aa.gst.helper.PrefsHelper;
import emicalculator.ads.gst.manage.ActivityNavigator;
import emicalculator.ads.gst.manage.AdManager;

/**
 * Systematic investment screen: reads amount, rate and period, shows the computed total, and
 * receives billing callbacks through BillingProcessor.IBillingHandler.
 */
public class ActivitySPI extends BaseActivity implements BillingProcessor.IBillingHandler {
    @BindView(R.id.btn_share)
    Button btn_share;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.btn_calculate)
    Button btn_calculate;
    @BindView(R.id.btn_reset)
    Button btn_reset;
    @BindView(R.id.tv_total_payment)
    TextView tv_total_payment;
    @BindView(R.id.txt_total)
    TextView txt_total;
    @BindView(R.id.tv_exp)
    TextView tv_exp;
    @BindView(R.id.txt_exp_annual)
    TextView txt_exp_annual;
    @BindView(R.id.tv_investment)
    TextView tv_investment;
    @BindView(R.id.txt_investment)
    TextView txt_investment;
    @BindView(R.id.tv_spi)
    TextView tv_spi;
    @BindView(R.id.txt_monthly)
    TextView txt_monthly;
    @BindView(R.id.txt_period)
    TextView txt_period;
    @BindView(R.id.txt_exp)
    TextView txt_exp;

    @BindView(R.id.edt_period)
    EditText edt_period;
    @BindView(R.id.edt_exp)
    EditText edt_exp;
    @BindView(R.id.edt_spi)
    EditText edt_spi;

    @BindView(R.id.tv_currency)
    TextView tv_currency;
    /**
     * Not annotated, so the binder never sets it; onCreate fills it with findViewById, and
     * onCalculateClick depends on that having run.
     */
    ImageView ivExp;
    @BindView(R.id.tv_number_to_word)
    TextView tv_number_to_word;

    @BindView(R.id.lly_spi)
    LinearLayout lly_spi;
    @BindView(R.id.iv_total)
    ImageView iv_total;
    @BindView(R.id.iv_amount)
    ImageView iv_amount;
    /**
     * Handle to the PREFERENCE_DATA store, reassigned each time onCalculateClick accepts all three
     * fields.
     */
    SharedPreferences preferences;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        Log.e("ActivitySPI", "onPointerCaptureChanged: ");
    }

    /**
     * Has no body. onBillingInitialized calls it only when AdChecker.shouldShowAds() returns true.
     */
    public void onAdsChecked() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spi);

        prefStore = new PrefsHelper(this);
        // The processor is stored statically in AppState. initialize starts the connection, and
        // onBillingInitialized is called back once billing is ready.
        AppState.billingProcessor =   BillingProcessor.newBillingProcessor(this, AppState.licenseKey, this);
        AppState.billingProcessor.initialize();
        // A trimmed preload flag of exactly "1" selects showNativeAdIfNeeded. A null config, a
        // null or blank flag, or any other value falls through to the sequence variant.
        if(AdManager.getConfig()!=null &&AdManager.getConfig().getIsPreloadNativeAds()!=null &&
                AdManager.getConfig().getIsPreloadNativeAds().trim().length()>0 && AdManager.getConfig().getIsPreloadNativeAds().trim().equals("1")) {

            AdManager.showNativeAdIfNeeded(this, false);
        }else {
            AdManager.showNativeSequenceAdIfNeeded(this, false);
        }

        // Binding runs after setContentView because each required view must already exist in the
        // inflated layout, and the binder throws otherwise.
        ButterKnife.bind(this);
        Typeface semiBoldFace = Typeface.createFromAsset(getAssets(), "fonts/Exo2-SemiBold.otf");
        Typeface mediumFace = Typeface.createFromAsset(getAssets(), "fonts/Exo2-Medium.otf");
        // ivExp has no @BindView, so it is looked up directly. This must happen before
        // onCalculateClick, which sets its image.
        ivExp = findViewById(R.id.iv_exp);
        btn_share.setTypeface(semiBoldFace);
        btn_save.setTypeface(semiBoldFace);
        tv_total_payment.setTypeface(semiBoldFace);
        txt_total.setTypeface(semiBoldFace);
        tv_exp.setTypeface(semiBoldFace);
        txt_exp_annual.setTypeface(semiBoldFace);
        tv_investment.setTypeface(semiBoldFace);
        txt_investment.setTypeface(semiBoldFace);
        tv_spi.setTypeface(semiBoldFace);
        txt_monthly.setTypeface(semiBoldFace);
        txt_period.setTypeface(semiBoldFace);
        txt_exp.setTypeface(semiBoldFace);
        txt_period.setTypeface(semiBoldFace);
        edt_period.setTypeface(mediumFace);
        edt_exp.setTypeface(mediumFace);
        edt_spi.setTypeface(mediumFace);
        btn_calculate.setTypeface(mediumFace);
        btn_reset.setTypeface(mediumFace);
        // The results block stays hidden but keeps its space until showResult reveals it with an
        // animation.
        lly_spi.setVisibility(View.INVISIBLE);

        if (prefStore.getString("symbol") == "") {
            tv_currency.setText("US$");
        } else {
            tv_currency.setText(prefStore.getString("symbol"));

        }

    }

    @OnClick(R.id.iv_back)
    public void Back() {
        onBackPressed();
    }

    @OnClick(R.id.btn_calculate)
    public void onCalculateClick() {
        // Position 3 puts the ruppess_gray drawable on all three result rows, and any other value
        // puts the doller drawable there. The same test in showResult and in the amount watcher
        // picks Indian digit grouping.
        if (prefStore.getInt("position", 0) == 3) {
            iv_total.setImageResource(R.drawable.ruppess_gray);
            iv_amount.setImageResource(R.drawable.ruppess_gray);
            ivExp.setImageResource(R.drawable.ruppess_gray);
        } else {
            iv_total.setImageResource(R.drawable.doller);
            iv_amount.setImageResource(R.drawable.doller);
            ivExp.setImageResource(R.drawable.doller);
        }
        // Each field is rejected when empty, exactly "0" or not a number; values such as "00" or
        // "0.0" still pass to showResult.
        if (!TextUtils.isEmpty(edt_spi.getText().toString()) && !edt_spi.getText().toString().equalsIgnoreCase("0") && isNumber(edt_spi.getText().toString().replace(",", ""))) {
            if (!TextUtils.isEmpty(edt_exp.getText().toString()) && !edt_exp.getText().toString().equalsIgnoreCase("0") && isNumber(edt_exp.getText().toString())) {
                if (!TextUtils.isEmpty(edt_period.getText().toString()) && !edt_period.getText().toString().equalsIgnoreCase("0") && isNumber(edt_period.getText().toString())) {
                    // Every accepted calculation increments "count" in PREFERENCE_DATA and mirrors
                    // it in AppState.count. commit writes synchronously, so the new value is
                    // stored before the result is drawn.
                    preferences = getSharedPreferences("PREFERENCE_DATA", MODE_PRIVATE);
                    AppState.count = preferences.getInt("count", 0);
                    AppState.count++;
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("count", AppState.count);
                    editor.commit();
                    // Both branches call showResult, so the purchase state does not change what
                    // happens here.
                    if (BaseActivity.isPurchased()) {
                      showResult();

                    } else {
                        showResult();
                    }

                } else {
                    edt_period.setError("Enter period");
                    edt_period.requestFocus();
                }
            } else {
                edt_exp.setError("Enter rate");
                edt_exp.requestFocus();
            }
        } else {
            // Unlike the other two fields, an invalid amount only moves focus and sets no error
            // text.
            edt_spi.requestFocus();
        }
    }

    private void showResult() {
        // Only the amount has commas stripped, because the watcher formats it; rate and period are
        // parsed as typed, so onCalculateClick refuses a comma in either.
        Double monthlyAmount = Double.parseDouble(edt_spi.getText().toString().replace(",", ""));
        Double annualRateValue = Double.valueOf(edt_exp.getText().toString());
        Double periodYears = Double.valueOf(edt_period.getText().toString());
        {

            // The text from computeMaturity is parsed as a Float, then widened to Double. Only its
            // whole part is used below.
            Float fltresult = Float.parseFloat(computeMaturity(annualRateValue, periodYears, monthlyAmount, 1));
            final Double dblResult = Double.valueOf(fltresult);
            // The font drops from 13 to 10 once the typed amount reaches 15 characters, commas
            // included, so that long figures fit.
            if (edt_spi.getText().toString().length() >= 15) {
                tv_investment.setTextSize(10);
            } else {
                tv_investment.setTextSize(13);
            }

            // The computed total is negative, so its sign is stripped before measuring and
            // display. For example, 1000 a month at 12 for 1 year gives -12809, which is shown as
            // 12809.
            if (String.valueOf(dblResult.longValue()).replace("-", "").length() >= 15) {
                tv_total_payment.setTextSize(10);
            } else {
                tv_total_payment.setTextSize(13);
            }
            if (prefStore.getInt("position", 0) == 3) {
                tv_total_payment.setText(FormatUtils.formatIndian(String.valueOf(dblResult.longValue()).replace("-", "")));
            } else {
                tv_total_payment.setText(FormatUtils.formatWestern((String.valueOf(dblResult.longValue())).replace("-", "")));
            }

            // These run after tv_total_payment is set because both read the total back from that
            // TextView. Reordering them would make them parse the previous text.
            tv_investment.setText(FormatUtils.formatWestern((getTotalPrincipal())));
            tv_exp.setText(FormatUtils.formatWestern((getTotalInterest())));
            InputMethodManager imm = (InputMethodManager) ActivitySPI.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Hides the keyboard using the period field's window token, which belongs to the same
            // window as the other inputs.
            imm.hideSoftInputFromWindow(edt_period.getWindowToken(), 0);
            // The bounds are captured before the block becomes visible and are returned as the
            // epicentre, so the Explode effect radiates from the block's own area.
            final Rect bounds = new Rect();
            lly_spi.getGlobalVisibleRect(bounds);
            Transition transition = new Explode();
            transition.setEpicenterCallback(new Transition.EpicenterCallback() {
                @Override
                public Rect onGetEpicenter(Transition transition) {
                    return bounds;
                }
            });
            transition.setDuration(1000L);
            // beginDelayedTransition must come before the visibility change, so that change under
            // lly_spi is animated over the 1000 ms duration.
            TransitionManager.beginDelayedTransition(lly_spi, transition);
            lly_spi.setVisibility(View.VISIBLE);
        }
    }

    // The rate argument is unused; the rate is read again from edt_exp.
    public String computeMaturity(Double interestRate, Double tenure, Double principal, int paymentType) {
        Double ir = Double.valueOf(edt_exp.getText().toString()) / 12.0 / 100.0;
        Double months = tenure * 12.0;
        // This is the future value of payments made at the start of each month, with its sign
        // flipped. With principal 1000, rate 12 and tenure 1: ir is 0.01, months is 12, and
        // 1.01^12 is about 1.126825, so 1000 × 1.01 × (1 − 1.126825) / 0.01 ≈ −12809.33, which
        // rounds to −12809. showResult always passes a paymentType of 1. A rate such as "0.0",
        // which validation lets through, makes ir zero and the quotient NaN, and Math.round then
        // returns 0.
        Double maturity = principal * ((1 + ir * paymentType) * ((1 - (Math.pow(1 + ir, months))) / ir)) - (Math.pow(1 + ir, months)) * 0.0;
        return String.valueOf(Math.round(maturity));

    }


    /**
     * The gain is the displayed total minus amount × period × 12. For 1000 a month over 1 year
     * with a total of 12809, that is 12809 − 12000 = 809.0. String.valueOf of a double always
     * carries a decimal part.
     */
    public String getTotalInterest() {
        Double amountPerMonth = Double.parseDouble((edt_spi.getText().toString()).replace(",", ""));
        Double periodLength = Double.parseDouble((edt_period.getText().toString()).replace(",", ""));
        Double totalpayment = Double.parseDouble((tv_total_payment.getText().toString()).replace(",", ""));
        Double dbltotalinterest, dbltotalprincipal;
        periodLength = periodLength * 12;
        dbltotalprincipal = amountPerMonth * periodLength;
        dbltotalinterest = (totalpayment - dbltotalprincipal);
        return String.valueOf((dbltotalinterest));

    }

    /**
     * The invested sum is the monthly amount times the number of months, e.g. 1000 × 12 = 12000.0.
     * Like getTotalInterest, it also parses tv_total_payment, so that text must be numeric once
     * commas are removed.
     */
    public String getTotalPrincipal() {
        Double amountPerMonth = Double.parseDouble((edt_spi.getText().toString()).replace(",", ""));
        Double periodLength = Double.parseDouble((edt_period.getText().toString()).replace(",", ""));
        Double totalpayment = Double.parseDouble((tv_total_payment.getText().toString()).replace(",", ""));
        Double dbltotalinterest, dbltotalprincipal;
        periodLength = periodLength * 12;
        dbltotalprincipal = amountPerMonth * periodLength;
        dbltotalinterest = (totalpayment - dbltotalprincipal);
        return String.valueOf(dbltotalprincipal);
    }


    /**
     * Clears the three inputs and the words line. The results block keeps its last values and its
     * visibility.
     */
    @OnClick(R.id.btn_reset)
    public void ResetValue() {
        edt_spi.setText("");
        edt_period.setText("");
        edt_exp.setText("");
        tv_number_to_word.setText("");
    }


    /**
     * Bound to clicks on edt_spi, and each call attaches a new watcher to the field.
     */
    @OnClick(R.id.edt_spi)
    public void priceClick() {
        edt_spi.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {

                    // The watcher detaches itself before any setText so that its own edits do not
                    // re-enter onTextChanged. It re-attaches at the end of the try or in the
                    // catch.
                    edt_spi.removeTextChangedListener(this);
                    String value = edt_spi.getText().toString();

                    if (value != null && !value.equals("")) {

                        // A leading dot becomes "0.". A leading zero not followed by a dot clears
                        // the field, so "05" becomes empty.
                        if (value.startsWith(".")) {
                            edt_spi.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            edt_spi.setText("");
                        }

                        // Commas are stripped from the possibly rewritten text before regrouping.
                        // The cursor is then placed at the end of the regrouped text.
                        String str = edt_spi.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            if (prefStore.getInt("position", 0) == 3) {
                                edt_spi.setText(FormatUtils.formatIndian(str));
                                edt_spi.setSelection(edt_spi.getText().toString().length());
                                // parseInt accepts only whole numbers within int range, so input
                                // like "0." or anything above 2147483647 throws. The catch
                                // re-attaches the watcher and leaves the words line unchanged.
                                String value1 = NumberToWords.convert(Integer.parseInt(edt_spi.getText().toString().replace(",", "")));
                                tv_number_to_word.setText(value1);
                            } else {
                                edt_spi.setText(FormatUtils.formatWestern(str));
                                edt_spi.setSelection(edt_spi.getText().toString().length());
                                String value1 = FormatUtils.toWords(Integer.parseInt(edt_spi.getText().toString().replace(",", "")));
                                tv_number_to_word.setText(value1);
                            }
                    }

                    edt_spi.addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();

                    edt_spi.addTextChangedListener(this);
                }

            }
        });
    }


    @OnClick(R.id.btn_share)
    public void Share() {
        // Passes the window's content root, together with this activity, to FormatUtils.share.
        View content = this.getWindow().getDecorView().findViewById(android.R.id.content);
        FormatUtils.share(content, ActivitySPI.this);

    }


    @Override
    public void onBackPressed() {
        // Back navigation goes through ActivityNavigator.goBack, and super is not called. Back()
        // reaches the same path through onBackPressed.
        ActivityNavigator.goBack(this);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Log.e("ActivitySPI", "onProductPurchased:productId " + details.purchaseInfo.purchaseData.productId);
        Log.e("ActivitySPI", "onProductPurchased:orderId " + details.purchaseInfo.purchaseData.orderId);
        Log.e("ActivitySPI", "onProductPurchased:purchaseInfo " + details.purchaseInfo);
        Log.e("ActivitySPI", "onProductPurchased:purchaseTime " + details.purchaseInfo.purchaseData.purchaseTime);
        checkPurchaseThenCalculate();
    }
    /**
     * When the product is owned, only the "ispurchase" flag is written. Otherwise onCalculateClick
     * runs, and with empty fields it just sets the icons and focuses the amount.
     */
    private void checkPurchaseThenCalculate() {
        if (AppState.billingProcessor.isPurchased(AppState.productId)) {
            prefStore.putString("ispurchase", "yes");


        } else {
            onCalculateClick();
        }
    }
    @Override
    public void onPurchaseHistoryRestored() {
        Log.e("ActivitySPI", "onPurchaseHistoryRestored: ");
        checkPurchaseThenCalculate();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Errors are only logged. Nothing is retried and no state changes.
        Log.e("ActivitySPI", "onBillingError: ");
    }

    /**
     * Runs when billing is initialised, so opening the screen can run onCalculateClick before the user
     * enters anything.
     */
    @Override
    public void onBillingInitialized() {
        // Runs once billing is ready. checkPurchaseThenCalculate follows whether or not ads are
        // shown.
        if (AdChecker.shouldShowAds()) {
            onAdsChecked();
        }
        checkPurchaseThenCalculate();
    }



}
