/*
 * Works out the annual interest rate implied by a loan's principal, monthly EMI and tenure, then
 * shows the totals and a month-by-month repayment schedule grouped by calendar year. A Calculate
 * click checks the three inputs, bumps a persisted use counter and runs updateResults, which
 * searches for the rate with findInterestRate and seeds balance from the principal. CalculateTask
 * then calls buildSchedule off the UI thread, folds its rows into YearGroup entries and hands them
 * to LoanScheduleAdapter on the UI thread. The search leaves emiAmount, tenureMonths and principal
 * in fields that totalInterestText and totalPaymentText read, so those two reflect whichever
 * search ran last. Billing callbacks re-run the calculation for users without the purchase.
 */
package emicalculator.aa.gst.calculator;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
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

import app.loan.adapters.LoanScheduleAdapter;
import app.loan.models.LoanRow;
import app.loan.models.YearGroup;

import emicalculator.aa.gst.helper.AppSetup;
import emicalculator.aa.gst.helper.AppState;
import emicalculator.aa.gst.helper.FormatUtils;
import emicalculator.aa.gst.helper.NumberToWords;
import emicalculator.aa.gst.helper.PrefsHelper;
import emicalculator.ads.gst.manage.ActivityNavigator;
import emicalculator.ads.gst.manage.AdManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The activity is also the billing handler for the BillingProcessor it creates in onCreate, so
 * every purchase and initialisation callback lands in the methods below.
 */
public class ActivityInterest extends BaseActivity implements BillingProcessor.IBillingHandler {

