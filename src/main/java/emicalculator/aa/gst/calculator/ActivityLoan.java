/*
 * Compares two loans side by side. The user enters principal, annual interest percent and tenure
 * in months for each loan. On calculate, the six fields are validated and each EMI is computed
 * with the amortization formula; total payment, total interest and the absolute gaps between the
 * loans follow, and a results panel is revealed with an explode transition. The stored "position"
 * preference picks the formatting: 3 uses FormatUtils.formatIndian and NumberToWords, any other
 * value uses formatWestern and FormatUtils.toWords. computeEmiText leaves its result in static
 * fields that totalPaymentText reads later, so call order matters. Billing callbacks either store
 * a purchase flag or re-run the calculation, and focus handlers attach digit-grouping watchers to
 * the principal fields.
 */
package emicalculator.aa.gst.calculator;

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
import butterknife.OnFocusChange;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import androidx.transition.Explode;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.aspiration.gstcalculator.R;

import emicalculator.aa.gst.helper.AppState;
import emicalculator.aa.gst.helper.FormatUtils;
import emicalculator.aa.gst.helper.NumberToWords;
import emicalculator.aa.gst.helper.PrefsHelper;
import emicalculator.ads.gst.manage.ActivityNavigator;
import emicalculator.ads.gst.manage.AdManager;

public class ActivityLoan extends BaseActivity implements BillingProcessor.IBillingHandler {

    /**
     * Opened only inside onCalculateClick, where it keeps the persistent "count" of successful
     * validations.
     */
    SharedPreferences prefs;
    @BindView(R.id.edt_principal_1)
    EditText edt_principal_1;
    @BindView(R.id.edt_principal_2)
    EditText edt_principal_2;
    @BindView(R.id.edt_interest_1)
    EditText edt_interest_1;
    @BindView(R.id.edt_interest_2)
    EditText edt_interest_2;
    @BindView(R.id.edt_tenure_1)
    EditText edt_tenure_1;
    @BindView(R.id.edt_tenure_2)
    EditText edt_tenure_2;
    @BindView(R.id.iv_back)
    LinearLayout iv_back;
    @BindView(R.id.tv_loan)
    TextView tv_loan;
    @BindView(R.id.txt_principal)
    TextView txt_principal;
    @BindView(R.id.txt_interest)
    TextView txt_interest;
    @BindView(R.id.txt_tenure)
    TextView txt_tenure;
    @BindView(R.id.txt_emi)
    TextView txt_emi;
    @BindView(R.id.txt_total_payment)
    TextView txt_total_payment;
    @BindView(R.id.txt_total_interest)
    TextView txt_total_interest;
    @BindView(R.id.tv_number_to_word)
    TextView tv_number_to_word;
    @BindView(R.id.tv_number_to_word1)
    TextView tv_number_to_word1;
    @BindView(R.id.tv_currency)
    TextView tv_currency;
    @BindView(R.id.tv_currency2)
    TextView tv_currency2;
    @BindView(R.id.tv_emi_1)
    TextView tv_emi_1;
    @BindView(R.id.tv_emi_2)
    TextView tv_emi_2;
    @BindView(R.id.tv_interesr_1)
    TextView tv_interesr_1;
    @BindView(R.id.tv_interesr_2)
    TextView tv_interesr_2;
    @BindView(R.id.tv_total_1)
    TextView tv_total_1;
    @BindView(R.id.tv_total_2)
    TextView tv_total_2;
    @BindView(R.id.tv_diff_emi)
    TextView tv_diff_emi;
    @BindView(R.id.tv_diff_int)
    TextView tv_diff_int;
    @BindView(R.id.tv_diff_total)
    TextView tv_diff_total;
    @BindView(R.id.txt_diff_emi)
    TextView txt_diff_emi;
    @BindView(R.id.txt_diff_int)
    TextView txt_diff_int;
    @BindView(R.id.txt_diff_total)
    TextView txt_diff_total;
    @BindView(R.id.btn_calculate)
    Button btn_calculate;
    @BindView(R.id.btn_reset)
    Button btn_reset;
    @BindView(R.id.btn_loan_2)
    Button btn_loan_2;
    @BindView(R.id.btn_loan_1)
    Button btn_loan_1;
    @BindView(R.id.lly_loans)
    LinearLayout lly_loans;
    @BindView(R.id.iv_emi1)
    ImageView iv_emi1;
    @BindView(R.id.iv_emi2)
    ImageView iv_emi2;
    @BindView(R.id.iv_interest1)
    ImageView iv_interest1;
    @BindView(R.id.iv_interest2)
    ImageView iv_interest2;
    @BindView(R.id.iv_total1)
    ImageView iv_total1;
    @BindView(R.id.iv_total2)
    ImageView iv_total2;
    @BindView(R.id.iv_diff1)
    ImageView iv_diff1;
    @BindView(R.id.iv_diff2)
    ImageView iv_diff2;
    @BindView(R.id.iv_diff3)
    ImageView iv_diff3;

