/*
 * Works out the loan principal that a given monthly EMI, annual interest rate and tenure can
 * repay, then shows the principal, total interest and total payment along with a month-by-month
 * repayment schedule grouped into year rows of an expandable list. A click on calculate goes
 * LoanAmount, then startCalculation, then updateResults, which calls computeEmi to fill principal,
 * monthlyEmi and numPeriods for the getters. The same path sets balance, and LoanScheduleTask then
 * has buildSchedule start from that balance off the UI thread, so updateResults must run first.
 * AppState.tenureType chooses whether the tenure field is read as years or months, and the billing
 * callbacks send purchase state to checkPurchase.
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
import android.text.InputType;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.Explode;

import com.aspiration.gstcalculator.R;

import app.loan.models.LoanRow;
import app.loan.models.YearGroup;

import app.loan.adapters.LoanScheduleAdapter;

import emicalculator.aa.gst.helper.AdChecker;
import emicalculator.aa.gst.helper.AppState;
import emicalculator.aa.gst.helper.FormatUtils;
import emicalculator.aa.gst.helper.NumberToWords;
import emicalculator.aa.gst.helper.PrefsHelper;
import emicalculator.ads.gst.manage.ActivityNavigator;
import emicalculator.ads.gst.manage.AdManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Besides being the screen, the activity is the billing handler: onCreate registers it with
 * BillingProcessor, and the initialise, purchase and restore callbacks all end in checkPurchase.
 */
public class ActivityLoanAmount extends BaseActivity implements BillingProcessor.IBillingHandler {

