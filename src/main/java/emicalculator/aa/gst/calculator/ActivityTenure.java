/*
 * Works out how many months a loan lasts from its principal, annual interest rate and monthly EMI,
 * then shows the totals and a month-by-month repayment schedule grouped by calendar year. The
 * calculate button runs onCalculateClick, which checks the three fields, counts the run in shared
 * preferences and calls calculate. calculate fills the month, year and total views and seeds the
 * rate, EMI and remaining-principal fields. CalculateTask then builds the schedule from those
 * fields with buildSchedule, groups the rows into years and hands them to the list adapter on the
 * UI thread. Billing callbacks from the processor created in onCreate reach the same path through
 * checkPurchaseAndCalculate.
 */
package emicalculator.aa.gst.calculator;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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

public class ActivityTenure extends BaseActivity implements BillingProcessor.IBillingHandler {

    /**
     * Number of schedule rows, read by buildSchedule from the month count that calculate writes to
     * tv_month_value. It is static, so every instance of this screen shares one value.
     */
    public static float totalMonths;
    @BindView(R.id.btn_calculate)
    Button btn_calculate;
    @BindView(R.id.btn_reset)
    Button btn_reset;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.btn_share)
    Button btn_share;
    @BindView(R.id.edt_emi)
    EditText edt_emi;
    @BindView(R.id.edt_interest)
    EditText edt_interest;
    @BindView(R.id.edt_principal)
    EditText edt_principal;
    @BindView(R.id.iv_amount)
    ImageView iv_amount;
    @BindView(R.id.iv_interest)
    ImageView iv_interest;
    @BindView(R.id.iv_total)
    ImageView iv_total;
    @BindView(R.id.lly_tenure)
    LinearLayout lly_tenure;
    @BindView(R.id.scroll)
    ScrollView scroll;
    @BindView(R.id.tv_currency)
    TextView tv_currency;
    @BindView(R.id.tv_currency2)
    TextView tv_currency2;
    @BindView(R.id.tv_month_value)
    TextView tv_month_value;
    @BindView(R.id.tv_number_to_word)
    TextView tv_number_to_word;
    @BindView(R.id.tv_principal_amnt)
    TextView tv_principal_amnt;
    @BindView(R.id.tv_total_interest)
    TextView tv_total_interest;
    @BindView(R.id.tv_total_payment)
    TextView tv_total_payment;
    @BindView(R.id.tv_txt_tenure)
    TextView tv_txt_tenure;
    @BindView(R.id.tv_txtintereat)
    TextView tv_txtintereat;
    @BindView(R.id.tv_txtprincipal)
    TextView tv_txtprincipal;
    @BindView(R.id.tv_years_value)
    TextView tv_years_value;
    @BindView(R.id.txt_balance)
    TextView txt_balance;
    @BindView(R.id.txt_emi)
    TextView txt_emi;
    @BindView(R.id.txt_interest)
    TextView txt_interest;
    @BindView(R.id.txt_interestlist)
    TextView txt_interestlist;
    @BindView(R.id.txt_month)
    TextView txt_month;
    @BindView(R.id.txt_princi)
    TextView txt_princi;
    @BindView(R.id.txt_principal)
    TextView txt_principal;
    @BindView(R.id.txt_tenure)
    TextView txt_tenure;
    @BindView(R.id.txt_total)
    TextView txt_total;
    @BindView(R.id.txt_year)
    TextView txt_year;
    @BindView(R.id.txt_years)
    TextView txt_years;
    LoanScheduleAdapter adapter;
    List<String> titles;
    ExpandableListView listView;
    ArrayList<LoanRow> schedule;
    ArrayList<YearGroup> yearGroups;
    ArrayList<LoanRow> tempRows;
    ArrayList<LoanRow> rows;

    SharedPreferences prefs;
    double previousPrincipal;
    double interestPart;
    /**
     * Calendar month index from 0 to 11 while buildSchedule labels rows; it wraps after 11.
     */
    int currentMonth;
    /**
     * Two-digit year, incremented whenever currentMonth wraps past December.
     */
    int currentYear;
    /**
     * Calendar month (0 to 11) taken in onCreate; CalculateTask uses it to size the first year
     * group.
     */
    int startMonth;
    /**
     * One instance taken when the activity is created; buildSchedule reads its month again, so
     * month labels start at the month this screen was opened.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Shared between calculate and buildSchedule. calculate sets remainingPrincipal to the entered
     * principal, and buildSchedule then lowers it month by month to 0, so calculate must run
     * before every schedule build.
     */
    double monthlyRate, remainingPrincipal, emi, principalPart;

    /**
     * Reads the three input fields, writes the month count, rounded years and totals to the result
     * views, then seeds monthlyRate, emi and remainingPrincipal for buildSchedule and hides the
     * keyboard. A field that does not parse throws NumberFormatException; onCalculateClick checks
     * the fields before this runs.
     */
    private void calculate() {

        tv_month_value.setText(calculateMonths(
                Double.valueOf(Double.parseDouble(edt_principal.getText().toString().replace(",", ""))),
                Double.valueOf(Double.parseDouble(edt_interest.getText().toString())),
                Double.valueOf(Double.parseDouble(edt_emi.getText().toString()))
        ));


        // Years are the months divided by 12 and rounded to the nearest whole year: 70 months
        // gives 5.83 and shows 6.
        float years = Float.parseFloat(tv_month_value.getText().toString()) / 12;

        tv_years_value.setText(String.valueOf(Math.round(years)));

        // Total interest is EMI times months minus principal, in float arithmetic. With EMI 2000,
        // 70 months and principal 100000 this gives 140000 - 100000 = 40000. The minus sign is
        // removed wherever this value is shown.
        float interestAmount = subtract(multiply(Float.parseFloat(edt_emi.getText().toString()),
                Float.valueOf(tv_month_value.getText().toString())),
                Float.parseFloat(edt_principal.getText().toString().replace(",", ""))
        );


        // Principal text of 18 or more characters gets a smaller font so that it fits the view.
        if (edt_principal.getText().toString().length() >= 18) {
            tv_principal_amnt.setTextSize(12.0f);
        }
        // The principal is shown exactly as typed, including its grouping commas.
        tv_principal_amnt.setText(edt_principal.getText().toString());

        String interestText = String.valueOf(interestAmount);

        // Font size for the interest view is chosen from the length of the formatted text, not the
        // raw float string.
        if (FormatUtils.formatIndian(interestText.replace("-", "")).length() >= 18) {
            tv_total_interest.setTextSize(10.0f);
        }
        String paymentText = String.valueOf(
                Float.valueOf(edt_principal.getText().toString().replace(",", "")).floatValue() +
                        Float.valueOf(tv_total_interest.getText().toString().replace(",", "")).floatValue()
        );
        // Only the length of paymentText is used here, to choose the font size of the payment
        // view.
        if (FormatUtils.formatIndian(paymentText).length() >= 18) {
            tv_total_payment.setTextSize(10.0f);
        }
        // A stored "position" of 3 selects Indian digit grouping; any other value, including the
        // default 0 when nothing is stored, selects Western grouping. The total payment is set
        // after the interest view and parses that view's text back with its commas removed, so it
        // uses the new interest figure.
        if (BaseActivity.prefStore.getInt("position", 0) == 3) {
            tv_total_interest.setText(FormatUtils.formatIndian(interestText.replace("-", "")));
            tv_total_payment.setText(FormatUtils.formatIndian(String.valueOf(
                    Float.valueOf(edt_principal.getText().toString().replace(",", "")).floatValue() + Float.valueOf(tv_total_interest.getText().toString().replace(",", "")).floatValue()
            )));
        } else {
            tv_total_interest.setText(FormatUtils.formatWestern(interestText.replace("-", "")));
            tv_total_payment.setText(FormatUtils.formatWestern(String.valueOf(
                    Float.valueOf(edt_principal.getText().toString().replace(",", "")).floatValue() + Float.valueOf(tv_total_interest.getText().toString().replace(",", "")).floatValue()
            )));
        }

        String annualRate = edt_interest.getText().toString();
        // Monthly rate as a fraction: 12 percent a year gives 12 / 12 / 100 = 0.01.
        monthlyRate = Double.parseDouble(annualRate) / 12.0 / 100.0;
        emi = Double.parseDouble(edt_emi.getText().toString().replace(",", ""));


        // Starting balance for buildSchedule, read back from the principal view with commas
        // removed.
        remainingPrincipal = Double.parseDouble(tv_principal_amnt.getText().toString().replace(",", ""));

        Double.parseDouble(tv_month_value.getText().toString());
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(edt_interest.getWindowToken(), 0);



    }



    /**
     * Goes through onBackPressed, so navigation is left to ActivityNavigator.goBack.
     */
    @OnClick public void Back() {
        onBackPressed();
    }
    /**
     * Checks the inputs, bumps the stored run counter, runs calculate, and starts CalculateTask
     * unless the month count is "0". When it is "0", both result areas are hidden and a toast is
     * shown.
     */
    @OnClick public void onCalculateClick() {

        // Fields are checked in order: principal, then EMI, then interest. Only an empty field, the
        // exact text "0" or text that is not a number is rejected here.
        if (!TextUtils.isEmpty(edt_principal.getText().toString()) && !edt_principal.getText().toString().equalsIgnoreCase("0") && isNumber(edt_principal.getText().toString().replace(",", ""))) {
            if (!TextUtils.isEmpty(edt_emi.getText().toString()) && !edt_emi.getText().toString().equalsIgnoreCase("0") && isNumber(edt_emi.getText().toString())) {
                if (!TextUtils.isEmpty(edt_interest.getText().toString()) && !edt_interest.getText().toString().equalsIgnoreCase("0") && isNumber(edt_interest.getText().toString())) {
                    // The run count is stored under "count" in the "PREFERENCE_DATA" preferences.
                    // It is read, incremented, copied to AppState.count and written back with
                    // commit, which writes to storage synchronously on this thread.
                    prefs = getSharedPreferences("PREFERENCE_DATA", MODE_PRIVATE);
                    AppState.count = prefs.getInt("count", 0);
                    AppState.count++;
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putInt("count", AppState.count);
                    edit.commit();
                    if (BaseActivity.isPurchased()) {
                        calculate();
                        // calculateMonths returns "0" when the EMI does not exceed one month's
                        // interest, so this branch hides the results instead of building an empty
                        // schedule.
                        if (tv_month_value.getText().toString().equalsIgnoreCase("0")) {
                            scroll.setVisibility(View.GONE);
                            lly_tenure.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "please Enter Valid Entry", Toast.LENGTH_SHORT).show();
                        } else {
                            // The schedule is built off the UI thread, and CalculateTask reads the
                            // fields that calculate has just set.
                            new CalculateTask().execute((Void[]) null);
                        }
                    } else {
                        calculate();
                        if (tv_month_value.getText().toString().equalsIgnoreCase("0")) {
                            scroll.setVisibility(View.GONE);
                            lly_tenure.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "please Enter Valid Entry", Toast.LENGTH_SHORT).show();
                        } else {
                            new CalculateTask().execute((Void[]) null);
                        }
                    }
                } else { edt_interest.setError("Enter interest");
                    edt_interest.requestFocus(); }
            }else {edt_emi.setError("Enter EMI");
                edt_emi.requestFocus();}
        }else { edt_principal.requestFocus();}

    }
    /**
     * Clears the three inputs and the amount-in-words line. The result views and the schedule keep
     * their last values.
     */
    @OnClick public void ResetValue() {
        edt_emi.setText("");
        edt_interest.setText("");
        edt_principal.setText("");
        tv_number_to_word.setText("");
    }


    /**
     * The content root view is passed to FormatUtils.share, which decides what is shared.
     */
    @OnClick public void Share() {
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        FormatUtils.share(rootView, this);
    }

    public void showAd() {}

    // Purchase history restored
    @Override
    public void onPurchaseHistoryRestored() {
        Log.e("ActivityTenure", "onPurchaseHistoryRestored: ");
        // Restored purchase history leads through the same purchase check as the other billing
        // callbacks.
        checkPurchaseAndCalculate();
    }

    // Billing initialized
    @Override
    public void onBillingInitialized() {
        // AdChecker decides whether showAd is called; the purchase check runs either way.
        if (AdChecker.shouldShowAds()) {
            showAd();
        }
        checkPurchaseAndCalculate();

    }

    // Product purchased
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Logs details of the purchase, then runs the purchase check so that the stored flag is
        // updated.
        Log.e("ActivityTenure", "onProductPurchased:productId " + details.purchaseInfo.purchaseData.productId);
        Log.e("ActivityTenure", "onProductPurchased:orderId " + details.purchaseInfo.purchaseData.orderId);
        Log.e("ActivityTenure", "onProductPurchased:purchaseInfo " + details.purchaseInfo);
        Log.e("ActivityTenure", "onProductPurchased:purchaseTime " + details.purchaseInfo.purchaseData.purchaseTime);
        checkPurchaseAndCalculate();
    }

    // Billing error
    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.e("ActivityTenure", "onBillingError: ");
    }


    /**
     * Prepares the expandable list and seeds currentYear and currentMonth from the field calendar.
     * Only the group-click listener does any work; the expand, collapse and child-click listeners
     * are empty.
     */
    @SuppressLint("WrongConstant")
    public void setupListView() {
        schedule = new ArrayList<>();
        currentYear = calendar.get(Calendar.YEAR) % 100;
        currentMonth = calendar.get(Calendar.MONTH);
        listView = findViewById(R.id.lvExp);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // The click arrives before the list toggles the group, so resizeListForGroup
                // measures this group in the state it is about to take. Returning false lets the
                // list still expand or collapse it.
                resizeListForGroup(parent, groupPosition);
                return false;
            }
        });

        listView.setOnGroupExpandListener(new ExpandableListView.
                OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        // Listview Group collapsed listener
        listView.setOnGroupCollapseListener(new ExpandableListView.
                OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        // Listview on child click listener
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                return false;
            }
        });

    }

    /**
     * Binds the views and starts billing, then picks a native-ad path and sets fonts. It hides the
     * results until the first calculation, shows the stored currency symbol, and prepares the list
     * and a loading dialog that cannot be cancelled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenure);
        ButterKnife.bind(this);
        // The billing processor is created with this activity as its listener, so the billing
        // callbacks below arrive here.
        AppState.billingProcessor = BillingProcessor.newBillingProcessor(this, AppState.licenseKey, this);
        AppState.billingProcessor.initialize();
        // prefStore is created here, so calculate and the principal watcher can read "position"
        // and "symbol" only after onCreate.
        BaseActivity.prefStore = new PrefsHelper(this);

        // The preloaded native ad is used only when a config exists and its preload flag trims to
        // exactly "1"; in every other case the sequence variant is shown.
        if (AdManager.getConfig() != null && AdManager.getConfig().getIsPreloadNativeAds() != null
                && AdManager.getConfig().getIsPreloadNativeAds().trim().length() > 0
                && AdManager.getConfig().getIsPreloadNativeAds().trim().equals("1")) {
            AdManager.showNativeAdIfNeeded(this, false);

        } else {
            AdManager.showNativeSequenceAdIfNeeded(this, false);
        }
        Typeface semiBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Exo2-SemiBold.otf");
        Typeface mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/Exo2-Medium.otf");
        this.txt_tenure.setTypeface(semiBoldTypeface);
        this.txt_principal.setTypeface(semiBoldTypeface);
        this.txt_emi.setTypeface(semiBoldTypeface);
        this.tv_txtintereat.setTypeface(semiBoldTypeface);
        this.tv_txt_tenure.setTypeface(semiBoldTypeface);
        this.txt_month.setTypeface(semiBoldTypeface);
        this.tv_month_value.setTypeface(semiBoldTypeface);
        this.txt_years.setTypeface(semiBoldTypeface);
        this.tv_years_value.setTypeface(semiBoldTypeface);
        this.tv_principal_amnt.setTypeface(semiBoldTypeface);
        this.txt_interest.setTypeface(semiBoldTypeface);
        this.tv_total_interest.setTypeface(semiBoldTypeface);
        this.txt_total.setTypeface(semiBoldTypeface);
        this.tv_total_payment.setTypeface(semiBoldTypeface);
        this.edt_emi.setTypeface(mediumTypeface);
        this.edt_interest.setTypeface(mediumTypeface);
        this.edt_principal.setTypeface(mediumTypeface);
        this.tv_number_to_word.setTypeface(mediumTypeface);
        this.btn_calculate.setTypeface(mediumTypeface);
        this.btn_reset.setTypeface(mediumTypeface);
        this.btn_save.setTypeface(semiBoldTypeface);
        this.btn_share.setTypeface(semiBoldTypeface);
        this.txt_year.setTypeface(semiBoldTypeface);
        this.txt_interestlist.setTypeface(semiBoldTypeface);
        this.txt_princi.setTypeface(semiBoldTypeface);
        this.txt_balance.setTypeface(semiBoldTypeface);
        // INVISIBLE keeps the layout space; onPostExecute later reveals it with an explode
        // transition.
        lly_tenure.setVisibility(View.INVISIBLE);
        // An empty stored symbol falls back to "US$" for both currency labels.
        if ("".equals(BaseActivity.prefStore.getString("symbol"))) {
            this.tv_currency.setText("US$");
            this.tv_currency2.setText("US$");
        } else {
            this.tv_currency.setText(BaseActivity.prefStore.getString("symbol"));
            this.tv_currency2.setText(BaseActivity.prefStore.getString("symbol"));
        }
        setupListView();
        // This local calendar shadows the field of the same name; only its month is kept, as
        // startMonth.
        Calendar calendar = Calendar.getInstance();
        calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH);
        // CalculateTask shows this dialog in onPreExecute and dismisses it in onPostExecute;
        // because it cannot be cancelled, it stays up while the schedule is built.
        progressDialog = new Dialog(this);
        this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.progressDialog.setContentView(R.layout.custom_dialog);
        this.progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.progressDialog.setCancelable(false);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        Log.e("ActivityTenure", "onPointerCaptureChanged: ");
    }

    /**
     * Float product used by calculate for EMI times months; the Float argument is unboxed, so a
     * null one throws.
     */
    public float multiply(float f, Float f2) {
        return f * f2;
    }

    /**
     * Adds a watcher to the principal field that reformats the text with grouping commas and
     * writes the amount in words below it. Each call adds one more watcher.
     */
    @OnClick public void priceClick() {
        this.edt_principal.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The watcher removes itself before changing the text, because setText would
                    // otherwise call onTextChanged again from inside itself. It is added back at
                    // the end and also in the catch block.
                    ActivityTenure.this.edt_principal.removeTextChangedListener(this);
                    String enteredText = ActivityTenure.this.edt_principal.getText().toString();
                    if (!(enteredText == null || enteredText.equals(""))) {
                        // A leading dot becomes "0.", and a leading zero not followed by a dot
                        // clears the field, so typing "05" leaves it empty.
                        if (enteredText.startsWith(".")) {
                            ActivityTenure.this.edt_principal.setText("0.");
                        }
                        if (enteredText.startsWith("0") && !enteredText.startsWith("0.")) {
                            ActivityTenure.this.edt_principal.setText("");
                        }
                        String digits = ActivityTenure.this.edt_principal.getText().toString().replaceAll(",", "");
                        if (!enteredText.equals("")) {
                            // Position 3 pairs Indian grouping with NumberToWords; any other value
                            // pairs Western grouping with FormatUtils.toWords.
                            if (BaseActivity.prefStore.getInt("position", 0) == 3) {
                                ActivityTenure.this.edt_principal.setText(FormatUtils.formatIndian(digits));
                                // Moves the cursor to the end, since reformatting changes the text
                                // length.
                                ActivityTenure.this.edt_principal.setSelection(ActivityTenure.this.edt_principal.getText().toString().length());
                                // Integer.parseInt throws on a decimal point or on amounts above
                                // Integer.MAX_VALUE. The catch below then keeps the new formatting
                                // but leaves the words line unchanged.
                                String amountWords = NumberToWords.convert(Integer.parseInt(ActivityTenure.this.edt_principal.getText().toString().replace(",", "")));
                                ActivityTenure.this.tv_number_to_word.setText(amountWords);
                            } else {
                                ActivityTenure.this.edt_principal.setText(FormatUtils.formatWestern(digits));
                                ActivityTenure.this.edt_principal.setSelection(ActivityTenure.this.edt_principal.getText().toString().length());
                                String amountWords = FormatUtils.toWords(Integer.parseInt(ActivityTenure.this.edt_principal.getText().toString().replace(",", "")));
                                ActivityTenure.this.tv_number_to_word.setText(amountWords);
                            }
                        }
                    }
                    ActivityTenure.this.edt_principal.addTextChangedListener(this);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    ActivityTenure.this.edt_principal.addTextChangedListener(this);
                }
            }
        });
    }

    /**
     * Builds one LoanRow per month from remainingPrincipal and uses that field up, leaving it at
     * 0, so building again needs calculate first. Each month's interest is the previous balance
     * times the monthly rate, and the principal part is the EMI minus that interest, both rounded
     * to whole units.
     */
    public ArrayList<LoanRow> buildSchedule() {
        this.schedule = new ArrayList<>();
        this.schedule.clear();
        currentMonth = calendar.get(Calendar.MONTH);
        double annualRate = Double.parseDouble(edt_interest.getText().toString());
        this.monthlyRate = (annualRate / 12.0d) / 100.0d;
        this.emi = Double.parseDouble(edt_emi.getText().toString().replace(",", ""));
        totalMonths = Float.valueOf(tv_month_value.getText().toString()).floatValue();
        for (int i = 1; i <= totalMonths; i++) {
            LoanRow loanRow = new LoanRow();
            this.previousPrincipal = this.remainingPrincipal;
            // With a balance of 100000 and a rate of 0.01, the interest is 1000; an EMI of 2000
            // then repays 1000, leaving 99000.
            this.interestPart = (double) Math.round(this.previousPrincipal * this.monthlyRate);
            this.principalPart = (double) Math.round(this.emi - this.interestPart);
            // The last month pays whatever balance remains, so the schedule ends at a balance of 0
            // even though the rounded month count and the EMI do not match exactly.
            if (i == totalMonths) {
                this.principalPart = this.previousPrincipal;
                this.remainingPrincipal = 0.0d;
            } else {
                this.remainingPrincipal = (double) Math.round(this.previousPrincipal - this.principalPart);
            }
            // currentMonth starts from the calendar's month on every schedule.
            loanRow.setMonth("" + monthName(currentMonth));
            loanRow.setBalance(String.valueOf(Math.round(this.remainingPrincipal)));
            loanRow.setInterest(String.valueOf(Math.round(this.interestPart)));
            loanRow.setPrincipal(String.valueOf(Math.round(this.principalPart)));
            this.schedule.add(loanRow);
            // currentYear is advanced on the wrap but is not written into any row.
            currentMonth++;
            if (currentMonth > 11) {
                currentMonth = 0;
                currentYear++;
            }
        }
        return this.schedule;
    }



    /**
     * Returns the month count as text, rounded to the nearest whole month, for calculate to show
     * in tv_month_value.
     */
    public String calculateMonths(Double principal, Double annualRate, Double emi) {

        Double rate = Double.valueOf(annualRate.doubleValue() / 1200.0d);
        // Months needed to clear the loan: n = log(E / (E - P*r)) / log(1 + r), where r = annual
        // rate / 1200. Example: P = 100000, rate 12 gives r = 0.01; with E = 2000, E - P*r = 1000,
        // the ratio is 2 and log 2 / log 1.01 is about 69.66, so "70" is returned. When E is below
        // P*r the ratio is negative, the log is NaN and Math.round gives 0, which is the "0" that
        // onCalculateClick rejects. E equal to P*r only pays the interest, so it gives "0" too.
        if (emi.doubleValue() == principal.doubleValue() * rate.doubleValue()) return "0";
        // Base-10 logarithms are used; the base cancels out in the ratio, so the result is the
        // same as with natural logs.
        return String.valueOf(Math.round(Double.valueOf(Math.log10(Double.valueOf(emi.doubleValue() / (emi.doubleValue() - (principal.doubleValue() * rate.doubleValue()))).doubleValue()) / Math.log10(Double.valueOf(rate.doubleValue() + 1.0d).doubleValue())).doubleValue()));
    }

    /**
     * Shows the loading dialog, builds and groups the schedule in the background, then reveals the
     * results. The adapter is set through runOnUiThread because views may only be changed on the
     * main thread.
     */
    public class CalculateTask extends AsyncTask<Void, Void, Void> {
        public CalculateTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog(progressDialog);
            Log.e("ActivityTenure", "onPreExecute: ");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.e("ActivityTenure", "doInBackground: ");
            ActivityTenure.this.titles = new ArrayList();
            ActivityTenure.this.yearGroups = new ArrayList<>();
            ActivityTenure.this.rows = new ArrayList<>();
            ActivityTenure.this.tempRows = new ArrayList<>();
            ActivityTenure.this.rows = buildSchedule();
            // The first group holds only the months left in the current year: with startMonth 9 it
            // holds 3 rows, and every later group holds 12.
            int groupLength = 12 - ActivityTenure.this.startMonth;
            int monthOffset = 0;
            Double zero = Double.valueOf(0.0d);
            YearGroup yearGroup = new YearGroup();
            ArrayList<LoanRow> groupRows = new ArrayList<>();
            Double yearBalance = zero;
            // The three running totals all start from the same zero value.
            Double yearPrincipal = yearBalance;
            Double yearInterest = yearPrincipal;
            for (int month = 1; month <= ActivityTenure.this.rows.size(); month++) {
                LoanRow loanRow = ActivityTenure.this.rows.get(month - 1);
                // parseLong relies on buildSchedule storing whole numbers, because every stored
                // value passes through Math.round first.
                yearPrincipal = Double.valueOf(yearPrincipal.doubleValue() + ((double) Long.parseLong(ActivityTenure.this.rows.get(month - 1).getPrincipal())));
                yearInterest = Double.valueOf(yearInterest.doubleValue() + ((double) Long.parseLong(ActivityTenure.this.rows.get(month - 1).getInterest())));
                // The balance figure for a group is the closing balance of its latest month, so a
                // full group holds the balance at the end of the year.
                yearBalance = Double.valueOf((double) Long.parseLong(ActivityTenure.this.rows.get(month - 1).getBalance()));
                // Group totals are rewritten after every month, so a group that ends early, when
                // the loan ends, still carries its sums.
                yearGroup.setPrincipal(String.valueOf(yearPrincipal));
                yearGroup.setBalance(String.valueOf(yearBalance));
                yearGroup.setInterest(String.valueOf(yearInterest));
                groupRows.add(loanRow);
                yearGroup.setRows(groupRows);
                // After the first group, monthOffset is set to startMonth so that later groups
                // close on calendar-year boundaries. With startMonth 9 the next close is at
                // month = 15, since 15 + 9 = 24.
                if ((month + monthOffset) % groupLength == 0) {
                    monthOffset = ActivityTenure.this.startMonth;
                    // A full group is stored, then the totals, the group and its row list are
                    // replaced with fresh ones for the next year.
                    ActivityTenure.this.yearGroups.add(yearGroup);
                    yearBalance = zero;
                    yearPrincipal = yearBalance;
                    yearInterest = yearPrincipal;
                    yearGroup = new YearGroup();
                    groupRows = new ArrayList<>();
                    groupLength = 12;
                } else if (ActivityTenure.this.rows.size() == month) {
                    ActivityTenure.this.yearGroups.add(yearGroup);
                }
            }
            // This empty local list shadows the titles field and is what the adapter receives.
            ArrayList<String> titles = new ArrayList<>();
            ActivityTenure.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ActivityTenure.this.adapter = new LoanScheduleAdapter(ActivityTenure.this, ActivityTenure.this.yearGroups, ActivityTenure.this.rows, titles);
                    listView.setAdapter(ActivityTenure.this.adapter);
                    ActivityTenure.this.adapter.notifyDataSetChanged();
                    listView.setVerticalScrollbarPosition(ActivityTenure.this.yearGroups.size() - 1);
                    // -1 matches no group, so the height covers exactly the groups that are
                    // expanded now.
                    resizeListForGroup(listView, -1);
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            Log.e("ActivityTenure", "onPostExecute: ");
            ActivityTenure.this.scroll.setVisibility(View.VISIBLE);
            final Rect rect = new Rect();
            // The rectangle is taken before the layout becomes visible and serves as the epicenter
            // of a one-second explode transition.
            lly_tenure.getGlobalVisibleRect(rect);
            Transition transition = new Explode();
            transition.setEpicenterCallback(new Transition.EpicenterCallback() {
                @Override
                public Rect onGetEpicenter(Transition currentTransition) {
                    return rect;
                }
            });
            transition.setDuration(1000L);
            TransitionManager.beginDelayedTransition(lly_tenure, transition);
            lly_tenure.setVisibility(View.VISIBLE);
            ActivityTenure.this.progressDialog.dismiss();
        }
    }
    Dialog progressDialog = null;

    /**
     * Sets the list's height to the full measured height of its rows, so the list sits inside the
     * ScrollView without scrolling on its own. group is the position whose state is about to flip;
     * -1 measures the current state.
     */
    private void resizeListForGroup(ExpandableListView listView, int group) {
        LoanScheduleAdapter adapter = (LoanScheduleAdapter) listView.getExpandableListAdapter();
        int totalHeight = 0;

        // Rows are measured at exactly the list's width with no height limit, so each reports its
        // full natural height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < adapter.getGroupCount(); ++i) {
            View groupItem = adapter.getGroupView(i, false, null, listView);
            groupItem.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();

            // Children are counted for groups that are expanded and not being toggled, and for the
            // toggled group when it is collapsed now and about to open.
            if (
                    (
                            listView.isGroupExpanded(i)
                                    &&
                                    i != group
                    )
                            ||
                            (
                                    !listView.isGroupExpanded(i)
                                            &&
                                            i == group
                            )
            ) {
                for (int j = 0; j < adapter.getChildrenCount(i); ++j) {
                    View listItem = adapter.getChildView(i, j, false, null, listView);
                    listItem.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit between groups, so there is one fewer divider than there are groups.
        int height = totalHeight
                + (listView.getDividerHeight() * (adapter.getGroupCount() - 1));
        // A height under 10 becomes 200 pixels; with no groups the sum is minus one divider
        // height, so that case lands here.
        if (height < 10) height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
    private void showLoadingDialog(Dialog dialog) {

        dialog.setCanceledOnTouchOutside(false);
        // The loading dialog's window is made full screen before it is shown.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.show();
    }

    /**
     * Float difference used by calculate for total paid minus principal.
     */
    public float subtract(float f, float f2) {
        return f - f2;
    }

    /**
     * Takes an index from 0 to 11, as returned by Calendar.MONTH; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String monthName(int month) {
        String[] monthName = {"Jan", "Feb", "Mar", "Apr",
                "May", "Jun", "Jul", "Aug", "Sep",
                "Oct", "Nov", "Dec"};
        return monthName[month];
    }

    /**
     * Stores "yes" under "ispurchase" when the product is owned; otherwise runs onCalculateClick,
     * which with an empty principal field only moves focus to it.
     */
    private void checkPurchaseAndCalculate() {
        if (AppState.billingProcessor.isPurchased(AppState.productId)) {
            BaseActivity.prefStore.putString("ispurchase", "yes");
        } else {
            onCalculateClick();
        }
    }


    /**
     * Navigation is left entirely to ActivityNavigator.goBack, and the superclass method is not
     * called.
     */
    @Override
    public void onBackPressed() {
        ActivityNavigator.goBack(this);
    }


}
