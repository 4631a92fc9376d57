/*
 * Takes a loan amount, an annual interest rate and a tenure in years or months. It works out the
 * fixed monthly instalment, total interest and total payment, and shows a month-by-month repayment
 * schedule grouped by calendar year. Pressing calculate runs EMI(), which checks the inputs;
 * calculateEmi() then fills the result views and leaves the balance, rate and instalment in
 * fields, and only after that does CalculateTask build the schedule from those fields in the
 * background and hand year groups to an expandable list. AppState.tenureType, set by the year and
 * month toggles, decides how the tenure becomes months in every calculation. A "position"
 * preference of 3 switches number grouping and the amount in words to the Indian style.
 */
package emicalculator.aa.gst.calculator;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import emicalculator.aa.gst.helper.AppState;
import emicalculator.aa.gst.helper.FormatUtils;
import emicalculator.aa.gst.helper.NumberToWords;
import emicalculator.aa.gst.helper.PrefsHelper;
import emicalculator.ads.gst.manage.ActivityNavigator;
import emicalculator.ads.gst.manage.AdManager;

import app.loan.adapters.LoanScheduleAdapter;

import app.loan.models.LoanRow;
import app.loan.models.YearGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityEMI extends BaseActivity implements BillingProcessor.IBillingHandler {
    private static final String TAG = "ActivityEMI";

    /**
     * Written by computeEmi on each call: the rounded instalment, the parsed principal and the
     * tenure in months it was given.
     */
    static double emiAmount, tenure, principal;
    /**
     * Tenure in months, set from the tenure field by updateTotalMonths and again by buildSchedule;
     * a fractional tenure stays fractional here.
     */
    public static float totalMonths;
    @BindView(R.id.edt_principal)

    EditText edt_principal;
    @BindView(R.id.edt_tenure)
    EditText edt_tenure;
    @BindView(R.id.edt_interest)
    EditText edt_interest;
    @BindView(R.id.btn_calculate)
    Button btn_calculate;
    @BindView(R.id.txt_emi)
    TextView txt_emi;
    @BindView(R.id.txt_principal)
    TextView txt_principal;
    @BindView(R.id.txt_interest)
    TextView txt_interest;
    @BindView(R.id.txt_total)
    TextView txt_total;
    @BindView(R.id.tv_emi)
    TextView tv_emi;
    @BindView(R.id.tv_currency)
    TextView tv_currency;
    @BindView(R.id.tv_total_payment)
    TextView tv_total_payment;
    @BindView(R.id.txtemi)
    TextView tv_txtemi;
    @BindView(R.id.txtprincipal)
    TextView tv_txtprincipal;
    @BindView(R.id.txtintereat)
    TextView tv_txtintereat;
    @BindView(R.id.tv_number_to_word)
    TextView tv_number_to_word;
    @BindView(R.id.txttenure)
    TextView tv_txttenure;
    @BindView(R.id.tv_years)
    TextView tv_years;
    @BindView(R.id.tv_months)
    TextView tv_months;
    @BindView(R.id.txtprisipalamount)
    TextView tv_principal_amnt;
    @BindView(R.id.btn_share)
    Button btn_share;
    @BindView(R.id.btn_reset)
    Button btn_reset;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.lly_emicalculation)
    LinearLayout lly_emicalculation;
    @BindView(R.id.tv_total_interest)
    TextView tv_total_interest;
    @BindView(R.id.iv_back)
    LinearLayout iv_back;

    @BindView(R.id.iv_currency)
    ImageView iv_currency;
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
    @BindView(R.id.txt_interestlist)
    TextView txt_interestlist;
    @BindView(R.id.txt_princi)
    TextView txt_princi;

    @BindView(R.id.txt_balance)
    TextView txt_balance;
    /**
     * Set in onCreate to the most recently created instance of this screen.
     */
    public static ActivityEMI instance;


    /**
     * The schedule list found in initExpandableList; setListHeight casts its adapter to
     * LoanScheduleAdapter, so no other adapter type may be set on it.
     */
    ExpandableListView expandableListView;
    List<String> headers;
    SharedPreferences preferences;


    /**
     * Zero-based calendar month (0 = January) read in onCreate; CalculateTask uses it to size the
     * first year group.
     */
    int startMonth;
    /**
     * Created with the activity, and buildSchedule reads its month on each run, so schedule labels
     * start from the month this screen was created in.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Sets the list's own height to the summed measured height of its rows, so every shown row
     * fits inside the list's height. Each group header is measured at the list's width. A group's
     * children are counted when that group will be open after the click on group: an open group
     * that isn't the clicked one, or the clicked one if it is closed now, because the click
     * toggles it after this runs. Passing -1 matches no group, so the current expansion state is
     * measured as it stands.
     */
    private void setListHeight(ExpandableListView expandableListView, int group) {
        LoanScheduleAdapter scheduleListAdapter = (LoanScheduleAdapter) expandableListView.getExpandableListAdapter();
        int totalHeight = 0;
        for (int i = 0; i < scheduleListAdapter.getGroupCount(); i++) {
            int groupItemHeight = 0;
            View listItem = scheduleListAdapter.getGroupView(i, false, null, expandableListView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(expandableListView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            groupItemHeight += listItem.getMeasuredHeight();
            totalHeight += groupItemHeight;
            if ((expandableListView.isGroupExpanded(i) && i != group) || (!expandableListView.isGroupExpanded(i) && i == group)) {
                for (int childIndex = 0; childIndex < scheduleListAdapter.getChildrenCount(i); childIndex++) {
                    listItem = scheduleListAdapter.getChildView(i, childIndex, false, null,
                            expandableListView);
                    listItem.measure(View.MeasureSpec.makeMeasureSpec(expandableListView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }

        ViewGroup.LayoutParams params = expandableListView.getLayoutParams();
        // Dividers sit between groups, one fewer than the group count; with three groups and 2 px
        // dividers, 4 px is added. A total under 10 px, as with no groups, falls back to 200 px.
        int height = totalHeight + (expandableListView.getDividerHeight() * (scheduleListAdapter.getGroupCount() - 1));
        if (height < 10)
            height = 200;
        params.height = height;
        expandableListView.setLayoutParams(params);
        expandableListView.requestLayout();
    }

    /**
     * Only logs the change.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        Log.e(TAG, "onPointerCaptureChanged: ");
    }


    @OnClick(R.id.iv_back)
    public void Back() {
        hideKeyboard();
        onBackPressed();
    }


    /**
     * Maps a zero-based month index (0 = Jan, 11 = Dec) to its short name; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String monthName(int m)
    {
        String[] month = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        return month[m];
    }
    /**
     * Year groups and monthly rows built by CalculateTask for the list adapter. balance,
     * monthlyRate and emi are loaded by calculateEmi and consumed by buildSchedule, which walks
     * balance down to zero.
     */
    ArrayList<YearGroup> yearGroups;
    int currentMonth, currentYear;
    ArrayList<LoanRow> schedule, monthlyRows = new ArrayList<>(), scheduleRows;
    double interestPaid, principalPaid, balance, monthlyRate, emi, openingBalance;
    LoanScheduleAdapter adapter;
    /**
     * Wait dialog that can't be cancelled; CalculateTask shows it in onPreExecute and dismisses it
     * in onPostExecute.
     */
    Dialog progressDialog;
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emi);

        ButterKnife.bind(this);
        instance = this;
        prefStore = new PrefsHelper(ActivityEMI.this);
        AppState.billingProcessor = BillingProcessor.newBillingProcessor(this, AppState.licenseKey, this);
        AppState.billingProcessor.initialize();
        AdManager.showPriorityRateDialog(this);
        // The preloaded native ad path is taken only when the config value, trimmed, is exactly
        // "1"; a missing or different value uses the sequence ad.
        if (AdManager.getConfig() != null && AdManager.getConfig().getIsPreloadNativeAds() != null && AdManager.getConfig().getIsPreloadNativeAds().trim().length() > 0 && AdManager.getConfig().getIsPreloadNativeAds().trim().equals("1")) {
            AdManager.showNativeAdIfNeeded(this, false);
        } else {
            AdManager.showNativeSequenceAdIfNeeded(this, false);
        }

        // Both fonts load from the app's assets: semi-bold goes on labels, results and the save
        // and share buttons, medium on the inputs, the unit toggles and the calculate and reset
        // buttons.
        Typeface semiBoldFace = Typeface.createFromAsset(getAssets(), "fonts/Exo2-SemiBold.otf");
        Typeface mediumFace = Typeface.createFromAsset(getAssets(), "fonts/Exo2-Medium.otf");

        tv_txtemi.setTypeface(semiBoldFace);
        tv_number_to_word.setTypeface(mediumFace);
        tv_txtprincipal.setTypeface(semiBoldFace);
        edt_principal.setTypeface(mediumFace);
        tv_txtintereat.setTypeface(semiBoldFace);
        edt_interest.setTypeface(mediumFace);
        tv_txttenure.setTypeface(semiBoldFace);
        edt_tenure.setTypeface(mediumFace);
        tv_years.setTypeface(mediumFace);
        tv_months.setTypeface(mediumFace);
        btn_calculate.setTypeface(mediumFace);
        btn_reset.setTypeface(mediumFace);
        txt_emi.setTypeface(semiBoldFace);
        txt_principal.setTypeface(semiBoldFace);
        tv_principal_amnt.setTypeface(semiBoldFace);
        txt_interest.setTypeface(semiBoldFace);
        tv_total_interest.setTypeface(semiBoldFace);
        txt_total.setTypeface(semiBoldFace);
        tv_total_payment.setTypeface(semiBoldFace);
        btn_save.setTypeface(semiBoldFace);
        btn_share.setTypeface(semiBoldFace);
        txt_year.setTypeface(semiBoldFace);
        txt_interestlist.setTypeface(semiBoldFace);
        txt_princi.setTypeface(semiBoldFace);
        txt_balance.setTypeface(semiBoldFace);
        tv_emi.setTypeface(semiBoldFace);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH);
        AppState.tenureType = "year";
        // setRawInputType changes only the keyboard shown, a phone-style pad, without adding an
        // input filter, so the commas the principal watcher inserts are kept.
        edt_principal.setRawInputType(InputType.TYPE_CLASS_PHONE);
        iv_currency.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(ActivityEMI.this, ActivityCurrency.class));
            }
        });


        initExpandableList();
        // Built once here with a transparent background and full width, and reused by every
        // CalculateTask run.
        progressDialog = new Dialog(ActivityEMI.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.custom_dialog);
        progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The symbol is read again on each return, so a currency chosen from iv_currency shows.
        if (prefStore.getString("symbol")=="")
            tv_currency.setText("$");
        else
            tv_currency.setText(prefStore.getString("symbol"));
    }

    @SuppressLint("WrongConstant")
    public void initExpandableList() {
        schedule = new ArrayList<LoanRow>();
        scheduleRows = new ArrayList<LoanRow>();


        currentYear = (calendar.get(Calendar.YEAR)) % 100;
        currentMonth = (calendar.get(Calendar.MONTH));


        expandableListView = findViewById(R.id.lvExp);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                setListHeight(parent, groupPosition);
                return false;
            }
        });
    }


    /**
     * Builds the repayment schedule off the UI thread and then reveals the results. It needs
     * calculateEmi to have run first on the UI thread, because buildSchedule starts from the
     * balance, rate and instalment that call leaves in fields and reads the instalment text it
     * wrote.
     */
    public class CalculateTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            Log.e(TAG, "onPreExecute: ");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.e(TAG, "doInBackground: ");

            // Each list is replaced rather than cleared, so an adapter from an earlier run keeps
            // its own lists until the new adapter is set.
            headers = new ArrayList<>();
            yearGroups=new ArrayList<>();
            scheduleRows=new ArrayList<>();
            monthlyRows=new ArrayList<>();
            updateTotalMonths();
            monthlyRows = buildSchedule();
            // the first group runs to the end of the current year, later groups hold twelve months
            int groupLength = (12 - startMonth);
            int monthOffset = 0;
            ArrayList<LoanRow> monthList = new ArrayList<>();
            // Running sums for the group being filled: interest and principal add up, while
            // balance is overwritten. They are stored as String.valueOf of a Double, so a total of
            // 7885 is stored as "7885.0".
            Double totalYearInt = 0.0;
            Double totalYearPrin = 0.0;
            Double totalYearBal = 0.0;
            YearGroup yearGroup = new YearGroup();
            for (int i = 1; i <= monthlyRows.size(); i++) {
                LoanRow loanRow = new LoanRow();
                loanRow = monthlyRows.get(i - 1);
                // The row values come from String.valueOf of a rounded long, so they are integer
                // text and parseLong accepts them. The year's balance is that of its latest month.
                totalYearInt += Long.parseLong(monthlyRows.get(i - 1).getInterest());
                totalYearPrin += Long.parseLong(monthlyRows.get(i - 1).getPrincipal());
                totalYearBal = (double) Long.parseLong(monthlyRows.get(i - 1).getBalance());
                yearGroup.setInterest(String.valueOf(totalYearInt));
                yearGroup.setBalance(String.valueOf(totalYearBal));
                yearGroup.setPrincipal(String.valueOf(totalYearPrin));
                monthList.add(loanRow);
                yearGroup.setRows(monthList);
                // After the first group, monthOffset adds startMonth so the test lands on calendar
                // year ends. With startMonth = 9 (Oct), the first group closes at i = 3 (Oct to
                // Dec), and the next closes at i = 15 because 15 + 9 = 24.
                if ((i + monthOffset) % groupLength == 0) {
                    monthOffset = startMonth;
                    yearGroups.add(yearGroup);
                    totalYearInt = 0.0;
                    totalYearPrin = 0.0;
                    totalYearBal = 0.0;
                    monthList = new ArrayList<>();
                    yearGroup = new YearGroup();
                    groupLength = 12;
                } else if (monthlyRows.size() == i) {
                    yearGroups.add(yearGroup);
                }
            }

            ArrayList<String> headerlist = new ArrayList<>();
            // Views may be changed only on the UI thread, so the adapter is created and attached
            // there; the empty header list is passed as is. The list is then sized with -1 so each
            // group is measured as it currently stands.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter = new LoanScheduleAdapter(ActivityEMI.this, yearGroups, monthlyRows, headerlist);
                    expandableListView.setAdapter(adapter);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    expandableListView.setVerticalScrollbarPosition(yearGroups.size() - 1);
                    setListHeight(expandableListView, -1);
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e(TAG, "onPostExecute: ");
            final Rect epicenter = new Rect();
            lly_emicalculation.getGlobalVisibleRect(epicenter);
            Transition transition = new Explode();
            transition.setEpicenterCallback(new Transition.EpicenterCallback() {
                @Override
                public Rect onGetEpicenter(Transition transition) {
                    return epicenter;
                }
            });

            transition.setDuration(1000);

            TransitionManager.beginDelayedTransition(lly_emicalculation, transition);

            lly_emicalculation.setVisibility(View.VISIBLE);
            progressDialog.dismiss();
        }
    }

    /**
     * Runs from the initialize, purchase and restore billing callbacks. If the product is owned,
     * only "ispurchase" = "yes" is stored; otherwise EMI() runs, and with empty fields that just
     * moves focus to the principal field.
     */
    private void checkPurchaseAndCalculate() {
        if (AppState.billingProcessor.isPurchased(AppState.productId)) {
            prefStore.putString("ispurchase", "yes");
        } else {
            EMI();
        }
    }

    @OnClick(R.id.btn_calculate)
    public void EMI() {

        // Checks run in the order principal, interest, tenure. Focus goes to the first empty, "0"
        // or not a number field, and nothing is calculated.
        if (TextUtils.isEmpty(edt_principal.getText().toString()) || edt_principal.getText().toString().equalsIgnoreCase("0") || !isNumber(edt_principal.getText().toString().replace(",", ""))) {
            // The principal field only gets focus, with no error text, unlike the other two
            // fields.
            edt_principal.requestFocus();
        }
        else if (TextUtils.isEmpty(edt_interest.getText().toString()) || edt_interest.getText().toString().equalsIgnoreCase("0") || !isNumber(edt_interest.getText().toString())) {
            edt_interest.setError("Enter Interest Rate");
            edt_interest.requestFocus();
        }
        else if (TextUtils.isEmpty(edt_tenure.getText().toString()) || edt_tenure.getText().toString().equalsIgnoreCase("0") || !isNumber(edt_tenure.getText().toString())) {
            edt_tenure.setError("Enter Years/months");
            edt_tenure.requestFocus();
        }
        else {
            // Each calculation that passes the checks adds one to the stored "count", starting
            // from 0 when it is absent, so the first stores 1; commit writes it synchronously
            // before the calculation runs.
            preferences = getSharedPreferences("PREFERENCE_DATA", 0);
            int launchCount = preferences.getInt("count", 0);
            AppState.count = launchCount;
            AppState.count=AppState.count + 1;

            SharedPreferences.Editor editor=preferences.edit();
            editor.putInt("count", AppState.count);
            editor.commit();


            // calculateEmi must finish before the task starts, because the task reads the
            // instalment text and the balance, rate and instalment fields that calculateEmi sets.
            if (isPurchased()) {
                calculateEmi();
                new CalculateTask().execute((Void[]) null);
            } else {
                calculateEmi();
                new CalculateTask().execute((Void[]) null);
            }
        }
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

    /**
     * Converts the tenure field to months using the selected unit: "2" gives 24 in years and 2 in
     * months. Any other unit leaves totalMonths unchanged, and a non-numeric field throws
     * NumberFormatException.
     */
    public void updateTotalMonths()
    {
        if(AppState.tenureType.equalsIgnoreCase("year"))
        {
            totalMonths=Float.valueOf(edt_tenure.getText().toString())*12;
        }
        else if (AppState.tenureType.equalsIgnoreCase("month"))
        {
            totalMonths=Float.valueOf(edt_tenure.getText().toString());
        }
    }

    /**
     * Turns an annual percentage into a monthly fraction: 12 gives 12 / 12 / 100 = 0.01.
     */
    public float monthlyRate(float annualRate) {
        return annualRate / 12 / 100;
    }

    public float yearsToMonths(float years) {
        return years * 12;
    }


    /**
     * The instalment times the months gives the total paid; subtract then takes away the principal
     * to leave the total interest.
     */
    public float multiply(float emi, Float months) {

        return emi * months;
    }

    public float subtract(float totalInterest, float principle) {
        return totalInterest - principle;
    }


    @Override
    public void onBackPressed() {

        ActivityNavigator.goBack(ActivityEMI.this);

    }

    @OnClick(R.id.btn_reset)
    public void ResetValue() {
        edt_principal.setText("");
        edt_interest.setText("");
        edt_tenure.setText("");
        tv_number_to_word.setText("");

    }

    @OnClick(R.id.btn_save)
    public void Save() {
        Intent intent = new Intent(ActivityEMI.this, ActivitySave.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(AppState.EXTRA_TOTAL_PAYMENT, tv_total_payment.getText().toString());
        intent.putExtra(AppState.EXTRA_EMI,tv_emi.getText().toString());
        intent.putExtra(AppState.EXTRA_INTEREST,edt_interest.getText().toString());
        intent.putExtra(AppState.EXTRA_TENURE,edt_tenure.getText().toString());
        intent.putExtra(AppState.EXTRA_TOTAL_INTEREST,tv_total_interest.getText().toString());
        intent.putExtra(AppState.EXTRA_AMOUNT,edt_principal.getText().toString());
        AdManager.openFullscreenOrNext(ActivityEMI.this, intent);
    }

    @OnClick(R.id.btn_share)
    public void Share() {

        View content = getWindow().getDecorView().findViewById(android.R.id.content);
        FormatUtils.share(content, ActivityEMI.this);
    }

    @OnClick(R.id.edt_principal)
    public void priceClick() {
        edt_principal.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    edt_principal.removeTextChangedListener(this); //avoid infinite loop
                    String value = edt_principal.getText().toString();
                    // A leading "." becomes "0.", and a leading 0 not followed by "." empties the
                    // field, so "05" is cleared rather than turned into 5.
                    if (value != null && !value.equals("")) {
                        if (value.startsWith(".")) {
                            edt_principal.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            edt_principal.setText("");

                        }
                        String str = edt_principal.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            if (prefStore.getInt("position", 0)==3)
                            {
                                edt_principal.setText(FormatUtils.formatIndian(str));
                                edt_principal.setSelection(edt_principal.getText().toString().length());

                                // Integer.parseInt accepts only whole numbers within int range, so
                                // a decimal or an amount above 2147483647 throws here after the
                                // regrouped text is set; the words are then not updated.
                                String words = NumberToWords.convert(Integer.parseInt(edt_principal.getText().toString().replace(",", "")));
                                tv_number_to_word.setText(words);

                            }
                            else
                            {
                                edt_principal.setText(FormatUtils.formatWestern(str));
                                edt_principal.setSelection(edt_principal.getText().toString().length());


                                String words = FormatUtils.toWords(Integer.parseInt(edt_principal.getText().toString().replace(",", "")));
                                tv_number_to_word.setText(words);

                            }


                    }
                    edt_principal.addTextChangedListener(this);

                } catch (Exception ex) {
                    // Re-adding the watcher in the catch keeps it active after a failed rewrite;
                    // without it the field would stop being formatted.
                    ex.printStackTrace();
                    edt_principal.addTextChangedListener(this);
                }

            }

            public void afterTextChanged(Editable s) {


            }
        });
    }


    public void calculateEmi()
    {
        final String principal = edt_principal.getText().toString().replace(",", "");
        final String interest = edt_interest.getText().toString();
        final String tenure = edt_tenure.getText().toString();
        String emi = "";
        float priceActual = Double.valueOf(String.valueOf(principal)).longValue();

        float interestd = Float.parseFloat(interest);
        float years = Float.parseFloat(tenure);

        float monthInterest = monthlyRate(interestd);
        String mode = AppState.tenureType;

        // tenure in months, zero for an unknown unit
        float months;
        if (mode == "year") {
            months = yearsToMonths(years);
        } else if (mode == "month") {
            months = years;
        } else {
            months = 0;
        }
        emi = computeEmi(principal.replace(",", ""), String.valueOf(months), interest);

        // computeEmi returns grouped text, so the commas are removed before it is parsed back to a
        // number.
        float EMI = Float.parseFloat(emi.replace(",", ""));


        float wholeEmi = Double.valueOf(String.valueOf(EMI)).longValue();

        float totalInterest = multiply(wholeEmi, months);
        totalInterest = subtract(totalInterest, Double.valueOf(String.valueOf(principal)).longValue());
        float totalPayment = priceActual + totalInterest;


        double emi1 = Double.valueOf(String.valueOf(EMI));
        float emiWhole = Double.valueOf(String.valueOf(emi1)).longValue();
        String emiamount=String.valueOf(Double.valueOf(String.valueOf(emiWhole)).longValue());
        // Results of 15 or more digits get a smaller text size. The instalment goes back to 20
        // otherwise, while the other three views only ever shrink and keep the smaller size on
        // later calculations.
        if (emiamount.length()>=15)
            tv_emi.setTextSize(12);
        else
            tv_emi.setTextSize(20);
        long totalInterest1 = Double.valueOf(String.valueOf(totalInterest)).longValue();
        String totalinterestamount=String.valueOf(totalInterest1);
        if (totalinterestamount.length()>=15)
            tv_total_interest.setTextSize(10);
        long totalPayment1 = Double.valueOf(String.valueOf(totalPayment)).longValue();
        String totalpaymentamount=String.valueOf(totalPayment1);
        if (totalpaymentamount.length()>=15)
            tv_total_payment.setTextSize(10);
        double PriceActual = Double.valueOf(String.valueOf(principal));
        String priceamount=String.valueOf(PriceActual);
        if (priceamount.length()>=15)
            tv_principal_amnt.setTextSize(10);
        tv_principal_amnt.setText(edt_principal.getText().toString());
        // A position of 3 selects Indian grouping for all three results; any other value selects
        // Western grouping.
        if (prefStore.getInt("position", 0)==3)
        {
            tv_emi.setText(FormatUtils.formatIndian(emiamount));
            tv_total_interest.setText(FormatUtils.formatIndian(String.valueOf(totalInterest1)));
            tv_total_payment.setText(FormatUtils.formatIndian(String.valueOf(totalPayment1)));
        }
        else
        {
            tv_emi.setText(FormatUtils.formatWestern(emiamount));
            tv_total_interest.setText(FormatUtils.formatWestern(String.valueOf(totalInterest1)));
            tv_total_payment.setText(FormatUtils.formatWestern(String.valueOf(totalPayment1)));
        }



        // These reads prepare buildSchedule. The instalment is taken back from the text just
        // shown, so the schedule uses the same whole-number instalment as the summary, and balance
        // starts again at the full principal.
        monthlyRate = Double.parseDouble(edt_interest.getText().toString());
        monthlyRate = monthlyRate / 12 / 100;
        this.emi = Double.parseDouble(tv_emi.getText().toString().replace(",", ""));
        balance = Double.parseDouble(edt_principal.getText().toString().replace(",", ""));
        Double.parseDouble(edt_tenure.getText().toString());

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(btn_calculate.getWindowToken(), 0);

    }


    public String computeEmi(String principalText, String time, String interest)
    {
        // emiAmount and principal are zeroed first, so a parse failure leaves them at zero rather
        // than at the previous call's values.
        emiAmount = 0.0;
        principal = 0.0;

        principal = Double.parseDouble(principalText.replaceAll(",", ""));
        tenure = Double.parseDouble(time);
        double r = Double.parseDouble(interest);
        r = (r / 12) / 100;
        // A zero rate gives 0/0, NaN, which Math.round turns into 0; zero months with a positive
        // rate gives infinity, which rounds to Long.MAX_VALUE.
        double d1 = Math.pow((1 + r), tenure);

        emiAmount = Math.round(((r * principal) * d1) / (d1 - 1));

        String s=prefStore.getInt("position", 0)==3? FormatUtils.formatIndian(String.valueOf(Double.valueOf(String.valueOf(emiAmount)).longValue())):FormatUtils.formatWestern(String.valueOf(Double.valueOf(String.valueOf(emiAmount)).longValue()));

        return s;
    }

    @Override
    public void onBillingInitialized() {
        checkPurchaseAndCalculate();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails purchaseResult) {
        Log.e(TAG, "onProductPurchased:productId " + purchaseResult.purchaseInfo.purchaseData.productId);
        Log.e(TAG, "onProductPurchased:orderId " + purchaseResult.purchaseInfo.purchaseData.orderId);
        Log.e(TAG, "onProductPurchased:purchaseInfo " + purchaseResult.purchaseInfo);
        Log.e(TAG, "onProductPurchased:purchaseTime " + purchaseResult.purchaseInfo.purchaseData.purchaseTime);
        checkPurchaseAndCalculate();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e(TAG, "onPurchaseHistoryRestored: ");
        checkPurchaseAndCalculate();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.e(TAG, "onBillingError: ");
    }

    public ArrayList<LoanRow> buildSchedule() {


        schedule = new ArrayList<>();
        schedule.clear();
        currentMonth = calendar.get(Calendar.MONTH);

        double interest = Double.parseDouble(edt_interest.getText().toString());
        monthlyRate = (interest) / 12 / 100;
        emi = Double.parseDouble(tv_emi.getText().toString().replace(",", ""));
        if(AppState.tenureType.equalsIgnoreCase("year"))
        {
            totalMonths=Float.valueOf(edt_tenure.getText().toString())*12;
        }
        else if (AppState.tenureType.equalsIgnoreCase("month"))
        {
            totalMonths=Float.valueOf(edt_tenure.getText().toString());
        }

        // i is compared with the float totalMonths, so the loop runs the whole part of it: 1.5
        // years gives 18 rows.
        for (int i = 1; i <= totalMonths; i++) {
            LoanRow loanRow = new LoanRow();
            openingBalance = balance;

            // Interest is the balance times the monthly rate, rounded, and principal is the rest
            // of the instalment. With 100000 at 1% and an instalment of 8885, month one has
            // interest 1000, principal 7885 and balance 92115. The final month takes the whole
            // remaining balance as principal, which absorbs rounding drift, so its principal can
            // differ from the others while the balance ends at 0.
            interestPaid = (balance * monthlyRate);
            interestPaid = Math.round(interestPaid);

            principalPaid = Math.round(emi - interestPaid);
            if (i == totalMonths) {
                principalPaid = balance;
                balance = 0;
            } else {
                balance = openingBalance - principalPaid;
                balance = Math.round(balance);
            }
            loanRow.setMonth("" + monthName(currentMonth));
            loanRow.setBalance(String.valueOf(Math.round(balance)));
            loanRow.setInterest(String.valueOf(Math.round(interestPaid)));
            loanRow.setPrincipal(String.valueOf(Math.round(principalPaid)));
            schedule.add(loanRow);
            // The month label advances and wraps from Dec (11) back to Jan (0). Each schedule
            // starts labelling from the current month again.
            currentMonth++;
            if (currentMonth > 11) {
                currentMonth = 0;
                currentYear++;
            }
        }
        return schedule;
    }


    public void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }





}