    @BindView(R.id.btn_calculate)
    Button btn_calculate;
    @BindView(R.id.btn_reset)
    Button btn_reset;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.btn_share)
    Button btn_share;
    @BindView(R.id.edt_interest)
    EditText edt_interest;
    @BindView(R.id.edt_tenure)
    EditText edt_tenure;
    @BindView(R.id.iv_back)
    LinearLayout iv_back;
    @BindView(R.id.lly_loan_amount)
    LinearLayout lly_loan_amount;
    @BindView(R.id.txtemi)
    TextView txtemi;
    @BindView(R.id.txt_loanamnt)
    TextView txt_loanamnt;
    @BindView(R.id.txt_principal)
    TextView txt_principal;
    @BindView(R.id.tv_principal_amnt)
    TextView tv_principal_amnt;
    @BindView(R.id.txt_interest)
    TextView txt_interest;
    @BindView(R.id.tv_total_interest)
    TextView tv_total_interest;
    @BindView(R.id.txt_total)
    TextView txt_total;
    @BindView(R.id.tv_total_payment)
    TextView tv_total_payment;
    @BindView(R.id.tv_months)
    TextView tv_months;
    @BindView(R.id.tv_years)
    TextView tv_years;
    @BindView(R.id.tv_currency)
    TextView tv_currency;
    @BindView(R.id.tv_txtemi)
    TextView tv_txtemi;
    @BindView(R.id.tv_txtintereat)
    TextView tv_txtintereat;
    @BindView(R.id.tv_txttenure)
    TextView tv_txttenure;
    @BindView(R.id.tv_loan)
    TextView tv_loan;
    @BindView(R.id.tv_number_to_word)
    TextView tv_number_to_word;
    @BindView(R.id.iv_loan)
    ImageView iv_loan;
    @BindView(R.id.iv_interest)
    ImageView iv_interest;
    @BindView(R.id.iv_total)
    ImageView iv_total;
    @BindView(R.id.iv_amount)
    ImageView iv_amount;
    @BindView(R.id.txt_year)
    TextView txt_year;
    @BindView(R.id.txt_princi)
    TextView txt_princi;
    @BindView(R.id.txt_balance)
    TextView txt_balance;
    @BindView(R.id.txt_interestlist)
    TextView txt_interestlist;
    @BindView(R.id.edt_emi)
    EditText edt_emi;

    /**
     * Month count for the schedule loop, recomputed by buildSchedule on each run; a float because
     * years are multiplied by 12 as floats, so 1.5 years gives 18.0.
     */
    public static float tenureMonths;
    double interestPart;
    /**
     * currentYear keeps only the last two digits of the calendar year, startMonth is the 0-11
     * month read in onCreate, and currentMonth is the label cursor that buildSchedule advances and
     * wraps.
     */
    int currentYear, startMonth, currentMonth;
    SharedPreferences prefs;
    ArrayList<YearGroup> yearlySummaries;
    List<String> labels;
    ArrayList<LoanRow> scheduleRows, schedule, tempSchedule;
    LoanScheduleAdapter scheduleAdapter;
    Dialog loadingDialog = null;
    ExpandableListView scheduleList;
    /**
     * balance is the running outstanding amount: updateResults seeds it with the displayed whole
     * principal and buildSchedule walks it down to exactly zero.
     */
    double emi, balance, openingBalance, principalPart, monthlyRate;
    double emiRounded, totalPayment;
    double monthlyEmi;
    int numPeriods;
    long principalRounded;
    double principal;
    /**
     * Created once with the activity, so schedule labels start from the month at creation time,
     * not at the time of the click.
     */
    Calendar calendar = Calendar.getInstance();

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        Log.e("ActivityLoanAmount", "onPointerCaptureChanged: ");
    }

    @OnClick(R.id.iv_back)
    public void Back() {
        onBackPressed();
    }

    /**
     * Checks EMI, then interest, then tenure, and stops at the first bad field. An EMI failure
     * only moves focus, while the other two also show an error. Commas are removed only from the
     * EMI text, because that field shows grouped digits.
     */
    @OnClick(R.id.btn_calculate)
    public void LoanAmount() {

        // Input made only of zeros other than "0" itself, such as "00" or "0.0", passes this
        // check; text that is not a number does not.
        if (TextUtils.isEmpty(edt_emi.getText().toString()) || edt_emi.getText().toString().equalsIgnoreCase("0") || !isNumber(edt_emi.getText().toString().replace(",", ""))) {
            edt_emi.requestFocus();
        } else if (TextUtils.isEmpty(edt_interest.getText().toString()) || edt_interest.getText().toString().equalsIgnoreCase("0") || !isNumber(edt_interest.getText().toString())) {
            edt_interest.setError("Enter interest");
            edt_interest.requestFocus();
        } else if (TextUtils.isEmpty(edt_tenure.getText().toString()) || edt_tenure.getText().toString().equalsIgnoreCase("0") || !isNumber(edt_tenure.getText().toString())) {
            edt_tenure.setError("Enter tenure");
            edt_tenure.requestFocus();
        } else {
            // tenureType is compared by reference; this works only because it is always assigned
            // one of these same string literals.
            if (AppState.tenureType == "year") {
                // Both units share one cap: 100 years here and 1200 months below are the same
                // length, which is why both toasts speak of years.
                if (Float.valueOf(edt_tenure.getText().toString()) > 100) {
                    Toast.makeText(getApplicationContext(), "please enter tenure upto 100 yrs.", Toast.LENGTH_SHORT).show();
                } else {
                    startCalculation();
                }
            } else if (AppState.tenureType == "month") {
                if (Float.valueOf(edt_tenure.getText().toString()) > 1200) {
                    Toast.makeText(getApplicationContext(), "please enter tenure upto 100 yrs.", Toast.LENGTH_SHORT).show();
                } else {
                    startCalculation();
                }
            }
        }
    }

    /**
     * Turns the inputs into the three displayed totals and leaves balance and monthlyRate set for
     * buildSchedule.
     */
    private void updateResults() {
        float months = 0;
        if (AppState.tenureType == "year") {
            // For example, 2.5 years becomes 30 months.
            months = yearsToMonths(Float.parseFloat(edt_tenure.getText().toString()));
        } else if (AppState.tenureType == "month") {
            months = Float.parseFloat(edt_tenure.getText().toString());
        }
        // A tenure in years is turned into months first, and only whole months are passed on, as
        // the schedule below stops at the last whole month.
        computeEmi(edt_emi.getText().toString(), String.valueOf((int) months), edt_interest.getText().toString());

        // getPrincipalText must be called before getTotalInterest, because it stores
        // principalRounded, which the interest figure subtracts. Values of ten or more digits,
        // such as 1000000000, get a smaller text size to fit.
        if (getPrincipalText().length() >= 10) {
            tv_loan.setTextSize(10);
            tv_principal_amnt.setTextSize(10);

        }

        if (getTotalInterest().length() >= 10) {

            tv_total_interest.setTextSize(10);
        }
        if (getTotalPayment().length() >= 10) {

            tv_total_payment.setTextSize(10);
        }
        // A stored position of 3 selects FormatUtils.formatIndian grouping; any other value,
        // including the default 0, uses formatWestern.
        if (prefStore.getInt("position", 0) == 3) {
            // longValue truncates toward zero, and the minus sign is stripped before or after
            // grouping, so only the magnitude is shown.
            tv_loan.setText(FormatUtils.formatIndian(String.valueOf(Double.valueOf(getPrincipalText()).longValue())).replace("-", ""));
            tv_principal_amnt.setText(tv_loan.getText().toString());
            tv_total_interest.setText(FormatUtils.formatIndian(getTotalInterest()));
            tv_total_payment.setText(FormatUtils.formatIndian(getTotalPayment()));
        } else {
            tv_loan.setText(FormatUtils.formatWestern(String.valueOf(Double.valueOf(getPrincipalText()).longValue()).replace("-", "")));
            tv_principal_amnt.setText(tv_loan.getText().toString());
            tv_total_interest.setText(FormatUtils.formatWestern(getTotalInterest()));
            tv_total_payment.setText(FormatUtils.formatWestern(getTotalPayment()));
        }

        // Annual percent becomes a monthly fraction: 12 becomes 12 / 12 / 100 = 0.01.
        monthlyRate = Double.parseDouble(edt_interest.getText().toString());
        monthlyRate = monthlyRate / 12 / 100;

        emi = Double.parseDouble(edt_emi.getText().toString().replace(",", ""));
        // balance is parsed back from the grouped display after the commas are removed, so the
        // schedule starts from the truncated whole principal, for example 112550 rather than
        // 112550.8.
        balance = Double.parseDouble(tv_principal_amnt.getText().toString().replace(",", ""));
        double numberOfTimes = Double.parseDouble(edt_tenure.getText().toString());
        // Hides the soft keyboard so the results and the schedule below are visible.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_tenure.getWindowToken(), 0);
    }

    private void startCalculation() {


        // Reads the stored run counter, adds one, mirrors it into AppState.count and writes it
        // back; commit saves synchronously before the calculation starts.
        prefs = this.getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
        int c = prefs.getInt("count", 0);
        AppState.count = ++c;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("count", AppState.count);
        editor.commit();
        if (isPurchased()) {
            // updateResults runs on the UI thread before the task because it alone sets balance,
            // the starting value that buildSchedule reads.
            updateResults();
            new LoanScheduleTask().execute((Void[]) null);
        } else {
            updateResults();
            new LoanScheduleTask().execute((Void[]) null);
        }

    }

    /**
     * Uses the annuity present-value formula P = E((1+r)^n - 1) / (r(1+r)^n). With EMI 10000, 12%
     * a year (r = 0.01) and 12 months, (1.01)^12 is about 1.126825, so P = 1268.25 / 0.01126825,
     * about 112550.8. The results go into the fields principal, monthlyEmi and numPeriods, which
     * the getter methods read afterwards. numPeriodsStr must be an integer string, because
     * Integer.parseInt rejects "12.0".
     */
    public String computeEmi(String emiStr, String numPeriodsStr, String interestPercentageStr) {
        monthlyEmi = Double.parseDouble(emiStr.replaceAll(",", ""));
        numPeriods = Integer.parseInt(numPeriodsStr);
        // This local monthlyRate hides the field of the same name, so the field set by
        // updateResults and buildSchedule is not touched here.
        double monthlyRate = Double.parseDouble(interestPercentageStr) / 12 / 100;
        double tempPow = monthlyRate + 1;
        double tempQuotient = Math.pow(tempPow, numPeriods);
        // Present value of the EMI annuity gives the loan principal
        principal = monthlyEmi * (tempQuotient - 1) / (monthlyRate * tempQuotient);
        Math.round(monthlyEmi * numPeriods - principal);
        return String.valueOf(emiRounded);
    }

    public float yearsToMonths(float years) {
        return (float) (years * 12);
    }

    /**
     * Truncates the principal toward zero (112550.8 becomes 112550) and keeps it in
     * principalRounded for getTotalInterest.
     */
    public String getPrincipalText() {
        principalRounded = Double.valueOf(principal).longValue();
        return "" + principalRounded;
    }

    /**
     * Subtracts the truncated principal, so principal plus interest adds up to the EMI total:
     * 120000 - 112550 = 7450 in the example.
     */
    public String getTotalInterest() {
        return String.valueOf(Double.valueOf(monthlyEmi * numPeriods - principalRounded).longValue());
    }

    /**
     * Unlike the other two figures, this one is rounded to the nearest unit rather than truncated;
     * the unrounded value is kept in totalPayment.
     */
    public String getTotalPayment() {
        totalPayment = monthlyEmi * numPeriods;
        long totalPaymentRounded = Math.round(totalPayment);
        return String.valueOf(totalPaymentRounded);
    }

    // Resizes the list to fit all groups plus the children of groups that will be expanded after this click
    private void adjustListHeight(ExpandableListView view, int groupPosition) {
        LoanScheduleAdapter adapter = (LoanScheduleAdapter) view.getExpandableListAdapter();
        int totalHeight = 0;
        // Children are measured at the list's current exact width, so wrapped text gets its real
        // height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            View groupItem = adapter.getGroupView(i, false, null, view);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            // Children are counted when a group is open and not the clicked one (it stays open),
            // or closed and clicked (it is about to open). The clicked open group is about to
            // collapse, so it is left out. Passing -1 matches no group, which counts only the
            // groups open now.
            if (((view.isGroupExpanded(i)) && (i != groupPosition))
                    || ((!view.isGroupExpanded(i)) && (i == groupPosition))) {
                for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                    View listItem = adapter.getChildView(i, j, false, null, view);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Divider space is added only between groups, so n groups add n - 1 dividers.
        int height = totalHeight + (view.getDividerHeight() * (adapter.getGroupCount() - 1));
        // Guards against a tiny or negative result: with no groups, totalHeight is 0 and the
        // divider term is -1 times the divider height, so the height falls back to 200.
        if (height < 10)
            height = 200;
        params.height = height;
        view.setLayoutParams(params);
        view.requestLayout();
    }


    /**
     * Each month the interest is round(balance * rate) and the principal part is round(emi -
     * interest), and the balance drops by that principal part. For balance 112550 at 0.01 with EMI
     * 10000: interest 1126 (1125.5 rounded), principal 8874, new balance 103676. In the final
     * month the whole remaining balance is booked as principal, so rounding drift is absorbed and
     * the closing balance is exactly 0.
     */
    public ArrayList<LoanRow> buildSchedule() {
        scheduleRows = new ArrayList<LoanRow>();
        scheduleRows.clear();
        // Month labels restart from the calendar month on each run, so recalculating gives the
        // same labels.
        currentMonth = calendar.get(Calendar.MONTH);
        monthlyRate = Double.parseDouble(edt_interest.getText().toString());
        monthlyRate = monthlyRate / 12 / 100;
        emi = Double.parseDouble(edt_emi.getText().toString().replace(",", ""));
        if (AppState.tenureType.equalsIgnoreCase("year")) {
            // For example, 1.5 years gives 18.0, so the loop below runs i = 1 to 18.
            tenureMonths = Float.valueOf(edt_tenure.getText().toString()) * 12;
        } else if (AppState.tenureType.equalsIgnoreCase("month")) {
            tenureMonths = Float.valueOf(edt_tenure.getText().toString());
        }
        for (int i = 1; i <= tenureMonths; i++) {
            LoanRow row = new LoanRow();
            openingBalance = balance;
            interestPart = Math.round(balance * monthlyRate);
            principalPart = Math.round(emi - interestPart);
            if (i == tenureMonths) {
                principalPart = balance;
                balance = 0;
            } else {
                balance = Math.round(balance - principalPart);
            }
            // currentMonth must stay within 0-11 for getMonthName; the wrap below resets it after
            // December and moves on the two-digit year.
            row.setMonth(getMonthName(currentMonth));
            row.setBalance(String.valueOf(Math.round(balance)));
            row.setInterest(String.valueOf(Math.round(interestPart)));
            row.setPrincipal(String.valueOf(Math.round(principalPart)));
            scheduleRows.add(row);
            currentMonth++;
            if (currentMonth > 11) {
                currentMonth = 0;
                currentYear++;
            }
        }
        return scheduleRows;
    }

    /**
     * Shows the loading dialog full screen and keeps it open when the user taps outside, so only
     * onPostExecute closes it.
     */
    private void showDialog(Dialog mDialog) {
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDialog.show();
    }


    @SuppressLint("WrongConstant")
    public void setupScheduleList() {

        scheduleRows = new ArrayList<LoanRow>();
        currentYear = calendar.get(Calendar.YEAR) % 100;
        currentMonth = calendar.get(Calendar.MONTH);
        scheduleList = findViewById(R.id.lvExp);
        scheduleList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView listView, View view, int group, long id) {
                // The height is worked out before the list toggles the group, which is why
                // adjustListHeight predicts the next state. Returning false lets the list go on to
                // expand or collapse as usual.
                adjustListHeight(listView, group);
                return false;
            }
        });
        scheduleList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int pos) {

            }
        });
        scheduleList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int pos) {

            }
        });
        scheduleList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });
    }

    /**
     * month must be 0-11, as in Calendar.MONTH; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getMonthName(int month) {
        String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        return monthNames[month];
    }

    @OnClick(R.id.btn_reset)
    public void ResetValue() {
        edt_emi.setText("");
        edt_interest.setText("");
        edt_tenure.setText("");
        lly_loan_amount.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_share)
    public void Share() {
        FormatUtils.share(getWindow().getDecorView().findViewById(android.R.id.content),ActivityLoanAmount.this);
    }

    @OnClick(R.id.tv_years)
    public void year() {
        AppState.tenureType = "year";
        tv_months.setTextColor(getResources().getColor(R.color.font_color));
        tv_years.setTextColor(getResources().getColor(R.color.white));
        tv_years.setBackgroundResource(R.color.transprent);
        tv_months.setBackgroundResource(R.drawable.edit_text_back);

    }

    @OnClick(R.id.tv_months)
    public void month() {
        AppState.tenureType = "month";
        tv_years.setTextColor(getResources().getColor(R.color.font_color));
        tv_months.setTextColor(getResources().getColor(R.color.white));
        tv_months.setBackgroundResource(R.color.transprent);
        tv_years.setBackgroundResource(R.drawable.edit_text_back);
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen is handed to ActivityNavigator.goBack instead of the default finish.
        ActivityNavigator.goBack(ActivityLoanAmount.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_amount);
        // Views are bound before anything below touches them. The billing processor gets this
        // activity as its handler, so onBillingInitialized and the other callbacks arrive later,
        // after initialize.
        ButterKnife.bind(this);
        prefStore = new PrefsHelper(this);
        AppState.billingProcessor = BillingProcessor.newBillingProcessor(this, AppState.licenseKey, this);
        AppState.billingProcessor.initialize();

        // A preload flag of exactly "1", after trimming, selects showNativeAdIfNeeded; a missing
        // config, a missing flag or any other value uses the sequence variant.
        if (AdManager.getConfig() != null && AdManager.getConfig().getIsPreloadNativeAds() != null && AdManager.getConfig().getIsPreloadNativeAds().trim().length() > 0 && AdManager.getConfig().getIsPreloadNativeAds().trim().equals("1")) {
            AdManager.showNativeAdIfNeeded(ActivityLoanAmount.this, false);
        } else {
            AdManager.showNativeSequenceAdIfNeeded(ActivityLoanAmount.this, false);
        }

        Typeface SemiBold = Typeface.createFromAsset(getAssets(), "fonts/Exo2-SemiBold.otf");
        Typeface Medium = Typeface.createFromAsset(getAssets(), "fonts/Exo2-Medium.otf");
        txtemi.setTypeface(SemiBold);
        tv_number_to_word.setTypeface(Medium);
        tv_txtemi.setTypeface(SemiBold);
        edt_emi.setTypeface(SemiBold);
        tv_txtintereat.setTypeface(SemiBold);
        edt_interest.setTypeface(Medium);
        tv_txttenure.setTypeface(SemiBold);
        edt_tenure.setTypeface(Medium);
        tv_years.setTypeface(Medium);
        tv_months.setTypeface(Medium);
        btn_calculate.setTypeface(Medium);
        btn_reset.setTypeface(Medium);
        txt_loanamnt.setTypeface(SemiBold);
        txt_principal.setTypeface(SemiBold);
        tv_principal_amnt.setTypeface(SemiBold);
        txt_interest.setTypeface(SemiBold);
        tv_total_interest.setTypeface(SemiBold);
        txt_total.setTypeface(SemiBold);
        tv_total_payment.setTypeface(SemiBold);
        btn_save.setTypeface(SemiBold);
        btn_share.setTypeface(SemiBold);
        txt_year.setTypeface(SemiBold);
        txt_interestlist.setTypeface(SemiBold);
        txt_princi.setTypeface(SemiBold);
        txt_balance.setTypeface(SemiBold);
        tv_loan.setTypeface(SemiBold);
        // Each new activity starts in year mode, matching the initial highlight of the unit
        // toggles.
        AppState.tenureType = "year";
        // INVISIBLE keeps the panel's layout space, so the explode transition in onPostExecute can
        // reveal it in place.
        lly_loan_amount.setVisibility(View.INVISIBLE);
        // The phone input class brings up a numeric keypad while the field still accepts the
        // commas that the formatter inserts.
        edt_emi.setRawInputType(InputType.TYPE_CLASS_PHONE);
        PrefsHelper prefs = new PrefsHelper(this);
        if (prefs.getString("symbol") == "") {
            tv_currency.setText("US$");
        } else {
            tv_currency.setText(prefs.getString("symbol"));
        }
        setupScheduleList();
        Calendar cal = Calendar.getInstance();
        cal.get(Calendar.YEAR);
        // startMonth fixes how many months go into the first year group of LoanScheduleTask.
        startMonth = cal.get(Calendar.MONTH);
        // A single transparent, full-width dialog is built here and reused by every
        // LoanScheduleTask run.
        loadingDialog = new Dialog(ActivityLoanAmount.this);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.custom_dialog);
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Records ownership as "ispurchase" = "yes" in preferences. Otherwise it runs LoanAmount's
     * validation, which with empty fields just moves focus to the EMI input.
     */
    private void checkPurchase() {
        if (AppState.billingProcessor.isPurchased(AppState.productId)) {
            prefStore.putString("ispurchase", "yes");
        } else {
            LoanAmount();
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails purchaseInfo) {
        // Logs the product, the order, the purchase time and the full record before checking
        // ownership again.
        Log.e("ActivityLoanAmount", "onProductPurchased:productId " + purchaseInfo.purchaseInfo.purchaseData.productId);
        Log.e("ActivityLoanAmount", "onProductPurchased:orderId " + purchaseInfo.purchaseInfo.purchaseData.orderId);
        Log.e("ActivityLoanAmount", "onProductPurchased:purchaseInfo " + purchaseInfo.purchaseInfo);
        Log.e("ActivityLoanAmount", "onProductPurchased:purchaseTime " + purchaseInfo.purchaseInfo.purchaseData.purchaseTime);
        checkPurchase();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.e("ActivityLoanAmount", "onBillingError: ");
    }

    @Override
    public void onBillingInitialized() {
        // onStoreReady runs only when AdChecker allows ads, but checkPurchase runs in every case.
        if (AdChecker.shouldShowAds()) {
            onStoreReady();
        }
        checkPurchase();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e("ActivityLoanAmount", "onPurchaseHistoryRestored: ");
        checkPurchase();
    }


    public void onStoreReady() {
    }

    @OnClick(R.id.tv_loan)
    public void priceClick() {
        edt_emi.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                try {
                    // The watcher removes itself while it rewrites the text, so the setText calls
                    // below do not call onTextChanged again; it is added back on both the normal
                    // and the failure path.
                    edt_emi.removeTextChangedListener(this);

                    String s = edt_emi.getText().toString();
                    if (s != null && !s.equals("")) {
                        // A leading "." becomes "0.", and a leading zero not followed by "."
                        // clears the field, so "05" becomes empty.
                        if (s.startsWith(".")) {
                            edt_emi.setText("0" + ".");
                        }

                        if (s.startsWith("0") && !s.startsWith("0.")) {
                            edt_emi.setText("");
                        }


                        // Re-reads the field after those rewrites and strips the old commas before
                        // grouping again.
                        String cleanString = edt_emi.getText().toString().replaceAll(",", "");
                        if (!s.equals("")) {
                            if (prefStore.getInt("position", 0) == 3) {
                                edt_emi.setText(FormatUtils.formatIndian(cleanString));
                                // Moves the cursor to the end, since setText would otherwise leave
                                // it at the start after commas are inserted.
                                edt_emi.setSelection(edt_emi.getText().toString().length());
                                String number = edt_emi.getText().toString().replace(",", "");
                                // parseInt throws NumberFormatException for decimals such as
                                // "12.5" or values above 2147483647; the catch then keeps the
                                // formatted text but leaves the words unchanged.
                                int rupees = Integer.parseInt(number);
                                String word = NumberToWords.convert(rupees);
                                tv_number_to_word.setText(word);
                            } else {
                                edt_emi.setText(FormatUtils.formatWestern(cleanString));
                                edt_emi.setSelection(edt_emi.getText().toString().length());
                                String number = edt_emi.getText().toString().replace(",", "");
                                int rupees = Integer.parseInt(number);
                                // Outside position 3, the words come from FormatUtils.toWords
                                // instead of NumberToWords.
                                String word = FormatUtils.toWords(rupees);
                                tv_number_to_word.setText(word);

                            }
                        }
                    }
                    edt_emi.addTextChangedListener(this);
                } catch (Exception parseException) {
                    parseException.printStackTrace();
                    // Adds the watcher back after a failed parse so later edits are still
                    // formatted.
                    edt_emi.addTextChangedListener(this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }


            @Override
            public void afterTextChanged(Editable editable) {


            }
        });
    }

    /**
     * onPreExecute shows the loading dialog and doInBackground builds and groups the schedule.
     * doInBackground then posts the adapter setup to the UI thread, and onPostExecute reveals the
     * results panel and dismisses the dialog.
     */
    public class LoanScheduleTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(loadingDialog);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            labels = new ArrayList<String>();
            yearlySummaries = new ArrayList<>();
            schedule = new ArrayList<LoanRow>();
            tempSchedule = new ArrayList<LoanRow>();
            schedule = buildSchedule();
            // The first group covers only the months left in the current year, later groups cover 12 months each
            int i = 12 - startMonth;
            LoanRow monthRow;
            // Running totals for the year group being filled; they are reset each time a group
            // closes.
            Double totalPrincipal = (double) 0, totalInt = (double) 0, totalBal = (double) 0;
            YearGroup yearSummary = new YearGroup();
            ArrayList<LoanRow> groupRows = new ArrayList<LoanRow>();
            int k = 0;
            for (int j = 1; j <= schedule.size(); j++) {
                monthRow = schedule.get(j - 1);
                // Each field must hold a whole number string, which buildSchedule ensures by
                // writing Math.round results as longs.
                totalPrincipal += Long.parseLong(schedule.get(j - 1).getPrincipal());
                totalInt += Long.parseLong(schedule.get(j - 1).getInterest());
                // totalBal is the latest month's closing balance, so a group's balance figure is
                // the balance left at year end.
                totalBal = (double) Long.parseLong(schedule.get(j - 1).getBalance());
                // The group is updated every month, so it always holds the totals of the rows
                // added so far and can be added to the list at any boundary.
                yearSummary.setPrincipal(String.valueOf(totalPrincipal));
                yearSummary.setBalance(String.valueOf(totalBal));
                yearSummary.setInterest(String.valueOf(totalInt));
                groupRows.add(monthRow);
                yearSummary.setRows(groupRows);
                // Trace with startMonth 9: i = 3, so the first group closes at j = 3, covering
                // three months. Then k = 9 and i = 12, and the next close is at (j + 9) % 12 == 0,
                // that is j = 15, covering months 4 to 15. With startMonth 0, groups close at 12,
                // 24 and so on.
                if ((j + k) % i == 0) {
                    k = startMonth;
                    yearlySummaries.add(yearSummary);
                    totalPrincipal = (double) 0;
                    totalInt = (double) 0;
                    totalBal = (double) 0;
                    yearSummary = new YearGroup();
                    groupRows = new ArrayList<>();
                    i = 12;
                } else if (schedule.size() == j) {
                    yearlySummaries.add(yearSummary);
                }
            }
            final ArrayList<String> groupTitles = new ArrayList<String>();
            // The adapter and list must be changed on the UI thread, so this work is posted from
            // the background thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scheduleAdapter = new LoanScheduleAdapter(ActivityLoanAmount.this, yearlySummaries, schedule, groupTitles);
                    scheduleList.setAdapter(scheduleAdapter);
                    scheduleAdapter.notifyDataSetChanged();
                    scheduleList.setVerticalScrollbarPosition(yearlySummaries.size() - 1);
                    // -1 matches no group, so the height covers all group rows plus the children
                    // of any group already open.
                    adjustListHeight(scheduleList, -1);
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("ActivityLoanAmount", "onPostExecute: ");
            // The panel's on-screen bounds act as the epicentre, so the explode animation spreads
            // out from the results area.
            final Rect bounds = new Rect();
            lly_loan_amount.getGlobalVisibleRect(bounds);
            Transition transition = new Explode();
            transition.setEpicenterCallback(new Transition.EpicenterCallback() {
                @Override
                public Rect onGetEpicenter(Transition transition) {
                    return bounds;
                }
            });
            transition.setDuration(1000L);
            // beginDelayedTransition is called before the visibility change so that this change is
            // animated over the 1000 ms set above.
            TransitionManager.beginDelayedTransition(lly_loan_amount, transition);
            lly_loan_amount.setVisibility(View.VISIBLE);
            loadingDialog.dismiss();
        }
    }
}
