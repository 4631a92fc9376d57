/*
 * Robolectric tests that use each calculator screen through its views, as a user would. Each test
 * opens the screen from its tile on the main screen, types into fields and clicks, then reads text
 * views, field errors, toasts and started intents. AsyncTask work is held on a paused executor,
 * and settle drains it together with the main looper, so results are read only after both have run
 * out. Most expected figures come from the same loan: 100,000 at 12 % over one year, which gives
 * an EMI of 8884.88.
 */
package emicalculator.aa.gst.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.aspiration.gstcalculator.R;

import emicalculator.aa.gst.helper.AppState;
import emicalculator.aa.gst.helper.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /**
     * Collects AsyncTask work instead of running it; runAll runs what is queued and returns how
     * many tasks ran.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        // Installed before each test so every screen the test builds queues its AsyncTasks here.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    // Opens a calculator the way the app does: its tile on the main screen.
    private <T extends Activity> T open(int tile) {
        // A fresh main screen is built for every call; the 5 s idle lets a delayed start of the
        // calculator run before the intent is taken.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tile).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        try {
            @SuppressWarnings("unchecked")
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // Built with the very intent the main screen sent, so the calculator receives its
            // extras.
            T activity = Robolectric.buildActivity(screen, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * setText fires the field's text watchers as typing would, which is what fills live views such
     * as the number in words.
     */
    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        // Gives null when no error is set, so assertNull can check that a field was accepted.
        return e == null ? null : e.toString();
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    // background work (billing's start-up, schedules) and the 1 s reveal of the results
    private void settle() {
        // Each round idles 2 s of looper time, then runs the queued background tasks. Their
        // results post back to the main thread and may queue more work, so the loop repeats until
        // a round runs no task.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        } while (background.runAll() > 0);
    }

    private String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void gstAddsAndRemovesTaxAndSharesScreenshot() {
        Activity_gst gst = open(R.id.relgst);
        click(gst, R.id.addgst);
        // Both fields empty, so the screen refuses with a toast.
        assertEquals("Please Enter Proper Value", ShadowToast.getTextOfLatestToast());

        type(gst, R.id.initialamount, "1000");
        type(gst, R.id.rate, "18");
        click(gst, R.id.addgst);
        // 18 % of 1000 is 180, so the total is 1180. CGST and SGST each take half of the tax (90)
        // at half the rate (9.00).
        assertEquals("1000.00", text(gst, R.id.netamount));
        assertEquals("180.00", text(gst, R.id.gstamount));
        assertEquals("1180.00", text(gst, R.id.totalamount));
        assertEquals("90.00", text(gst, R.id.cgst));
        assertEquals("90.00", text(gst, R.id.sgst));
        assertEquals("9.00", text(gst, R.id.cgstpr));

        type(gst, R.id.initialamount, "999");
        type(gst, R.id.rate, "5");
        click(gst, R.id.subgst);
        // Removing 5 %: 999 / 1.05 = 951.428… gives 951.43, and the tax is 999 − 951.43 = 47.57.
        // Half of that, 23.785, is shown as 23.79, at a half rate of 2.50.
        assertEquals("951.43", text(gst, R.id.netamount));
        assertEquals("47.57", text(gst, R.id.gstamount));
        assertEquals("999.00", text(gst, R.id.totalamount));
        assertEquals("23.79", text(gst, R.id.cgst));
        assertEquals("2.50", text(gst, R.id.sgstpr));

        click(gst, R.id.screenshot);
        // The screenshot is shared through a chooser that wraps the send intent; its stream extra
        // must be present.
        Intent chooser = shadowOf(gst).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void emiShowsResultsWordsAndHandsThemToSave() {
        ActivityEMI emi = open(R.id.relemi);
        click(emi, R.id.edt_principal);
        type(emi, R.id.edt_principal, "100000");
        assertEquals("One Hundred Thousand", text(emi, R.id.tv_number_to_word));
        type(emi, R.id.edt_interest, "12");
        type(emi, R.id.edt_tenure, "1");
        click(emi, R.id.btn_calculate);
        assertEquals(View.VISIBLE, emi.findViewById(R.id.lly_emicalculation).getVisibility());
        // EMI 8884.88 shows as 8,885. The totals use the rounded EMI: 8,885 × 12 = 106,620, of
        // which 6,620 is interest.
        assertEquals("8,885", text(emi, R.id.tv_emi));
        assertEquals("6,620", text(emi, R.id.tv_total_interest));
        assertEquals("106,620", text(emi, R.id.tv_total_payment));
        assertEquals("100,000", text(emi, R.id.tv_principal_amnt));

        click(emi, R.id.btn_save);
        Intent save = shadowOf(emi).getNextStartedActivity();
        assertEquals(ActivitySave.class.getName(), save.getComponent().getClassName());
        // The save screen receives the formatted strings exactly as the EMI screen shows them.
        assertEquals("100,000", save.getStringExtra(AppState.EXTRA_AMOUNT));
        assertEquals("8,885", save.getStringExtra(AppState.EXTRA_EMI));
        assertEquals("12", save.getStringExtra(AppState.EXTRA_INTEREST));
        assertEquals("1", save.getStringExtra(AppState.EXTRA_TENURE));
        assertEquals("6,620", save.getStringExtra(AppState.EXTRA_TOTAL_INTEREST));
        assertEquals("106,620", save.getStringExtra(AppState.EXTRA_TOTAL_PAYMENT));
        // tenureType is static, so its value carries over to later tests in the same process.
        assertEquals("year", AppState.tenureType);

        click(emi, R.id.btn_reset);
        assertEquals("", text(emi, R.id.edt_principal));
        assertEquals("", text(emi, R.id.tv_number_to_word));
    }

    // The rupee row of the currency list (position 3) switches the screens to Indian grouping and words.
    @Test
    public void rupeeChoiceGivesIndianGroupingAndWords() {
        // Stored before the screen is opened, because the screen reads the choice while it is
        // being created.
        new PrefsHelper(RuntimeEnvironment.getApplication()).putInt("position", 3);
        ActivityEMI emi = open(R.id.relemi);
        click(emi, R.id.edt_principal);
        type(emi, R.id.edt_principal, "100000");
        // The principal field regroups its own text as the user types.
        assertEquals("1,00,000", text(emi, R.id.edt_principal));
        assertEquals("One Lakh", text(emi, R.id.tv_number_to_word));
        type(emi, R.id.edt_interest, "12");
        type(emi, R.id.edt_tenure, "1");
        click(emi, R.id.btn_calculate);
        assertEquals("1,06,620", text(emi, R.id.tv_total_payment));
    }

    // One group per calendar year, the first from this month to December; each header carries its
    // year's sums and the closing balance. A second schedule labels its months from this month again.
    @Test
    public void emiScheduleIsGroupedByCalendarYear() {
        ActivityEMI emi = open(R.id.relemi);
        type(emi, R.id.edt_principal, "100000");
        type(emi, R.id.edt_interest, "12");
        type(emi, R.id.edt_tenure, "1");
        click(emi, R.id.btn_calculate);

        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH);
        ExpandableListView list = emi.findViewById(R.id.lvExp);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Calendar months are counted from 0. In January the whole year fits one group; otherwise
        // the first year holds 12 − month rows and the next year holds month rows.
        assertEquals(month == 0 ? 1 : 2, adapter.getGroupCount());
        assertEquals(12 - month, adapter.getChildrenCount(0));
        View first = adapter.getChildView(0, 0, false, null, list);
        assertEquals(ActivityEMI.monthName(month), cell(first, R.id.lblListItem));
        // Interest in the first month is 1 % of 100,000, which is 1,000. The EMI of 8884.88 minus
        // that interest repays 7884.88 (shown as 7,885), which leaves a balance of 92,115.
        assertEquals("7,885", cell(first, R.id.tv_principal));
        assertEquals("1,000", cell(first, R.id.tv_interest));
        assertEquals("92,115", cell(first, R.id.tv_balance));
        View header = adapter.getGroupView(0, false, null, list);
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), cell(header, R.id.lblListHeader));
        int last = adapter.getGroupCount() - 1;
        View lastRow = adapter.getChildView(last, adapter.getChildrenCount(last) - 1, false, null, list);
        // Both the last row and the last header must show a closing balance of exactly 0.
        assertEquals("0", cell(lastRow, R.id.tv_balance));
        assertEquals("0", cell(adapter.getGroupView(last, false, null, list), R.id.tv_balance));
        if (month > 0) {
            View second = adapter.getGroupView(1, false, null, list);
            assertEquals(String.valueOf(now.get(Calendar.YEAR) + 1), cell(second, R.id.lblListHeader));
            assertEquals(month, adapter.getChildrenCount(1));
        }

        // After switching to months and calculating the 18-month loan twice, the first row must
        // still be this month, so labels do not run on from the earlier schedule.
        click(emi, R.id.tv_months);
        type(emi, R.id.edt_tenure, "18");
        click(emi, R.id.btn_calculate);
        click(emi, R.id.btn_calculate);
        adapter = list.getExpandableListAdapter();
        assertEquals(ActivityEMI.monthName(month), cell(adapter.getChildView(0, 0, false, null, list), R.id.lblListItem));
    }

    @Test
    public void loanAmountFromEmiRateAndTenure() {
        ActivityLoanAmount loan = open(R.id.relloanamount);
        type(loan, R.id.edt_emi, "8885");
        type(loan, R.id.edt_interest, "12");
        type(loan, R.id.edt_tenure, "1");
        click(loan, R.id.btn_calculate);
        // 8,885 is rounded up from 8884.88, so the amount worked back is 100,001; interest is
        // 106,620 − 100,001 = 6,619.
        assertEquals("100,001", text(loan, R.id.tv_loan));
        assertEquals("6,619", text(loan, R.id.tv_total_interest));
        assertEquals("106,620", text(loan, R.id.tv_total_payment));

        // 1.1 years is 13.2 months: whole months only, no crash
        type(loan, R.id.edt_tenure, "1.1");
        click(loan, R.id.btn_calculate);
        // 13 months at 1 %: 8885 × (1 − 1.01⁻¹³) / 0.01 ≈ 8885 × 12.1337 ≈ 107,808.
        assertEquals("107,808", text(loan, R.id.tv_loan));
    }

    @Test
    public void tenureFromPrincipalRateAndEmi() {
        ActivityTenure tenure = open(R.id.reltenure);
        type(tenure, R.id.edt_principal, "100000");
        type(tenure, R.id.edt_interest, "12");
        type(tenure, R.id.edt_emi, "2000");
        click(tenure, R.id.btn_calculate);
        // n = −ln(1 − 100000 × 0.01 / 2000) / ln 1.01 = −ln 0.5 / ln 1.01 ≈ 69.66, shown as 70
        // months. Total paid is 70 × 2,000 = 140,000, of which 40,000 is interest.
        assertEquals("70", text(tenure, R.id.tv_month_value));
        assertEquals("6", text(tenure, R.id.tv_years_value));
        assertEquals("40,000", text(tenure, R.id.tv_total_interest));
        assertEquals("140,000", text(tenure, R.id.tv_total_payment));
        assertEquals(View.VISIBLE, tenure.findViewById(R.id.lly_tenure).getVisibility());

        // an EMI that only pays the interest never clears the loan
        assertEquals("0", tenure.calculateMonths(100000.0, 12.0, 1000.0));
        type(tenure, R.id.edt_emi, "1000");
        click(tenure, R.id.btn_calculate);
        assertEquals("0", text(tenure, R.id.tv_month_value));
        assertEquals("please Enter Valid Entry", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, tenure.findViewById(R.id.lly_tenure).getVisibility());
    }

    @Test
    public void interestRateFromPrincipalEmiAndTenure() {
        // Set before the screen opens, because earlier tests may have left this static value on
        // year.
        AppState.tenureType = "month";
        ActivityInterest interest = open(R.id.relinterest);
        type(interest, R.id.edt_principal, "100000");
        click(interest, R.id.btn_calculate);
        // Only the first empty field in the screen's check order gets an error; the principal is
        // accepted.
        assertEquals("Enter EMI", error(interest, R.id.edt_emi));
        assertNull(error(interest, R.id.edt_principal));

        type(interest, R.id.edt_emi, "8885");
        click(interest, R.id.btn_calculate);
        assertEquals("Enter tenure", error(interest, R.id.edt_tenure));

        type(interest, R.id.edt_tenure, "1");
        click(interest, R.id.btn_calculate);
        assertEquals("12 %", text(interest, R.id.tv_interest_value));
        assertEquals("6,620", text(interest, R.id.tv_total_interest));
        // This screen shows the total payment without grouping.
        assertEquals("106620", text(interest, R.id.tv_total_payment));

        click(interest, R.id.tv_months);
        type(interest, R.id.edt_tenure, "12.5");
        click(interest, R.id.btn_calculate);
        assertEquals("12 %", text(interest, R.id.tv_interest_value));
    }

    // The search matches a whole-rupee EMI, and only a rate under 1 % reads as 0.
    @Test
    public void interestSearchEndsAndFindsLowRates() throws Exception {
        final ActivityInterest interest = open(R.id.relinterest);
        final String[] rate = new String[1];
        // The search runs on its own thread so join can put a 10 s limit on it. As a daemon
        // thread, a search that never ends cannot keep the test JVM alive.
        Thread search = new Thread(new Runnable() {
            @Override
            public void run() {
                rate[0] = interest.findInterestRate("100000", "12", "8885.5");
            }
        });
        search.setDaemon(true);
        search.start();
        search.join(10000);
        assertFalse("search never ends", search.isAlive());
        assertEquals("12.01", rate[0]);
        assertEquals("1.51", interest.findInterestRate("100000", "12", "8402"));
        // 8,360 × 12 = 100,320, which is only about 0.6 % a year, below the 1 % line.
        assertEquals("0", interest.findInterestRate("100000", "12", "8360"));
    }

    // The found rate is shown with a point whatever the locale, so the screen can parse it back.
    @Test
    public void interestRateKeepsItsPointInACommaLocale() {
        ActivityInterest interest = open(R.id.relinterest);
        Locale locale = Locale.getDefault();
        // German formats decimals with a comma. The default locale is restored in finally so later
        // tests keep their own.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("1.51", interest.findInterestRate("100000", "12", "8402"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    // Text that is not a number is refused like an empty field instead of crashing the screen.
    @Test
    public void fieldsThatAreNotNumbersAreRefused() {
        Activity_gst gst = open(R.id.relgst);
        type(gst, R.id.initialamount, "1000");
        // A lone point is not a number, so parsing it would throw unless the screen refuses it
        // first.
        type(gst, R.id.rate, ".");
        click(gst, R.id.addgst);
        assertEquals("Please Enter Proper Value", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion sees only the toast from the subtract button.
        ShadowToast.reset();
        click(gst, R.id.subgst);
        assertEquals("Please Enter Proper Value", ShadowToast.getTextOfLatestToast());

        ActivitySPI sip = open(R.id.relsip);
        type(sip, R.id.edt_spi, "1000");
        type(sip, R.id.edt_exp, ".");
        type(sip, R.id.edt_period, "1");
        click(sip, R.id.btn_calculate);
        assertEquals("Enter rate", error(sip, R.id.edt_exp));
    }

    // Amounts past the int range: the schedules are built and the loan amount is not cut.
    @Test
    public void schedulesTakeAmountsAboveTwoBillion() {
        ActivityTenure tenure = open(R.id.reltenure);
        // 3,000,000,000 is above Integer.MAX_VALUE (2,147,483,647). These are the earlier inputs
        // scaled by 30,000, so the month count stays at 70.
        type(tenure, R.id.edt_principal, "3000000000");
        type(tenure, R.id.edt_interest, "12");
        type(tenure, R.id.edt_emi, "60000000");
        click(tenure, R.id.btn_calculate);
        assertEquals("70", text(tenure, R.id.tv_month_value));
        assertTrue(((ExpandableListView) tenure.findViewById(R.id.lvExp)).getExpandableListAdapter().getGroupCount() > 0);

        ActivityLoanAmount loan = open(R.id.relloanamount);
        type(loan, R.id.edt_emi, "266550000");
        type(loan, R.id.edt_interest, "12");
        type(loan, R.id.edt_tenure, "1");
        click(loan, R.id.btn_calculate);
        // 266,550,000 is 8,885 × 30,000, and the amount is scaled from 100,001 with no cut at the
        // int range.
        assertEquals("3,000,040,900", text(loan, R.id.tv_loan));
        assertTrue(((ExpandableListView) loan.findViewById(R.id.lvExp)).getExpandableListAdapter().getGroupCount() > 0);
    }

    // Back with no focused view still leaves the screen.
    @Test
    public void emiBackupBackWithoutFocusLeaves() {
        ActivityEMIBackup backup = Robolectric.buildActivity(ActivityEMIBackup.class).setup().get();
        // Leaves no view focused, the case the back button must still handle.
        if (backup.getCurrentFocus() != null) {
            backup.getCurrentFocus().clearFocus();
        }
        click(backup, R.id.iv_back);
        assertTrue(backup.isFinishing());
    }

    @Test
    public void compareTwoLoans() {
        ActivityLoan loans = open(R.id.relloancampare);
        type(loans, R.id.edt_principal_1, "100000");
        type(loans, R.id.edt_interest_1, "12");
        type(loans, R.id.edt_tenure_1, "12");
        type(loans, R.id.edt_principal_2, "100000");
        type(loans, R.id.edt_interest_2, "10");
        type(loans, R.id.edt_tenure_2, "12");
        click(loans, R.id.btn_calculate);
        // At 10 % the EMI is 8,792. The differences are 8,885 − 8,792 = 93 and 6,620 − 5,504 =
        // 1,116; the totals differ by the same 1,116 because the principals are equal.
        assertEquals("8,885", text(loans, R.id.tv_emi_1));
        assertEquals("6,620", text(loans, R.id.tv_interesr_1));
        assertEquals("106,620", text(loans, R.id.tv_total_1));
        assertEquals("8,792", text(loans, R.id.tv_emi_2));
        assertEquals("5,504", text(loans, R.id.tv_interesr_2));
        assertEquals("105,504", text(loans, R.id.tv_total_2));
        assertEquals("93", text(loans, R.id.tv_diff_emi));
        assertEquals("1,116", text(loans, R.id.tv_diff_int));
        assertEquals("1,116", text(loans, R.id.tv_diff_total));
    }

    @Test
    public void sipFutureValueInvestedAndGain() {
        ActivitySPI sip = open(R.id.relsip);
        type(sip, R.id.edt_spi, "1000");
        click(sip, R.id.btn_calculate);
        assertEquals("Enter rate", error(sip, R.id.edt_exp));

        type(sip, R.id.edt_exp, "12");
        type(sip, R.id.edt_period, "1");
        click(sip, R.id.btn_calculate);
        // The instalment is paid at the start of each month: 1000 × ((1.01¹² − 1) / 0.01) × 1.01 ≈
        // 12,809.3. Investing 12 × 1,000 = 12,000 gives a gain of 809.
        assertEquals("12,809", text(sip, R.id.tv_total_payment));
        assertEquals("12,000", text(sip, R.id.tv_investment));
        assertEquals("809", text(sip, R.id.tv_exp));
    }
}