    @BindView(R.id.edt_principal)
    EditText edt_principal;
    @BindView(R.id.edt_emi)
    EditText edt_emi;
    @BindView(R.id.tv_currency)
    TextView tv_currency;
    @BindView(R.id.tv_currency2)
    TextView tv_currency2;
    @BindView(R.id.iv_back)
    LinearLayout iv_back;
    @BindView(R.id.edt_tenure)
    EditText edt_tenure;
    @BindView(R.id.btn_calculate)
    Button btn_calculate;
    @BindView(R.id.btn_reset)
    Button btn_reset;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.btn_share)
    Button btn_share;
    @BindView(R.id.txt_principal)
    TextView txt_principal;
    @BindView(R.id.txt_interest)
    TextView txt_interest;
    @BindView(R.id.txt_total)
    TextView txt_total;
    @BindView(R.id.txt_year)
    TextView txt_year;
    @BindView(R.id.txt_balance)
    TextView txt_balance;
    @BindView(R.id.txt_interestlist)
    TextView txt_interestlist;
    @BindView(R.id.txt_princi)
    TextView txt_princi;
    @BindView(R.id.txt_emi)
    TextView txt_emi;
    @BindView(R.id.tv_principal_amnt)
    TextView tv_principal_amnt;
    @BindView(R.id.tv_total_interest)
    TextView tv_total_interest;
    @BindView(R.id.tv_total_payment)
    TextView tv_total_payment;
    @BindView(R.id.tv_number_to_word)
    TextView tv_number_to_word;
    @BindView(R.id.tv_interest_value)
    TextView tv_interest_value;
    @BindView(R.id.txt_cal_interest)
    TextView txt_cal_interest;
    @BindView(R.id.tv_txtprincipal)
    TextView tv_txtprincipal;
    @BindView(R.id.tv_txtintereat)
    TextView tv_txtintereat;
    @BindView(R.id.txt_interest_total)
    TextView txt_interest_total;
    @BindView(R.id.iv_amount)
    ImageView iv_amount;
    @BindView(R.id.iv_interest)
    ImageView iv_interest;
    @BindView(R.id.iv_total)
    ImageView iv_total;
    @BindView(R.id.tv_months)
    TextView tv_months;
    @BindView(R.id.tv_years)
    TextView tv_years;
    @BindView(R.id.lly_interest)
    LinearLayout lly_interest;
    /**
     * The year groups and month rows from the latest CalculateTask run; they are replaced
     * wholesale on each run and then handed to the adapter.
     */
    ArrayList<YearGroup> yearSummaries;
    ArrayList<LoanRow> monthlyEntries;
    ArrayList<LoanRow> childEntries;
    LoanScheduleAdapter adapter;
    ExpandableListView listView;
    ArrayList<LoanRow> schedule;
    Calendar calendar = Calendar.getInstance();
    List<String> groupTitles;
    /**
     * Running loan balance. updateResults seeds it with the entered principal and buildSchedule
     * walks it down to 0, so updateResults has to run before each schedule build.
     */
    double balance;
    double principalPart, interestPart;
    double outstanding;
    /**
     * Set by buildSchedule from the tenure field; it may hold a fraction when a fractional year
     * count is entered, e.g. 1.25 years gives 15.
     */
    public static float totalMonths;
    /**
     * Month of the year (0 to 11) at creation; CalculateTask uses it to size the first, possibly
     * partial, year group.
     */
    int startMonth;
    int monthIndex, yearIndex;
    double monthlyRate, emi;

    /**
     * Working state of findInterestRate: the rounded target EMI, the candidate EMI, the current
     * guess and the last guess that produced too high an EMI.
     */
    double targetEmi, principal, emiAmount, rateGuess, previousRate, totalPayment;
    int tenureMonths;
    SharedPreferences prefs;
    Dialog progressDialog = null;

    /**
     * Derives the month count from the tenure field, runs the rate search and fills the summary
     * views, then parses the shown rate back into monthlyRate and resets balance to the principal
     * for buildSchedule.
     */
    private void updateResults() {
        float months;
        // Identity comparison matches only when tenureType holds these same string literals, as
        // month() and year() assign them.
        if (AppState.tenureType == "year") {
            months = toMonths(Float.parseFloat(edt_tenure.getText().toString()));
        } else if (AppState.tenureType == "month") {
            months = Float.parseFloat(edt_tenure.getText().toString());
        } else {
            months = 0;
        }
        // Principals of 17 or more characters get a smaller font so they fit the summary card.
        if (edt_principal.getText().toString().length() >= 17) {
            tv_principal_amnt.setTextSize(10);
        }

        tv_principal_amnt.setText(edt_principal.getText().toString());
        // Totals are cut to whole units with longValue before measuring, so "6620.0" counts as 4
        // digits.
        if (String.valueOf(Double.valueOf(String.valueOf(totalInterestText())).longValue()).length() >= 17) {
            tv_total_interest.setTextSize(10);
        }
        if (String.valueOf(Double.valueOf(String.valueOf(totalPaymentText())).longValue()).length() >= 17) {
            tv_total_payment.setTextSize(10);
        }
        // Stored position 3 selects Indian digit grouping (and the rupee icons in
        // onCalculateClick); any other value uses Western grouping.
        if (BaseActivity.prefStore.getInt("position", 0) == 3) {
            // Only whole months are passed on, the integer text findInterestRate expects.
            tv_interest_value.setText(findInterestRate(edt_principal.getText().toString(), String.valueOf((int) months), edt_emi.getText().toString() + "") + " %");
            tv_total_interest.setText(FormatUtils.formatIndian(String.valueOf(Double.valueOf(String.valueOf(totalInterestText())).longValue())));
            tv_total_payment.setText(FormatUtils.formatIndian(String.valueOf(Double.valueOf(String.valueOf(totalPaymentText())).longValue())));
        } else {
            tv_interest_value.setText(findInterestRate(edt_principal.getText().toString(), String.valueOf((int) months), edt_emi.getText().toString()) + " %");
            tv_total_interest.setText(FormatUtils.formatWestern(String.valueOf(Double.valueOf(String.valueOf(totalInterestText())).longValue())));
            tv_total_payment.setText(String.valueOf(Double.valueOf(String.valueOf(totalPaymentText())).longValue()));
        }

        // The rate text ends in " %"; removing "%" leaves trailing blanks that parseDouble trims.
        // 12 % a year becomes 12 / 12 / 100 = 0.01 a month.
        monthlyRate = Double.parseDouble(tv_interest_value.getText().toString().replace("%", ""));
        monthlyRate = (monthlyRate / 12) / 100;
        emi = Double.parseDouble(edt_emi.getText().toString().replace(",", ""));
        balance = Double.parseDouble(tv_principal_amnt.getText().toString().replace(",", ""));
        double years = Double.parseDouble(edt_tenure.getText().toString());
        // Closes the soft keyboard so the revealed results are not covered.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_tenure.getWindowToken(), 0);
    }

    /**
     * Sets the list's height to the full measured height of its rows. groupPos names a group that
     * is about to toggle, so its children are counted when it is collapsed and skipped when it is
     * expanded; -1 measures the current state as is.
     */
    private void adjustListHeight(ExpandableListView expListView, int groupPos) {
        LoanScheduleAdapter listAdapter = (LoanScheduleAdapter) expListView.getExpandableListAdapter();
        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(expListView.getWidth(), View.MeasureSpec.EXACTLY);
        for (int groupItem = 0; groupItem < listAdapter.getGroupCount(); groupItem++) {
            View groupItemView = listAdapter.getGroupView(groupItem, false, null, expListView);
            groupItemView.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItemView.getMeasuredHeight();
            // The two tests invert the expanded state for groupPos only, because the click
            // listener runs before the list expands or collapses that group.
            if ((expListView.isGroupExpanded(groupItem) && groupItem != groupPos)
                    || (!expListView.isGroupExpanded(groupItem) && groupItem == groupPos)) {
                for (int childItem = 0; childItem < listAdapter.getChildrenCount(groupItem); childItem++) {
                    View listItem = listAdapter.getChildView(groupItem, childItem, false, null, expListView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        final ViewGroup.LayoutParams listParams = expListView.getLayoutParams();
        // Dividers sit only between groups, hence one fewer than the group count.
        totalHeight += expListView.getDividerHeight() * (listAdapter.getGroupCount() - 1);
        // A near-zero total, as with an empty adapter, falls back to 200 pixels so the list stays
        // visible.
        if (totalHeight < 10) {
            totalHeight = 200;
        }
        listParams.height = totalHeight;
        expListView.setLayoutParams(listParams);
        expListView.requestLayout();
    }

    /**
     * Shows a dialog that a touch outside cannot close, with its window in full-screen mode.
     */
    private void showDialog(Dialog alertDialog) {
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        alertDialog.show();
    }

    @OnClick
    public void Back() {
        onBackPressed();
    }

    /**
     * Picks the currency icon set from the stored position, validates the inputs, counts the click
     * in preferences and starts the calculation.
     */
    @OnClick
    public void onCalculateClick() {

        if (BaseActivity.prefStore.getInt("position", 0) == 3) {
            iv_interest.setImageResource(R.drawable.ruppess_gray);
            iv_total.setImageResource(R.drawable.ruppess_gray);
            iv_amount.setImageResource(R.drawable.ruppess_gray);
        } else {
            iv_interest.setImageResource(R.drawable.doller);
            iv_total.setImageResource(R.drawable.doller);
            iv_amount.setImageResource(R.drawable.doller);

        }

        // An empty principal, or one that is not a number, only takes focus. Empty EMI or tenure
        // fields, or ones that are not a number, show the error on their own field and stop the
        // calculation.
        if (TextUtils.isEmpty(edt_principal.getText().toString()) || !isNumber(edt_principal.getText().toString().replace(",", ""))) {
            edt_principal.requestFocus();
        } else {
            if (TextUtils.isEmpty(edt_emi.getText().toString()) || !isNumber(edt_emi.getText().toString().replace(",", ""))) {
                edt_emi.setError("Enter EMI");
                edt_emi.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(edt_tenure.getText().toString()) || !isNumber(edt_tenure.getText().toString())) {
                edt_tenure.setError("Enter tenure");
                edt_tenure.requestFocus();
                return;
            }

            // The click counter is read, incremented and committed synchronously, so the stored
            // value is updated before the calculation starts.
            prefs = this.getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
            AppState.count = prefs.getInt("count", 0);
            ++AppState.count;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("count", AppState.count);
            editor.commit();
            if (isPurchased()) {
                updateResults();
                new CalculateTask().execute();

            } else {
                updateResults();
                new CalculateTask().execute();
            }
        }
    }

    @OnClick
    public void ResetValue() {
        edt_principal.setText("");
        edt_emi.setText("");
        edt_tenure.setText("");
        tv_number_to_word.setText("");
    }

    @OnClick
    public void Share() {
        View view = getWindow().getDecorView().findViewById(android.R.id.content);
        FormatUtils.share(view, this);

    }

    /**
     * Binds views, starts billing, picks the native ad route from remote config, applies the
     * stored currency symbol and fonts, and prepares the list and progress dialog. The result
     * panel stays invisible until the first CalculateTask finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);
        ButterKnife.bind(this);
        BaseActivity.prefStore = new PrefsHelper(this);
        // Billing callbacks arrive at this activity; onBillingInitialized will call
        // checkPurchaseAndCalculate once the processor is ready.
        AppState.billingProcessor = BillingProcessor.newBillingProcessor(this, AppState.licenseKey, this);
        AppState.billingProcessor.initialize();
        // Only a config value of exactly "1", after trimming, selects the preloaded native ad
        // path; null, blank or any other value uses the sequence path.
        if (AdManager.getConfig() != null && AdManager.getConfig().getIsPreloadNativeAds() != null
                && AdManager.getConfig().getIsPreloadNativeAds().trim().length() > 0
                && AdManager.getConfig().getIsPreloadNativeAds().trim().equals("1")) {
            AdManager.showNativeAdIfNeeded(this, false);
        } else {
            AdManager.showNativeSequenceAdIfNeeded(this, false);
        }
        // With no stored symbol both currency labels show "$".
        if (BaseActivity.prefStore.getString("symbol").equals("")) {
            tv_currency2.setText("$");
            tv_currency.setText("$");
        } else {
            tv_currency.setText(BaseActivity.prefStore.getString("symbol"));
            tv_currency2.setText(BaseActivity.prefStore.getString("symbol"));
        }
        Typeface semiBold = Typeface.createFromAsset(getAssets(), "fonts/Exo2-SemiBold.otf");
        Typeface medium = Typeface.createFromAsset(getAssets(), "fonts/Exo2-Medium.otf");
        tv_interest_value.setTypeface(semiBold);
        tv_number_to_word.setTypeface(medium);
        btn_reset.setTypeface(medium);
        btn_calculate.setTypeface(medium);
        edt_principal.setTypeface(medium);
        edt_tenure.setTypeface(medium);
        edt_emi.setTypeface(medium);
        btn_save.setTypeface(semiBold);
        btn_share.setTypeface(semiBold);
        txt_principal.setTypeface(semiBold);
        txt_interest.setTypeface(semiBold);
        txt_total.setTypeface(semiBold);
        txt_year.setTypeface(semiBold);
        txt_balance.setTypeface(semiBold);
        txt_interestlist.setTypeface(semiBold);
        txt_princi.setTypeface(semiBold);
        txt_emi.setTypeface(semiBold);
        txt_cal_interest.setTypeface(semiBold);
        tv_txtprincipal.setTypeface(semiBold);
        tv_txtintereat.setTypeface(semiBold);
        txt_interest_total.setTypeface(semiBold);
        tv_principal_amnt.setTypeface(semiBold);
        tv_total_interest.setTypeface(semiBold);
        tv_total_payment.setTypeface(semiBold);
        tv_years.setTypeface(medium);
        tv_months.setTypeface(medium);
        lly_interest.setVisibility(View.INVISIBLE);
        // Starts in year mode, matching the literal that updateResults compares against by
        // identity.
        AppState.tenureType = "year";
        AppSetup.init();
        setupExpandableList();
        Calendar now = Calendar.getInstance();
        now.get(Calendar.YEAR);
        // Only the month is kept; the preceding year lookup has no effect.
        startMonth = now.get(Calendar.MONTH);
        // Progress dialog with a transparent background and full width that the back key cannot
        // cancel; CalculateTask shows and dismisses it.
        progressDialog = new Dialog(this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.custom_dialog);
        progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressDialog.setCancelable(false);
    }

    /**
     * Returns the annual rate in percent, as text, whose rounded EMI equals the rounded PMT over
     * NPER months for principal PV. Commas are removed from PV and PMT first; NPER is parsed as an
     * int. Each call resets all search fields, so a previous run does not affect the next.
     */
    public String findInterestRate(String PV, String NPER, String PMT) {
        DecimalFormat rateFormat = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        PV = PV.replaceAll(",", "");
        PMT = PMT.replaceAll(",", "");
        emiAmount = 0.0;
        totalPayment = 0.0;
        principal = 0.0;
        rateGuess = 100.0;
        targetEmi = 0;
        previousRate = 0.0;
        principal = Double.parseDouble(PV);
        // NPER must be a whole number string; updateResults passes whole months.
        tenureMonths = Integer.parseInt(NPER);
        targetEmi = Math.round(Double.parseDouble(PMT));
        // Halve or average the guessed annual rate until the computed EMI matches the entered one
        while (targetEmi != emiAmount) {
            // Standard annuity EMI: P * r * (1+r)^n / ((1+r)^n - 1), with r the monthly fraction
            // of the guessed annual percent.
            double rate = (rateGuess / 12) / 100;
            double rm1 = Math.pow((1 + rate), tenureMonths);
            double n1 = (rate * principal) * rm1;
            double n2 = (rm1 - 1);
            // Rounding to a whole amount, like the target above, is what lets the exact equality
            // test succeed; an unrounded EMI would rarely match the entered value.
            emiAmount = Math.round(n1 / n2);
            // Too high an EMI makes the guess the new upper bound and halves it: 100, 50, 25 ... A
            // too low EMI moves the guess halfway up toward that bound, e.g. from 25 with bound 50
            // to 37.5.
            if (emiAmount > targetEmi) {
                previousRate = rateGuess;
                rateGuess = rateGuess / 2;
            } else if (emiAmount < targetEmi) {
                rateGuess = (previousRate + rateGuess) / 2;
            }
            // Any rate under 1 % (an upper bound below 1) is reported as 0, so very low real
            // rates cannot be shown.
            if (previousRate < 1) {
                rateGuess = 0.0;
                break;
            }
        }
        // The pattern "##.##" keeps at most two decimals and drops trailing zeros, so 12.50 shows
        // as "12.5". The point is "." in every locale, since the shown rate is parsed back.
        return "" + rateFormat.format(rateGuess);
    }

    /**
     * For buyers only the purchase flag is stored; for everyone else the calculation is re-run,
     * which with empty inputs just focuses the principal field.
     */
    private void checkPurchaseAndCalculate() {
        if (AppState.billingProcessor.isPurchased(AppState.productId)) {
            prefStore.putString("ispurchase", "yes");
        } else {
            onCalculateClick();
        }
    }

    /**
     * Shows the progress dialog, builds and groups the schedule in the background, installs the
     * adapter on the UI thread and finally reveals the result panel.
     */
    public class CalculateTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            Log.e("ActivityInterest", "doInBackground: ");
            // Fresh lists each run keep rows from an earlier calculation out of the new schedule.
            groupTitles = new ArrayList<>();
            yearSummaries = new ArrayList<>();
            monthlyEntries = new ArrayList<>();
            childEntries = new ArrayList<>();

            monthlyEntries = buildSchedule();

            // The first group only holds the months left in the current year
            int groupLength = 12 - startMonth;
            Double yearPrincipal = (double) 0, yearInterest = (double) 0, yearBalance = (double) 0;

            YearGroup yearGroup = new YearGroup();
            int counter = 0;
            ArrayList<LoanRow> groupRows = new ArrayList<>();
            for (int i = 1; i <= monthlyEntries.size(); i++) {
                LoanRow monthRow = monthlyEntries.get(i - 1);
                // parseLong works only because buildSchedule stores rounded whole numbers as text.
                yearPrincipal = yearPrincipal + Long.parseLong(monthlyEntries.get(i - 1).getPrincipal());
                yearInterest = yearInterest + (Long.parseLong(monthlyEntries.get(i - 1).getInterest()));
                // The year's balance figure is the closing balance of its latest month, so a full
                // year holds the balance at year end.
                yearBalance = (double) (Long.parseLong(monthlyEntries.get(i - 1).getBalance()));
                // The group's totals are rewritten every month, so a group still open when the
                // schedule ends already carries its partial-year totals.
                yearGroup.setPrincipal(String.valueOf(yearPrincipal));

                yearGroup.setBalance(String.valueOf(yearBalance));

                yearGroup.setInterest(String.valueOf(yearInterest));
                groupRows.add(monthRow);
                yearGroup.setRows(groupRows);
                // Closing a group moves on with continue, so the end-of-schedule check below never
                // adds the same group twice.
                if ((i + counter) % groupLength == 0) {
                    counter = startMonth;
                    yearPrincipal = (double) 0;
                    yearInterest = (double) 0;
                    yearBalance = (double) 0;
                    groupLength = 12;
                    yearSummaries.add(yearGroup);
                    yearGroup = new YearGroup();
                    groupRows = new ArrayList<>();
                    continue;
                }

                // A final group shorter than a year is added here.
                if (monthlyEntries.size() == i) {
                    yearSummaries.add(yearGroup);
                }
            }


            ArrayList<String> headerTitles = new ArrayList<>();

            // The adapter and list sizing touch views, so they are posted to the UI thread rather
            // than run in the background.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    adapter = new LoanScheduleAdapter(ActivityInterest.this, yearSummaries, monthlyEntries, headerTitles);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    listView.setVerticalScrollbarPosition(yearSummaries.size() - 1);
                    // -1 sizes the list for its current state with no pending toggle.
                    adjustListHeight(listView, -1);


                }
            });


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("ActivityInterest", "onPostExecute: ");
            final Rect rect = new Rect();
            lly_interest.getGlobalVisibleRect(rect);
            Transition revealTransition = new Explode();
            revealTransition.setEpicenterCallback(new Transition.EpicenterCallback() {
                @Override
                public Rect onGetEpicenter(Transition transition) {
                    return rect;
                }
            });
            revealTransition.setDuration(1000L);
            TransitionManager.beginDelayedTransition(lly_interest, revealTransition);
            lly_interest.setVisibility(View.VISIBLE);
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the UI thread before doInBackground starts.
            showDialog(progressDialog);
            Log.e("ActivityInterest", "onPreExecute: ");

        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

        Log.e("ActivityInterest", "onPointerCaptureChanged: ");
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e("ActivityInterest", "onPurchaseHistoryRestored: ");
        checkPurchaseAndCalculate();
    }

    @Override
    public void onBillingInitialized() {
        checkPurchaseAndCalculate();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails purchaseResult) {
        Log.e("ActivityInterest", "onProductPurchased:productId " + purchaseResult.purchaseInfo.purchaseData.productId);
        Log.e("ActivityInterest", "onProductPurchased:orderId " + purchaseResult.purchaseInfo.purchaseData.orderId);
        Log.e("ActivityInterest", "onProductPurchased:purchaseInfo " + purchaseResult.purchaseInfo);
        Log.e("ActivityInterest", "onProductPurchased:purchaseTime " + purchaseResult.purchaseInfo.purchaseData.purchaseTime);
        checkPurchaseAndCalculate();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.e("ActivityInterest", "onBillingError: ");
    }

    @SuppressLint("WrongConstant")
    public void setupExpandableList() {
        schedule = new ArrayList<>();
        yearIndex = calendar.get(Calendar.YEAR) % 100;
        monthIndex = calendar.get(Calendar.MONTH);

        listView = findViewById(R.id.lvExp);

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {

                // Resizes before the list toggles the group; returning false lets the list expand
                // or collapse it as usual.
                adjustListHeight(expandableListView, i);
                return false;
            }
        });
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
            }
        });

        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                return false;
            }
        });
    }

    @OnClick
    public void month() {
        AppState.tenureType = "month";
        tv_years.setTextColor(getResources().getColor(R.color.font_color));
        tv_months.setTextColor(getResources().getColor(R.color.white));

        tv_months.setBackgroundResource(R.color.transprent);

        tv_years.setBackgroundResource(R.drawable.edit_text_back);

    }

    @OnClick
    public void year() {
        AppState.tenureType = "year";
        tv_months.setTextColor(getResources().getColor(R.color.font_color));
        tv_years.setTextColor(getResources().getColor(R.color.white));
        tv_years.setBackgroundResource(R.color.transprent);
        tv_months.setBackgroundResource(R.drawable.edit_text_back);

    }

    @Override
    public void onBackPressed() {
        ActivityNavigator.goBack(this);
    }

    /**
     * monthIdx must be 0 to 11; anything else throws ArrayIndexOutOfBoundsException.
     */
    public static String monthName(int monthIdx) {
        String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
                "Nov", "Dec"};
        return months[monthIdx];
    }

    /**
     * E.g. 2.5 years gives 30 months.
     */
    public float toMonths(float years) {
        return years * 12;
    }

    /**
     * Produces one row per month from the current balance, the rate shown on screen and the
     * entered EMI, labelling rows from the current month onward. Amounts are rounded to whole
     * units and stored as text, which CalculateTask parses back with Long.parseLong.
     */
    public ArrayList<LoanRow> buildSchedule() {

        schedule = new ArrayList<>();
        schedule.clear();
        monthIndex = calendar.get(Calendar.MONTH);
        monthlyRate = Double.parseDouble(tv_interest_value.getText().toString().replace("%", ""));
        monthlyRate = (monthlyRate / 12) / 100;
        emi = Double.parseDouble(edt_emi.getText().toString().replace(",", ""));
        if (AppState.tenureType.equalsIgnoreCase("year")) {
            totalMonths = (Float.valueOf(edt_tenure.getText().toString()) * 12);

        } else if (AppState.tenureType.equalsIgnoreCase("month")) {
            totalMonths = Float.valueOf(edt_tenure.getText().toString());
        }
        // With a fractional totalMonths the loop stops at its floor, e.g. 15.6 gives 15 rows, and
        // no row meets the final-month rule below.
        for (int m = 1; m <= totalMonths; m++) {
            LoanRow entry = new LoanRow();

            outstanding = balance;
            // Example: balance 100000 at 0.01 a month gives interest 1000; with EMI 8885 the
            // principal part is 7885 and the new balance 92115.
            interestPart = Math.round(outstanding * monthlyRate);
            principalPart = Math.round(emi - interestPart);
            // The last month repays whatever is left, absorbing rounding drift, and closes the
            // balance at 0.
            if (m == totalMonths) {
                principalPart = balance;
                balance = 0;
            } else {
                balance = Math.round(outstanding - principalPart);
            }
            entry.setMonth(monthName(monthIndex) + "");
            entry.setBalance(String.valueOf(Math.round(balance)));
            entry.setInterest(String.valueOf(Math.round(interestPart)));
            entry.setPrincipal(String.valueOf(Math.round(principalPart)));

            schedule.add(entry);

            // After December the label wraps to January and yearIndex advances, though rows only
            // carry the month name.
            monthIndex += 1;
            if (monthIndex > 11) {
                monthIndex = 0;
                yearIndex += 1;
            }
        }
        return schedule;
    }

    /**
     * Uses the values left by the last findInterestRate call: EMI 8885 over 12 months on 100000
     * gives 6620.0.
     */
    public String totalInterestText() {
        return "" + String.valueOf(((emiAmount * tenureMonths) - principal));
    }

    /**
     * Also stores the result in totalPayment; 8885 over 12 months gives 106620.0.
     */
    public String totalPaymentText() {
        totalPayment = emiAmount * tenureMonths;
        return "" + String.valueOf(totalPayment);

    }

    /**
     * Attaches a watcher to the principal field that regroups its digits and shows the amount in
     * words as the user types.
     */
    @OnClick
    public void priceClick() {
        edt_principal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                try {
                    // The watcher detaches itself while it rewrites the text so its own setText
                    // calls do not re-enter it.
                    edt_principal.removeTextChangedListener(this);
                    String editedValue = edt_principal.getText().toString();
                    if (editedValue != null && !editedValue.equals("")) {
                        // A leading "." becomes "0." and a leading zero not followed by "." clears
                        // the field.
                        if (editedValue.startsWith(".")) {
                            edt_principal.setText("0.");

                        }
                        if (editedValue.startsWith("0") && !editedValue.startsWith("0.")) {
                            edt_principal.setText("");

                        }
                        // Re-reads the field, since the lines above may have replaced the typed
                        // text.
                        String editedWithoutComma = edt_principal.getText().toString().replaceAll(",", "");
                        if (!editedValue.equals("")) {
                            if (BaseActivity.prefStore.getInt("position", 0) == 3) {

                                edt_principal.setText(FormatUtils.formatIndian(editedWithoutComma));
                                edt_principal.setSelection(edt_principal.getText().toString().length());

                                // Integer.parseInt throws on empty text, decimals or amounts
                                // beyond int range; the catch below then re-attaches the watcher
                                // so formatting resumes on the next edit.
                                String rupee_word = NumberToWords.convert(Integer.parseInt(edt_principal.getText().toString().replace(",", "")));
                                tv_number_to_word.setText(rupee_word);
                            } else {
                                edt_principal.setText(FormatUtils.formatWestern(editedWithoutComma));
                                edt_principal.setSelection(edt_principal.getText().toString().length());
                                String dollar_word = FormatUtils.toWords(Integer.parseInt(edt_principal.getText().toString().replace(",", "")));

                                tv_number_to_word.setText(dollar_word);

                            }
                        }
                    }
                    // Re-attaching here restores the watcher for the next keystroke on the normal
                    // path.
                    edt_principal.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    edt_principal.addTextChangedListener(this);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

}