    /**
     * Rounded EMI from the latest computeEmiText call. It is static, so every instance shares it,
     * and totalPaymentText multiplies it by n.
     */
    static double emi = 0.0f;

    /**
     * Tenure in months from the latest computeEmiText call; totalPaymentText reads it together
     * with emi.
     */
    static double n = 0.0f;

    /**
     * Principal parsed by the latest computeEmiText call; it is written there and not read
     * anywhere else in this class.
     */
    static double principalAmount = 0.0f;

    /**
     * Zeroed by computeEmiText and set to emi * n by totalPaymentText.
     */
    static double total_paid = 0.0f;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_loan);
        ButterKnife.bind(this);
        // prefStore has to exist before anything reads "position" or "symbol", which happens below
        // and in every later calculation.
        prefStore = new PrefsHelper(this);

        // Billing is set up with this activity as its listener. The billing callbacks below come
        // from it.
        AppState.billingProcessor = BillingProcessor.newBillingProcessor(this, AppState.licenseKey, this);
        AppState.billingProcessor.initialize();
        // A preload flag of exactly "1" after trimming selects showNativeAdIfNeeded; a missing
        // config, a null flag or any other value falls back to the sequence ad.
        if (AdManager.getConfig() != null && AdManager.getConfig().getIsPreloadNativeAds() != null
                && AdManager.getConfig().getIsPreloadNativeAds().trim().length() > 0
                && AdManager.getConfig().getIsPreloadNativeAds().trim().equals("1")) {
            AdManager.showNativeAdIfNeeded(this, false);
        } else {
            AdManager.showNativeSequenceAdIfNeeded(this, false);
        }
        // Both fonts load from the app's assets; semi-bold goes on labels and results, medium on
        // buttons and edit fields.
        Typeface semiBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Exo2-SemiBold.otf");
        Typeface mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/Exo2-Medium.otf");
        this.tv_diff_total.setTypeface(semiBoldTypeface);
        this.txt_diff_total.setTypeface(semiBoldTypeface);
        this.tv_total_2.setTypeface(semiBoldTypeface);
        this.tv_total_1.setTypeface(semiBoldTypeface);
        this.tv_loan.setTypeface(semiBoldTypeface);
        this.txt_total_payment.setTypeface(semiBoldTypeface);
        this.txt_emi.setTypeface(semiBoldTypeface);
        this.tv_emi_1.setTypeface(semiBoldTypeface);
        this.tv_emi_2.setTypeface(semiBoldTypeface);
        this.txt_total_interest.setTypeface(semiBoldTypeface);
        this.tv_interesr_1.setTypeface(semiBoldTypeface);
        this.tv_interesr_2.setTypeface(semiBoldTypeface);
        this.txt_diff_int.setTypeface(semiBoldTypeface);
        this.tv_diff_int.setTypeface(semiBoldTypeface);
        this.txt_principal.setTypeface(semiBoldTypeface);
        this.tv_diff_emi.setTypeface(semiBoldTypeface);
        this.txt_interest.setTypeface(semiBoldTypeface);
        this.txt_diff_emi.setTypeface(semiBoldTypeface);
        this.txt_tenure.setTypeface(semiBoldTypeface);
        this.btn_loan_2.setTypeface(mediumTypeface);
        this.btn_calculate.setTypeface(mediumTypeface);
        this.btn_reset.setTypeface(mediumTypeface);
        this.btn_loan_1.setTypeface(mediumTypeface);
        this.edt_interest_2.setTypeface(mediumTypeface);
        this.edt_principal_2.setTypeface(mediumTypeface);
        this.edt_principal_1.setTypeface(mediumTypeface);
        this.edt_tenure_2.setTypeface(mediumTypeface);
        this.edt_tenure_1.setTypeface(mediumTypeface);
        this.edt_interest_1.setTypeface(mediumTypeface);
        tv_number_to_word.setTypeface(semiBoldTypeface);
        // The results panel keeps its layout space but stays hidden until the first successful
        // calculation.
        this.lly_loans.setVisibility(View.INVISIBLE);
        // With no stored symbol, both currency labels show "US$"; otherwise both labels show the
        // stored symbol.
        if (prefStore.getString("symbol") == "") {
            this.tv_currency.setText("US$");
            this.tv_currency2.setText("US$");
        } else {
            this.tv_currency.setText(prefStore.getString("symbol"));
            this.tv_currency2.setText(prefStore.getString("symbol"));
        }

    }

    /**
     * Delegates to onBackPressed, so a back tap and the back button both go through
     * ActivityNavigator.goBack.
     */
    @OnClick
    public void Back() {
        onBackPressed();
    }

    /**
     * First sets the result icons for the current "position", then validates, counts the run and
     * fills the results. checkPurchaseAndCalculate also calls it when billing reports no purchase,
     * so the checks can run without a tap.
     */
    @OnClick
    public void onCalculateClick() {
        // Position 3 puts the ruppess_gray drawable on all nine result icons, and any other
        // position puts doller; this runs even when validation later stops.
        if (prefStore.getInt("position", 0) == 3) {
            this.iv_diff1.setImageResource(R.drawable.ruppess_gray);
            this.iv_diff2.setImageResource(R.drawable.ruppess_gray);
            this.iv_diff3.setImageResource(R.drawable.ruppess_gray);
            this.iv_emi1.setImageResource(R.drawable.ruppess_gray);
            this.iv_emi2.setImageResource(R.drawable.ruppess_gray);
            this.iv_interest1.setImageResource(R.drawable.ruppess_gray);
            this.iv_interest2.setImageResource(R.drawable.ruppess_gray);
            this.iv_total1.setImageResource(R.drawable.ruppess_gray);
            this.iv_total2.setImageResource(R.drawable.ruppess_gray);
        } else {
            this.iv_diff1.setImageResource(R.drawable.doller);
            this.iv_diff2.setImageResource(R.drawable.doller);
            this.iv_diff3.setImageResource(R.drawable.doller);
            this.iv_emi1.setImageResource(R.drawable.doller);
            this.iv_emi2.setImageResource(R.drawable.doller);
            this.iv_interest1.setImageResource(R.drawable.doller);
            this.iv_interest2.setImageResource(R.drawable.doller);
            this.iv_total1.setImageResource(R.drawable.doller);
            this.iv_total2.setImageResource(R.drawable.doller);
        }

        // Fields are checked in a fixed order: principal, interest, then tenure, loan 1 before
        // loan 2. Only the first empty, "0" or not a number field gets focus. Values such as "0.0"
        // or "00" pass this check.
        if (TextUtils.isEmpty(this.edt_principal_1.getText().toString()) || this.edt_principal_1.getText().toString().equalsIgnoreCase("0") || !isNumber(this.edt_principal_1.getText().toString().replace(",", ""))) {
            this.edt_principal_1.requestFocus();
        } else if (TextUtils.isEmpty(this.edt_principal_2.getText().toString()) || this.edt_principal_2.getText().toString().equalsIgnoreCase("0") || !isNumber(this.edt_principal_2.getText().toString().replace(",", ""))) {
            this.edt_principal_2.setError("Enter Prncipal");
            this.edt_principal_2.requestFocus();
        } else if (TextUtils.isEmpty(this.edt_interest_1.getText().toString()) || this.edt_interest_1.getText().toString().equalsIgnoreCase("0") || !isNumber(this.edt_interest_1.getText().toString())) {
            this.edt_interest_1.setError("Enter interest");
            this.edt_interest_1.requestFocus();
        } else if (TextUtils.isEmpty(this.edt_interest_2.getText().toString()) || this.edt_interest_2.getText().toString().equalsIgnoreCase("0") || !isNumber(this.edt_interest_2.getText().toString())) {
            this.edt_interest_2.setError("Enter interest");
            this.edt_interest_2.requestFocus();
        } else if (TextUtils.isEmpty(this.edt_tenure_1.getText().toString()) || this.edt_tenure_1.getText().toString().equalsIgnoreCase("0") || !isNumber(this.edt_tenure_1.getText().toString())) {
            this.edt_tenure_1.setError("Enter tenure");
            this.edt_tenure_1.requestFocus();
        } else if (TextUtils.isEmpty(this.edt_tenure_2.getText().toString()) || this.edt_tenure_2.getText().toString().equalsIgnoreCase("0") || !isNumber(this.edt_tenure_2.getText().toString())) {
            this.edt_tenure_2.setError("Enter tenure");
            this.edt_tenure_2.requestFocus();
        } else {
            // Each call that passes every check raises the shared counter by one, loaded from and
            // saved back to "PREFERENCE_DATA". For example, a stored 4 becomes 5 in both
            // AppState.count and the file.
            this.prefs = getSharedPreferences("PREFERENCE_DATA", 0);
            AppState.count = this.prefs.getInt("count", 0);
            AppState.count++;
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putInt("count", AppState.count);
            // commit writes synchronously, so the new count is on disk before updateResults
            // starts.
            edit.commit();
            updateResults();
        }
    }

    /**
     * Clears only the six inputs. The results panel, its values and the number-in-words text stay
     * as the last calculation left them.
     */
    @OnClick
    public void ResetValue() {
        this.edt_tenure_1.setText("");
        this.edt_tenure_2.setText("");
        this.edt_principal_1.setText("");
        this.edt_principal_2.setText("");
        this.edt_interest_2.setText("");
        this.edt_interest_1.setText("");
    }


    /**
     * Both EMIs are recomputed from the edit fields. Totals and interest are then derived from
     * those EMIs, and the comparison row shows the absolute gap between loan 1 and loan 2. This is
     * called only after onCalculateClick has checked that no field is empty or "0".
     */
    private void updateResults() {
        // emiText1 serves only to pick a text size. At 10 or more characters without commas the
        // EMI view drops to 10, and at 13 or more to 8. Shorter values leave the size from any
        // earlier run unchanged.
        String emiText1 = computeEmiText(prefStore, this.edt_principal_1.getText().toString().replace(",", ""), this.edt_tenure_1.getText().toString(), this.edt_interest_1.getText().toString());
        if (emiText1.replace(",", "").length() >= 10) {
            if (computeEmiText(prefStore, this.edt_principal_1.getText().toString().replace(",", ""), this.edt_tenure_1.getText().toString(), this.edt_interest_1.getText().toString()).replace(",", "").length() >= 13) {
                tv_emi_1.setTextSize(8.0F);
            } else {
                tv_emi_1.setTextSize(10.0F);
            }
        }

        // For loan 2 the length is measured on the formatted text, so grouping commas count toward
        // the 10 and 13 limits.
        String emiText2 = computeEmiText(prefStore, this.edt_principal_2.getText().toString().replace(",", ""), this.edt_tenure_2.getText().toString(), this.edt_interest_2.getText().toString().replace(",", ""));
        if (emiText2.length() >= 10) {
            if (computeEmiText(prefStore, this.edt_principal_2.getText().toString().replace(",", ""), this.edt_tenure_2.getText().toString(), this.edt_interest_2.getText().toString().replace(",", "")).length() >= 13) {
                tv_emi_2.setTextSize(8.0F);
            } else {
                tv_emi_2.setTextSize(10.0F);
            }
        }
        // These views hold the text shown to the user, and the totals and differences below parse
        // it back after stripping commas.
        this.tv_emi_1.setText(computeEmiText(prefStore, this.edt_principal_1.getText().toString().replace(",", ""), this.edt_tenure_1.getText().toString(), this.edt_interest_1.getText().toString()));
        this.tv_emi_2.setText(computeEmiText(prefStore, this.edt_principal_2.getText().toString().replace(",", ""), this.edt_tenure_2.getText().toString(), this.edt_interest_2.getText().toString()));
        // Example: a displayed EMI of "8,885" with tenure 12 gives 8885 * 12 = 106620 as total
        // payment; the values are floats, so large amounts lose precision.
        float total_payment_1 = computeTotalPayment(Float.parseFloat(this.tv_emi_1.getText().toString().replace(",", "")), Float.valueOf(Float.parseFloat(this.edt_tenure_1.getText().toString())));
        // Loan 2's EMI is computed again here. That leaves the static emi and n holding loan 2's
        // values for totalPaymentText below.
        float total_payment_2 = computeTotalPayment(Float.parseFloat(computeEmiText(prefStore, this.edt_principal_2.getText().toString().replace(",", ""), this.edt_tenure_2.getText().toString(), this.edt_interest_2.getText().toString()).replace(",", "")), Float.valueOf(Float.parseFloat(this.edt_tenure_2.getText().toString())));
        // Total interest is total payment minus principal. Example: 106620 - 100000 = 6620.
        float total_interest1 = computeTotalInterest(total_payment_1, Float.parseFloat(this.edt_principal_1.getText().toString().replace(",", "")));
        float total_interest2 = computeTotalInterest(total_payment_2, Float.parseFloat(this.edt_principal_2.getText().toString().replace(",", "")));
        double interest1 = total_interest1;
        // Interest views shrink from 9 whole digits, one digit earlier than the EMI and total
        // views: 10 for 9 to 12 digits, 8 for 13 or more.
        if (String.valueOf(Double.valueOf(interest1).longValue()).length() >= 9) {
            if (String.valueOf(Double.valueOf(interest1).longValue()).length() >= 13) {
                tv_interesr_1.setTextSize(8.0F);
            } else {
                tv_interesr_1.setTextSize(10.0F);
            }
        }
        double interest2 = total_interest2;
        if (String.valueOf(Double.valueOf(interest2).longValue()).length() >= 9) {
            if (String.valueOf(Double.valueOf(interest2).longValue()).length() >= 13) {
                tv_interesr_2.setTextSize(8.0F);
            } else {
                tv_interesr_2.setTextSize(10.0F);
            }
        }
        // totalPaymentText uses the static emi and n, which the loan 2 computation set last. Both
        // total views below are therefore sized from that same product.
        if (String.valueOf(Double.valueOf(totalPaymentText().replace(",", "")).longValue()).length() >= 10) {
            if (String.valueOf(Double.valueOf(totalPaymentText().replace(",", "")).longValue()).length() >= 13) {
                tv_total_1.setTextSize(8.0F);
            } else {
                tv_total_1.setTextSize(10.0F);
            }
        }
        if (String.valueOf(Double.valueOf(totalPaymentText().replace(",", "")).longValue()).length() >= 10) {
            if (String.valueOf(Double.valueOf(totalPaymentText().replace(",", "")).longValue()).length() >= 13) {
                tv_total_2.setTextSize(8.0F);
            } else {
                tv_total_2.setTextSize(10.0F);
            }
        }
        // Position 3 formats with formatIndian. Totals here are principal plus interest as
        // doubles, passed as their String.valueOf text.
        if (prefStore.getInt("position", 0) == 3) {
            this.tv_interesr_1.setText(FormatUtils.formatIndian(String.valueOf(Double.valueOf(interest1).longValue())));
            this.tv_interesr_2.setText(FormatUtils.formatIndian(String.valueOf(Double.valueOf(interest2).longValue())));
            this.tv_total_1.setText(FormatUtils.formatIndian(String.valueOf(Double.valueOf(this.edt_principal_1.getText().toString().replace(",", "")).doubleValue() + interest1)));
            this.tv_total_2.setText(FormatUtils.formatIndian(String.valueOf(Double.valueOf(this.edt_principal_2.getText().toString().replace(",", "")).doubleValue() + interest2)));
            // Differences are taken from the text just displayed, with commas removed, so they
            // match what the user sees rather than the unrounded floats.
            Double emiDifference = Double.parseDouble(this.tv_emi_1.getText().toString().replace(",", "")) - Double.parseDouble(this.tv_emi_2.getText().toString().replace(",", ""));// replace , before calcualtion
            Double interestDifference = Double.parseDouble(this.tv_interesr_1.getText().toString().replace(",", "")) - Double.parseDouble(this.tv_interesr_2.getText().toString().replace(",", ""));// replace , before calcualtion
            Double totalDifference = Double.parseDouble(this.tv_total_1.getText().toString().replace(",", "")) - Double.parseDouble(this.tv_total_2.getText().toString().replace(",", ""));// replace , before calcualtion
            if (String.valueOf(emiDifference.longValue()).length() >= 10) {
                if (String.valueOf(Double.valueOf(emiDifference.doubleValue()).longValue()).length() >= 13) {
                    tv_diff_emi.setTextSize(8.0F);
                } else {
                    tv_diff_emi.setTextSize(10.0F);
                }
            }
            if (String.valueOf(interestDifference.longValue()).length() >= 10) {
                if (String.valueOf(Double.valueOf(interestDifference.doubleValue()).longValue()).length() >= 13) {
                    tv_diff_int.setTextSize(8.0F);
                } else {
                    tv_diff_int.setTextSize(10.0F);
                }
            }
            if (String.valueOf(totalDifference.longValue()).length() >= 10) {
                if (String.valueOf(Double.valueOf(totalDifference.doubleValue()).longValue()).length() >= 13) {
                    tv_diff_total.setTextSize(8.0F);
                } else {
                    tv_diff_total.setTextSize(10.0F);
                }
            }

            // Removing "-" shows the gap as a size without sign. Example: EMIs 8885 and 9000 give
            // -115, shown as 115.
            this.tv_diff_emi.setText(FormatUtils.formatIndian(String.valueOf(emiDifference.longValue()).replace("-", "")));
            this.tv_diff_int.setText(FormatUtils.formatIndian(String.valueOf(interestDifference.longValue()).replace("-", "")));
            this.tv_diff_total.setText(FormatUtils.formatIndian(String.valueOf(totalDifference.longValue()).replace("-", "")));


        } //rupees Indian
        else {
            // For other positions, the principal is truncated to a long before the float interest
            // is added, and the sum is truncated again. Example: 100000 + 6620.4 becomes 106620.
            String totalText1 = String.valueOf(Double.valueOf((Double.valueOf(this.edt_principal_1.getText().toString().replace(",", "")).longValue()) + total_interest1).longValue());
            String totalText2 = String.valueOf(Double.valueOf((Double.valueOf(this.edt_principal_2.getText().toString().replace(",", "")).longValue()) + total_interest2).longValue());
            this.tv_interesr_2.setText(FormatUtils.formatWestern(String.valueOf(Double.valueOf(interest2).longValue())));
            this.tv_interesr_1.setText(FormatUtils.formatWestern(String.valueOf(Double.valueOf(interest1).longValue())));
            this.tv_total_1.setText(FormatUtils.formatWestern(String.valueOf(Double.valueOf(totalText1).longValue())));
            this.tv_total_2.setText(FormatUtils.formatWestern(String.valueOf(Double.valueOf(totalText2).longValue())));
            Double emiDifference = Double.parseDouble(this.tv_emi_1.getText().toString().replace(",", "")) - Double.parseDouble(this.tv_emi_2.getText().toString().replace(",", ""));// replace , before calcualtion
            Double interestDifference = Double.parseDouble(this.tv_interesr_1.getText().toString().replace(",", "")) - Double.parseDouble(this.tv_interesr_2.getText().toString().replace(",", ""));// replace , before calcualtion
            Double totalDifference = Double.parseDouble(this.tv_total_1.getText().toString().replace(",", "")) - Double.parseDouble(this.tv_total_2.getText().toString().replace(",", ""));// replace , before calcualtion
            // This branch only shrinks a difference to 10 at 10 or more digits; it has no smaller
            // step.
            if (String.valueOf(Double.valueOf(emiDifference.doubleValue()).longValue()).length() >= 10) {
                this.tv_diff_emi.setTextSize(10.0F);
            }
            if (String.valueOf(Double.valueOf(interestDifference.doubleValue()).longValue()).length() >= 10) {
                this.tv_diff_int.setTextSize(10.0F);
            }
            if (String.valueOf(Double.valueOf(totalDifference.doubleValue()).longValue()).length() >= 10) {
                this.tv_diff_total.setTextSize(10.0F);
            }

            this.tv_diff_emi.setText(FormatUtils.formatWestern(String.valueOf(Double.valueOf(emiDifference.doubleValue()).longValue()).replace("-", "")));
            this.tv_diff_int.setText(FormatUtils.formatWestern(String.valueOf(Double.valueOf(interestDifference.doubleValue()).longValue()).replace("-", "")));
            this.tv_diff_total.setText(FormatUtils.formatWestern(String.valueOf(Double.valueOf(totalDifference.doubleValue()).longValue()).replace("-", "")));


        }

        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.edt_tenure_2.getWindowToken(), 0);
        // The panel's on-screen rect is captured while the panel is still invisible. It is used as
        // the epicenter of the transition, which runs for 1000 ms and is started before the
        // visibility change, so the change is animated.
        final Rect rect = new Rect();
        // Read while the panel is still INVISIBLE; invisible views keep their layout, so the rect
        // gives the panel's position on screen.
        this.lly_loans.getGlobalVisibleRect(rect);
        Transition revealTransition = new Explode();
        revealTransition.setEpicenterCallback(new Transition.EpicenterCallback() {
            // Returns the rect captured above, so the explosion starts from the panel's own area.
            @Override
            public Rect onGetEpicenter(Transition transition) {
                return rect;
            }
        });
        revealTransition.setDuration(1000L);
        // beginDelayedTransition has to come before setVisibility; otherwise the change would show
        // at once without the animation.
        TransitionManager.beginDelayedTransition(this.lly_loans, revealTransition);
        this.lly_loans.setVisibility(View.VISIBLE);
    }

    /**
     * Static so it can run without an instance, but it overwrites the shared emi and n on every
     * call. Example: principal "100,000", 12 months, 12 percent gives a monthly rate of 0.01,
     * factor 1.01^12 ≈ 1.126825, and EMI 1126.825 / 0.126825 ≈ 8884.88, rounded to 8885.
     */
    public static String computeEmiText(PrefsHelper prefStore, String principal, String nmonths, String interestPerYearPercent) {
        emi = 0.0f;
        total_paid = 0.0f;
        principalAmount = 0.0f;
        // Commas are stripped again here, so grouped input such as "1,00,000" still parses.
        principalAmount = Double.parseDouble(principal.replaceAll(",", ""));
        n = Double.parseDouble(nmonths);
        // Annual percent becomes a monthly fraction: 12 / 12 / 100 = 0.01. A zero rate such as
        // "0.0" makes factor 1 and the division 0/0, which is NaN, and Math.round(NaN) gives 0.
        double rate = (Double.parseDouble(interestPerYearPercent) / 12.0d) / 100.0d;
        double factor = Math.pow(rate + 1.0d, n);
        // EMI = P * r * (1 + r)^n / ((1 + r)^n - 1), r being the monthly rate
        emi = (double) Math.round((rate * principalAmount * factor) / (factor - 1.0d));
        // The rounded EMI goes through String.valueOf and back to a long, so the formatter gets
        // digits without a decimal part, e.g. "8885".
        if (prefStore.getInt("position", 0) == 3) {
            return FormatUtils.formatIndian(String.valueOf(Double.valueOf(String.valueOf(emi)).longValue()));
        }
        return FormatUtils.formatWestern(String.valueOf(Double.valueOf(String.valueOf(emi)).longValue()));
    }

    /**
     * The product of EMI and month count; it is only as precise as float arithmetic.
     */
    public float computeTotalPayment(float emi, Float months) {
        return emi * months;
    }

    /**
     * Interest paid over the term; it turns negative if the EMI times tenure is below the
     * principal.
     */
    public float computeTotalInterest(float totalPayment, float loanAmount) {
        return totalPayment - loanAmount;
    }

    /**
     * Only logs; no pointer state is kept.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        Log.e("ActivityLoan", "onPointerCaptureChanged: ");
    }

    /**
     * Only logs; errorCode and error are not examined, and nothing else changes.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.e("ActivityLoan", "onBillingError: ");
    }


    /**
     * Depends on a prior computeEmiText call, since it multiplies the static emi and n. It also
     * overwrites total_paid and formats the truncated product by the current "position".
     */
    public String totalPaymentText() {
        total_paid = emi * n;
        if (prefStore.getInt("position", 0) == 3) {
            return FormatUtils.formatIndian(String.valueOf(Double.valueOf(String.valueOf(total_paid)).longValue()));
        }
        return FormatUtils.formatWestern(String.valueOf(Double.valueOf(String.valueOf(total_paid)).longValue()));
    }

    @Override
    public void onBackPressed() {
        ActivityNavigator.goBack(this);
    }

    /**
     * A confirmed purchase only stores "ispurchase" as "yes". Without it, onCalculateClick runs,
     * which may move focus to the first invalid field or count a run and show results.
     */
    private void checkPurchaseAndCalculate() {
        if (AppState.billingProcessor.isPurchased(AppState.productId)) {
            prefStore.putString("ispurchase", "yes");
        } else {
            onCalculateClick();
        }
    }

    /**
     * Restoring purchase history leads to the same purchase check as initialization and a
     * completed purchase.
     */
    @Override
    public void onPurchaseHistoryRestored() {
        Log.e("ActivityLoan", "onPurchaseHistoryRestored: ");
        checkPurchaseAndCalculate();

    }

    /**
     * Called once the processor started in onCreate is ready; a user without the purchase gets a
     * calculation attempt at this point.
     */
    @Override
    public void onBillingInitialized() {
        checkPurchaseAndCalculate();

    }

    /**
     * Logs the purchase details from details.purchaseInfo, then re-runs the purchase check so the
     * flag is stored.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Log.e("ActivityLoan", "onProductPurchased:productId " + details.purchaseInfo.purchaseData.productId);
        Log.e("ActivityLoan", "onProductPurchased:orderId " + details.purchaseInfo.purchaseData.orderId);
        Log.e("ActivityLoan", "onProductPurchased:purchaseInfo " + details.purchaseInfo);
        Log.e("ActivityLoan", "onProductPurchased:purchaseTime " + details.purchaseInfo.purchaseData.purchaseTime);


        checkPurchaseAndCalculate();
    }

    /**
     * Shows the first words view and hides the second, then attaches a watcher to the first
     * principal field. Each call attaches a new watcher.
     */
    @OnFocusChange
    public void priceClick() {
        tv_number_to_word.setVisibility(View.VISIBLE);
        tv_number_to_word1.setVisibility(View.GONE);
        edt_principal_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The watcher removes itself before any setText and adds itself back on both the
                // normal and the exception path, so its own edits do not call it again.
                try {
                    // detached while reformatting so setText does not re-enter this watcher
                    edt_principal_1.removeTextChangedListener(this);
                    String text = edt_principal_1.getText().toString();
                    if (text != null && !text.equals("")) {

                        // Text starting with "." becomes "0.", so the field never starts with a
                        // bare decimal point.
                        if (text.startsWith(".")) {
                            edt_principal_1.setText("0.");
                        }
                        // A leading zero not followed by "." clears the field; "05" becomes empty,
                        // while "0.5" is kept.
                        if (text.startsWith("0")) {
                            if (!text.startsWith("0.")) {
                                edt_principal_1.setText("");
                            }
                        }

                        // Read after the corrections above, with grouping commas removed, so the
                        // formatter always gets plain digits.
                        String formatted = edt_principal_1.getText().toString().replaceAll(",", "");


                        if (!text.equals("")) {

                            if (prefStore.getInt("position", 0) == 3) {
                                edt_principal_1.setText(FormatUtils.formatIndian(formatted));
                                edt_principal_1.setSelection(edt_principal_1.getText().toString().length());
                                // Integer.parseInt accepts only whole numbers up to 2147483647. A
                                // decimal point, an empty field or a larger amount throws and
                                // lands in the catch below, and the words view keeps its previous
                                // text.
                                String wordtoconvert = NumberToWords.convert(Integer.parseInt(edt_principal_1.getText().toString().replace(",", "")));
                                tv_number_to_word.setText(wordtoconvert);
                            } else {
                                edt_principal_1.setText(FormatUtils.formatWestern(formatted));
                                edt_principal_1.setSelection(edt_principal_1.getText().toString().length());
                                String wordtoconvert = FormatUtils.toWords(Integer.parseInt(edt_principal_1.getText().toString().replace(",", "")));
                                tv_number_to_word.setText(wordtoconvert);
                            }
                        }
                    }
                    edt_principal_1.addTextChangedListener(this);
                } catch (Exception ex) {
                    // The exception is printed and the watcher re-attached, so later keystrokes
                    // are still formatted.
                    ex.printStackTrace();
                    edt_principal_1.addTextChangedListener(this);
                }

            }
        });
    }

    /**
     * Mirrors priceClick for the second principal field: it shows tv_number_to_word1, hides the
     * first words view and attaches the same formatting watcher.
     */
    @OnFocusChange
    public void priceClick2() {
        tv_number_to_word1.setVisibility(View.VISIBLE);
        tv_number_to_word.setVisibility(View.GONE);
        edt_principal_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Same self-removal as the first watcher, so setText on edt_principal_2 does not
                // call the watcher again.
                try {
                    // detached while reformatting so setText does not re-enter this watcher
                    edt_principal_2.removeTextChangedListener(this);
                    String text = edt_principal_2.getText().toString();
                    if (text != null && !text.equals("")) {

                        if (text.startsWith(".")) {
                            edt_principal_2.setText("0.");
                        }
                        // As for loan 1, "0" followed by a digit clears the field, while "0." is
                        // kept for decimal entry.
                        if (text.startsWith("0")) {
                            if (!text.startsWith("0.")) {
                                edt_principal_2.setText("");
                            }
                        }

                        String formatted = edt_principal_2.getText().toString().replaceAll(",", "");


                        if (!text.equals("")) {

                            if (prefStore.getInt("position", 0) == 3) {
                                edt_principal_2.setText(FormatUtils.formatIndian(formatted));
                                edt_principal_2.setSelection(edt_principal_2.getText().toString().length());
                                // Same parse limit as loan 1: decimals or amounts above 2147483647
                                // throw, and the catch only re-attaches the watcher.
                                String wordtoconvert = NumberToWords.convert(Integer.parseInt(edt_principal_2.getText().toString().replace(",", "")));
                                tv_number_to_word1.setText(wordtoconvert);
                            } else {
                                edt_principal_2.setText(FormatUtils.formatWestern(formatted));
                                edt_principal_2.setSelection(edt_principal_2.getText().toString().length());
                                String wordtoconvert = FormatUtils.toWords(Integer.parseInt(edt_principal_2.getText().toString().replace(",", "")));
                                tv_number_to_word1.setText(wordtoconvert);
                            }
                        }
                    }
                    edt_principal_2.addTextChangedListener(this);
                } catch (Exception ex) {
                    // Prints the failure and re-attaches the watcher so editing can continue.
                    ex.printStackTrace();
                    edt_principal_2.addTextChangedListener(this);
                }

            }
        });
    }
}
