/*
 * Shows one saved loan's details, received as Intent extras, and works out how much of it has been
 * paid by today. onCreate fills the text views and then runs calculateDuration on the first EMI
 * date and today, which stores the count of EMIs due so far in monthDiff. formatTenureRemaining
 * and calculatePaidPercent read monthDiff along with the displayed tenure, EMI and total repayment
 * texts, so they must run after calculateDuration. calculatePaidPercent also leaves paidAmount and
 * remainingAmount for the paid and remaining views. The final texts are copied into string fields
 * that shareDetails turns into plain text, while EditProfile sends the displayed texts on to the
 * edit screen.
 */
package emicalculator.aa.gst.calculator;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspiration.gstcalculator.R;

import emicalculator.ads.gst.manage.ActivityNavigator;
import emicalculator.ads.gst.manage.AdManager;
import emicalculator.aa.gst.helper.AdChecker;
import emicalculator.aa.gst.helper.AppState;
import emicalculator.aa.gst.helper.FormatUtils;
import emicalculator.aa.gst.helper.PrefsHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ActivityLoanProfileDetail extends BaseActivity {
    @BindView(R.id.btn_edit)
    Button btn_edit;
    @BindView(R.id.btn_share)
    Button btn_share;
    /**
     * The launching intent, kept from onCreate because calculatePaidPercent, formatTenureRemaining
     * and EditProfile read its "year_month" extra later.
     */
    private Intent intent;
    /**
     * Set by calculatePaidPercent as EMIs counted times the EMI amount, e.g. 14 × 2000 = 28000.
     */
    private float paidAmount;
    /**
     * Total repayment minus paidAmount; it goes negative once paidAmount passes the total, and
     * onCreate shows it without the sign.
     */
    private float remainingAmount;
    /**
     * Whole days between the first EMI date and today, set by calculateDuration.
     */
    private long totalDays;
    /**
     * Calendar-year difference only, so December of one year to January of the next gives 1
     * although they are one month apart.
     */
    private int yearDiff;
    /**
     * Number of EMIs counted as due by today, set by calculateDuration; never negative.
     */
    private int monthDiff;

    @BindView(R.id.iv_back)
    LinearLayout iv_back;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar seek_bar;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.tv_bank)
    TextView tv_bank;
    @BindView(R.id.tv_emi)
    TextView tv_emi;
    @BindView(R.id.tv_emi_date)
    TextView tv_emi_date;
    @BindView(R.id.tv_interest)
    TextView tv_interest;
    @BindView(R.id.tv_loan)
    TextView tv_loan;
    @BindView(R.id.tv_loan_ac_no)
    TextView tv_loan_ac_no;
    @BindView(R.id.tv_loan_date)
    TextView tv_loan_date;
    @BindView(R.id.tv_loan_name)
    TextView tv_loan_name;
    @BindView(R.id.tv_loan_paid)
    TextView tv_loan_paid;
    @BindView(R.id.tv_loan_remain)
    TextView tv_loan_remain;
    @BindView(R.id.tv_process_fee)
    TextView tv_process_fee;
    @BindView(R.id.tv_tenure)
    TextView tv_tenure;
    @BindView(R.id.tv_tenure_remain)
    TextView tv_tenure_remain;
    @BindView(R.id.tv_total_interest)
    TextView tv_total_interest;
    @BindView(R.id.tv_total_repayment)
    TextView tv_total_repayment;
    @BindView(R.id.tv_txtloan_profile)
    TextView tv_txtloan_profile;
    @BindView(R.id.txt_amount)
    TextView txt_amount;
    @BindView(R.id.txt_bank)
    TextView txt_bank;
    @BindView(R.id.txt_emi)
    TextView txt_emi;
    @BindView(R.id.txt_emi_date)
    TextView txt_emi_date;
    @BindView(R.id.txt_interest)
    TextView txt_interest;
    @BindView(R.id.txt_loan_ac_no)
    TextView txt_loan_ac_no;
    @BindView(R.id.txt_loan_date)
    TextView txt_loan_date;
    @BindView(R.id.txt_process_fee)
    TextView txt_process_fee;
    @BindView(R.id.txt_tenure)
    TextView txt_tenure;
    @BindView(R.id.txt_tenure_remain)
    TextView txt_tenure_remain;
    @BindView(R.id.txt_total_interest)
    TextView txt_total_interest;
    @BindView(R.id.txt_total_repayment)
    TextView txt_total_repayment;
    /**
     * Scales by 10^places, rounds to a long with halves going toward positive infinity, and scales
     * back. For example, 23.3333 with 2 places becomes 2333.33, rounds to 2333 and gives 23.33. A
     * negative places value throws IllegalArgumentException.
     */
    public static double roundTo(double value, int places) {
        if (places >= 0) {
            double pow = (long) Math.pow(10.0d, places);
            return Math.round(value * pow) / pow;
        }
        throw new IllegalArgumentException();
    }

    @OnClick
    public void Back() {
        onBackPressed();
    }

    /**
     * Called by the view binding when btn_edit is clicked. Passes the texts as currently
     * displayed, so EMI and total interest arrive in their formatted form, and forwards the
     * incoming "year_month" extra unchanged.
     */
    @OnClick
    public void EditProfile() {
        Intent editIntent = new Intent(this, ActivityProfileEdit.class);
        editIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        editIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        editIntent.putExtra(AppState.EXTRA_EMI, this.tv_emi.getText().toString());
        editIntent.putExtra(AppState.EXTRA_INTEREST, this.tv_interest.getText().toString());
        // Any "(year)" or "(months)" suffix is removed so only the number is passed.
        editIntent.putExtra(AppState.EXTRA_TENURE, this.tv_tenure.getText().toString().replace("(year)", "").replace("(months)", ""));
        editIntent.putExtra(AppState.EXTRA_AMOUNT, this.tv_amount.getText().toString());
        editIntent.putExtra(AppState.EXTRA_TOTAL_INTEREST, this.tv_total_interest.getText().toString());
        editIntent.putExtra(AppState.EXTRA_LOAN_NAME, this.tv_loan_name.getText().toString());
        editIntent.putExtra(AppState.EXTRA_BANK, this.tv_bank.getText().toString());
        editIntent.putExtra(AppState.EXTRA_TOTAL_PAYMENT, this.tv_total_repayment.getText().toString());
        editIntent.putExtra(AppState.EXTRA_PROCESS_FEE, this.tv_process_fee.getText().toString());
        editIntent.putExtra(AppState.EXTRA_LOAN_DATE, this.tv_loan_date.getText().toString());
        editIntent.putExtra(AppState.EXTRA_EMI_DATE, this.tv_emi_date.getText().toString());
        editIntent.putExtra(AppState.EXTRA_TOTAL_PAYMENT, this.tv_total_repayment.getText().toString());
        editIntent.putExtra(AppState.EXTRA_LOAN_AC_NO, this.tv_loan_ac_no.getText().toString());
        editIntent.putExtra("year_month", this.intent.getStringExtra("year_month"));

        // The intent is handed to AdManager.openFullscreenOrNext rather than started here.
        AdManager.openFullscreenOrNext(this, editIntent);
    }

    /**
     * Click handler for btn_share, wired by the view binding.
     */
    @OnClick
    public void Share() {
        shareDetails();
    }

    /**
     * A snapshot of the displayed values, filled at the end of onCreate and read only by
     * shareDetails; until then they are null and would be shared as the text "null".
     */
    String loanAccountNo;

    String bankName;
    String amount;
    String interestRate;
    String tenure;
    String tenureRemaining;
    String emi;
    String processFee;
    String loanDate;
    String emiDate;
    String totalInterest;
    String loanPaid;
    String loanRemaining;
    String totalRepayment;

    // Percentage of the total repayment already paid; also stores the paid and remaining amounts.
    public float calculatePaidPercent() {
        // Requires the "year_month" extra: when it is absent, getStringExtra returns null and
        // equalsIgnoreCase throws.
        if (this.intent.getStringExtra("year_month").equalsIgnoreCase("year")) {
            Float.valueOf(this.tv_tenure.getText().toString().replace("(year)", "").replace("(months)", "")).floatValue();
            Float.valueOf(this.tv_tenure.getText().toString().replace("(year)", "").replace("(months)", "")).floatValue();
        } else if (this.intent.getStringExtra("year_month").equalsIgnoreCase("month")) {
            Float.valueOf(this.tv_tenure.getText().toString().replace("(year)", "").replace("(months)", "")).floatValue();
            Float.valueOf(this.tv_tenure.getText().toString().replace("(year)", "").replace("(months)", "")).floatValue();
        }
        // Commas are stripped so grouped text such as "2,000" parses. This line needs monthDiff
        // from calculateDuration; 14 EMIs of 2,000 give 28000.
        this.paidAmount = this.monthDiff * Float.valueOf(this.tv_emi.getText().toString().replace(",", ""));
        // With a total repayment of 120,000 this gives 28000 × 100 / 120000 ≈ 23.33. A zero total
        // yields Infinity or NaN under float division instead of an exception.
        float percent = (this.paidAmount * 100.0f) / Float.valueOf(this.tv_total_repayment.getText().toString().replace(",", ""));
        this.remainingAmount = Float.valueOf(this.tv_total_repayment.getText().toString().replace(",", "")) - this.paidAmount;
        return percent;
    }

    /**
     * Returns, as text and without its sign, the gap between the months counted so far and the
     * full tenure in months. Under "year" the tenure is first converted to months, e.g. 14 − 5 ×
     * 12 = −46.0 becomes "46.0". Under "month" the tenure is used as is, and any other value gives
     * "0.0".
     */
    public String formatTenureRemaining(long years, long months) {
        float monthsLeft;
        long yearsPart = years / 30 / 12;
        long monthsPart = months / 30;
        // The tenure text must be a plain number once the suffixes are removed; otherwise
        // Float.valueOf throws NumberFormatException.
        if (this.intent.getStringExtra("year_month").equalsIgnoreCase("year")) {
            Float.valueOf(this.tv_tenure.getText().toString().replace("(year)", "").replace("(months)", "")).floatValue();
            monthsLeft = months - (Float.valueOf(this.tv_tenure.getText().toString().replace("(year)", "").replace("(months)", "")) * 12.0f);
        } else if (this.intent.getStringExtra("year_month").equalsIgnoreCase("month")) {
            monthsLeft = months - Float.valueOf(this.tv_tenure.getText().toString().replace("(months)", ""));
        } else {
            monthsLeft = 0.0f;
        }
        // Removing '-' returns the magnitude of the difference.
        return String.valueOf(monthsLeft).replace("-", "");
    }

    /**
     * Counts EMIs due from fromDate (first EMI) up to toDate (today) by calendar month and ignores
     * the day of month. For example, January 5 to March 10 of the same year counts 2 − 0 + 1 = 3,
     * which includes the first EMI's own month.
     */
    public void calculateDuration(Date fromDate, Date toDate) {
        Calendar startCalendar = new GregorianCalendar();
        startCalendar.setTime(fromDate);
        Calendar endCalendar = new GregorianCalendar();
        endCalendar.setTime(toDate);
        this.yearDiff = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
        // When the first EMI falls today or later, no extra month is added and a negative count is
        // clamped to 0. For example, today in March with the first EMI in June gives 2 − 5 = −3,
        // stored as 0.
        if (fromDate.getTime() >= toDate.getTime()) {
            this.monthDiff = (this.yearDiff * 12) + endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);
            if (this.monthDiff < 0) {
                this.monthDiff = 0;
            }
        } else {
            this.monthDiff = ((this.yearDiff * 12) + endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH)) + 1;
        }
        // Elapsed milliseconds, negative when fromDate is later. Only totalDays is kept; the hour,
        // minute and second split goes to standard output.
        long time = toDate.getTime() - fromDate.getTime();
        System.out.println("startDate : " + fromDate);
        System.out.println("endDate : " + toDate);
        System.out.println("different : " + time);
        // 86,400,000 ms per day; integer division truncates toward zero.
        this.totalDays = time / 86400000;
        long dayRemainder = time % 86400000;
        long hours = dayRemainder / 3600000;
        long hourRemainder = dayRemainder % 3600000;
        System.out.printf("%d days, %d hours, %d minutes, %d seconds%n", new Object[]{Long.valueOf((this.totalDays / 3) / 12), Long.valueOf(hours), Long.valueOf(hourRemainder / 60000), Long.valueOf((hourRemainder % 60000) / 1000)});
    }

    /**
     * Labels for the shared text, one per snapshot field, in the order shareDetails writes them.
     */
    String labelLoanAccountNo = "Loan A/C No";
    String labelBank = "Bank";
    String labelAmount = "Amount";
    String labelInterest = "Intrest%";
    String labelTenure = "Tenure";
    String labelTenureRemaining = "Tenure Remaining";
    String labelEmi = "EMI";
    String labelProcessFee = "Process Fee";
    String labelLoanDate = "Loan Date";
    String labelFirstEmiDate = "First EMI Date";
    String labelTotalInterest = "Total Interest";
    String labelLoanPaid = "Loan paid";
    String labelLoanRemaining = "Loan Remaining";
    String labelTotalRepayment = "Total Repayment";

    /**
     * Builds one "label    :  value" line per field and offers the text through the system chooser
     * as an ACTION_SEND of type text/plain. The values come from the onCreate snapshot, not from
     * the views at share time.
     */
    public void shareDetails() {
        String shareText = this.labelLoanAccountNo + "    :  " + this.loanAccountNo + "\n" + this.labelBank + "    :  " + this.bankName + "\n" + this.labelAmount + "    :  " + this.amount + "\n" + this.labelInterest + "    :  " + this.interestRate + "\n" + this.labelTenure + "    :  " + this.tenure + "\n" + this.labelTenureRemaining + "    :  " + this.tenureRemaining + "\n" + this.labelEmi + "    :  " + this.emi + "\n" + this.labelProcessFee + "    :  " + this.processFee + "\n" + this.labelLoanDate + "    :  " + this.loanDate + "\n" + this.labelFirstEmiDate + "    :  " + this.emiDate + "\n" + this.labelTotalInterest + "    :  " + this.totalInterest + "\n" + this.labelLoanPaid + "    :  " + this.loanPaid + "\n" + this.labelLoanRemaining + "    :  " + this.loanRemaining + "\n" + this.labelTotalRepayment + "    :  " + this.totalRepayment + "\n";
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("text/plain");
        shareIntent.putExtra("android.intent.extra.SUBJECT", "");
        shareIntent.putExtra("android.intent.extra.TEXT", shareText);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour for both the system back and the header back button.
        ActivityNavigator.goBack(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_loan_profile_detail);


        // Must come before any view access below, because it assigns the @BindView fields and the
        // click listeners through the generated binding.
        ButterKnife.bind(this);
        this.intent = getIntent();
        prefStore = new PrefsHelper(this);
        Typeface typefaceSemiBold = Typeface.createFromAsset(getAssets(), "fonts/Exo2-SemiBold.otf");
        Typeface typefaceMedium = Typeface.createFromAsset(getAssets(), "fonts/Exo2-Medium.otf");
        this.tv_txtloan_profile.setTypeface(typefaceSemiBold);
        this.tv_loan_name.setTypeface(typefaceSemiBold);
        this.txt_loan_ac_no.setTypeface(typefaceMedium);
        this.tv_loan_ac_no.setTypeface(typefaceMedium);
        this.txt_bank.setTypeface(typefaceMedium);
        this.tv_bank.setTypeface(typefaceMedium);
        this.txt_amount.setTypeface(typefaceMedium);
        this.tv_amount.setTypeface(typefaceMedium);
        this.txt_interest.setTypeface(typefaceMedium);
        this.tv_interest.setTypeface(typefaceMedium);
        this.txt_tenure.setTypeface(typefaceMedium);
        this.tv_tenure.setTypeface(typefaceMedium);
        this.txt_emi.setTypeface(typefaceMedium);
        this.tv_emi.setTypeface(typefaceMedium);
        this.txt_total_repayment.setTypeface(typefaceMedium);
        this.tv_total_interest.setTypeface(typefaceMedium);
        this.txt_total_interest.setTypeface(typefaceMedium);
        this.tv_emi_date.setTypeface(typefaceMedium);
        this.txt_emi_date.setTypeface(typefaceMedium);
        this.tv_loan_date.setTypeface(typefaceMedium);
        this.txt_loan_date.setTypeface(typefaceMedium);
        this.tv_process_fee.setTypeface(typefaceMedium);
        this.txt_process_fee.setTypeface(typefaceMedium);
        this.tv_total_repayment.setTypeface(typefaceMedium);
        this.btn_edit.setTypeface(typefaceMedium);
        this.btn_share.setTypeface(typefaceMedium);
        this.tv_tenure_remain.setTypeface(typefaceMedium);
        this.tv_loan_remain.setTypeface(typefaceMedium);
        this.tv_loan_paid.setTypeface(typefaceMedium);
        this.tv_loan_name.setText(this.intent.getStringExtra(AppState.EXTRA_LOAN_NAME));
        this.tv_loan_ac_no.setText(this.intent.getStringExtra(AppState.EXTRA_LOAN_AC_NO));
        this.tv_bank.setText(this.intent.getStringExtra(AppState.EXTRA_BANK));
        // Amounts of 22 characters or more get a smaller 13sp text. All three extras must be
        // present, because length() is called on what getStringExtra returns.
        if (this.intent.getStringExtra(AppState.EXTRA_AMOUNT).length() >= 22) {
            this.tv_amount.setTextSize(13.0f);
        }
        if (this.intent.getStringExtra(AppState.EXTRA_EMI).length() >= 22) {
            this.tv_emi.setTextSize(13.0f);
        }
        if (this.intent.getStringExtra(AppState.EXTRA_TOTAL_INTEREST).length() >= 22) {
            this.tv_total_interest.setTextSize(13.0f);
        }

        prefStore.getInt("position", 0);
        this.tv_amount.setText(this.intent.getStringExtra(AppState.EXTRA_AMOUNT));
        this.tv_interest.setText(this.intent.getStringExtra(AppState.EXTRA_INTEREST));
        this.tv_tenure.setText(this.intent.getStringExtra(AppState.EXTRA_TENURE));
        this.tv_emi.setText(FormatUtils.formatWestern(this.intent.getStringExtra(AppState.EXTRA_EMI)));
        this.tv_total_interest.setText(FormatUtils.formatWestern(this.intent.getStringExtra(AppState.EXTRA_TOTAL_INTEREST)));
        this.tv_process_fee.setText(this.intent.getStringExtra(AppState.EXTRA_PROCESS_FEE));
        this.tv_total_repayment.setText(this.intent.getStringExtra(AppState.EXTRA_TOTAL_PAYMENT));
        this.tv_loan_date.setText(this.intent.getStringExtra(AppState.EXTRA_LOAN_DATE));
        this.tv_emi_date.setText(this.intent.getStringExtra(AppState.EXTRA_EMI_DATE));
        // The pattern has no explicit locale, so month abbreviations are read in the device's
        // default locale and the stored EMI date must match. Today is formatted and parsed back so
        // both dates sit at midnight and compare by day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
        String today = dateFormat.format(Calendar.getInstance().getTime());
        try {
            calculateDuration(dateFormat.parse(this.tv_emi_date.getText().toString()), dateFormat.parse(today));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Strips the ".0" that String.valueOf(float) gives whole numbers, so "46.0" becomes
        // "46(months)".
        this.tv_tenure_remain.setText(formatTenureRemaining(this.yearDiff, this.monthDiff).replace(".0", "") + "(months)");
        // Must follow calculateDuration, which sets the monthDiff that calculatePaidPercent reads;
        // the result is rounded to two places, e.g. 23.333 becomes 23.33.
        float paidPercent = (float) roundTo(calculatePaidPercent(), 2);
        // A '.' decimal point whatever the locale, so Double.valueOf below can read the text back.
        DecimalFormat decimalFormat = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
        // A "position" pref of 3 selects FormatUtils.formatIndian, and any other value selects
        // formatWestern. longValue truncates amounts to whole units, and Double.valueOf also reads
        // the exponent form that String.valueOf(float) gives from ten million up, such as "1.2E7".
        if (prefStore.getInt("position", 0) == 3) {
            this.tv_loan_remain.setText(FormatUtils.formatIndian(String.valueOf(Double.valueOf(String.valueOf(this.remainingAmount).replace("-", "")).longValue())));
            this.tv_loan_paid.setText(FormatUtils.formatIndian(String.valueOf(Double.valueOf(String.valueOf(this.paidAmount)).longValue())));
        } else {
            // In this branch the remaining amount first goes through decimalFormat, which writes
            // at most two decimals and no grouping, before it is parsed and truncated.
            this.tv_loan_remain.setText(FormatUtils.formatWestern(String.valueOf(Double.valueOf(String.valueOf(decimalFormat.format(this.remainingAmount)).replace("-", "")).longValue())));
            this.tv_loan_paid.setText(FormatUtils.formatWestern(String.valueOf(Double.valueOf(String.valueOf(this.paidAmount)).longValue())));
        }
        // Progress takes only the integer part, e.g. 23.33 gives 23, while tv_loan below shows the
        // two-decimal value.
        this.seek_bar.setProgress((int) paidPercent);
        // The seek bar only displays progress, so touches are consumed.
        this.seek_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        this.tv_loan.setText(paidPercent + " %");
        this.tv_loan.setTypeface(typefaceSemiBold);
        AdChecker.shouldShowAds();
        // The snapshot for shareDetails is taken here, after every view has its final text.
        loanAccountNo = tv_loan_ac_no.getText().toString();
        bankName = tv_bank.getText().toString();
        amount = tv_amount.getText().toString();
        interestRate = tv_interest.getText().toString();
        tenure = tv_tenure.getText().toString();
        tenureRemaining = tv_tenure_remain.getText().toString();
        emi = tv_emi.getText().toString();
        processFee = tv_process_fee.getText().toString();
        loanDate = tv_loan_date.getText().toString();
        emiDate = tv_emi_date.getText().toString();
        totalInterest =tv_total_interest.getText().toString();
        loanPaid = tv_loan_paid.getText().toString();
        loanRemaining = tv_loan_remain.getText().toString();
        totalRepayment = tv_total_repayment.getText().toString();
    }
}
