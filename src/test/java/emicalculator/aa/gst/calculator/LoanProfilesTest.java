/*
 * Robolectric tests of the saved-loan screens. A loan is calculated on the EMI screen, saved
 * through the save screen and stored as JSON under "list" in the MYPREF preferences. The tests
 * then list it with totals, open its detail, edit it, delete it and check its alarm reminder. Each
 * helper builds the next screen from the intent the previous screen started. Dates are picked
 * relative to today, so instalment counts do not depend on the day the tests run.
 */
package emicalculator.aa.gst.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspiration.gstcalculator.R;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

import app.loan.models.Loan;
import emicalculator.aa.gst.helper.AppState;

@RunWith(RobolectricTestRunner.class)
public class LoanProfilesTest {

    /**
     * Without clearing, loans saved by an earlier test in this JVM would be saved again with the
     * new ones, and the counts would be off.
     */
    @Before
    public void freshProcess() {
        // The first save of a process goes through this process-wide list.
        AppState.loanList.clear();
    }

    static void idle() {
        // Runs every main-looper task that is due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        // A tap focuses the field; Robolectric's getCurrentFocus reports it only when told.
        field.requestFocus();
        shadowOf(a).setCurrentFocus(field);
        // The text is set after focusing, so screens that act on the focused field see the change.
        field.setText(text);
    }

    public static void click(View v) {
        v.performClick();
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // Opens the date field's picker and chooses the day that lies monthsAgo months back.
    static void pickDate(Activity a, int id, int monthsAgo) {
        click(a.findViewById(id));
        Calendar c = Calendar.getInstance();
        // Calendar clamps the day: one month back from 31 March gives the last day of February.
        c.add(Calendar.MONTH, -monthsAgo);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker takes a 0-based month, the same as Calendar.MONTH.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button delivers the date to the screen's listener, as a user's OK would.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static ActivityEMI emiScreen() {
        return Robolectric.buildActivity(ActivityEMI.class, new Intent(RuntimeEnvironment.getApplication(), ActivityEMI.class)).setup().get();
    }

    // Calculates a loan on the EMI screen and opens the save screen with it.
    static ActivitySave saveScreen(String principal, String rate, String years) {
        ActivityEMI emi = emiScreen();
        type(emi, R.id.edt_principal, principal);
        type(emi, R.id.edt_interest, rate);
        type(emi, R.id.edt_tenure, years);
        click(emi.findViewById(R.id.btn_calculate));
        click(emi.findViewById(R.id.btn_save));
        // Built from the intent the EMI screen started, so its results arrive as extras.
        ActivitySave save = Robolectric.buildActivity(ActivitySave.class, shadowOf(emi).getNextStartedActivity()).setup().get();
        // On a device the first field takes the focus when the window shows.
        shadowOf(save).setCurrentFocus(save.edt_loan_name);
        return save;
    }

    // Saves a loan the way a user does and returns the screen that saving opens.
    public static Intent saveLoan(String principal, String rate, String years, String name, String bank, int emiMonthsAgo) {
        ActivitySave save = saveScreen(principal, rate, years);
        type(save, R.id.edt_loan_name, name);
        type(save, R.id.edt_bank, bank);
        type(save, R.id.edt_ac_no, name + "-77");
        // The loan date is one month before the first EMI date; with emiMonthsAgo 1 the loan is
        // dated 2 months back and its first EMI 1 month back.
        pickDate(save, R.id.edt_loan_date, emiMonthsAgo + 1);
        pickDate(save, R.id.edt_emi_date, emiMonthsAgo);
        type(save, R.id.edt_process_fee, "500");
        click(save.findViewById(R.id.btn_save));
        return shadowOf(save).getNextStartedActivity();
    }

    public static Loan[] stored() {
        String json = RuntimeEnvironment.getApplication().getSharedPreferences("MYPREF", Context.MODE_PRIVATE).getString("list", "");
        return new Gson().fromJson(json, Loan[].class);
    }

    public static ActivityLoanProfile listScreen(Intent intent) {
        ActivityLoanProfile list = Robolectric.buildActivity(ActivityLoanProfile.class, intent).setup().get();
        idle();
        return list;
    }

    public static View row(ActivityLoanProfile list, int i) {
        RecyclerView rv = list.findViewById(R.id.rv_loan);
        // findViewByPosition gives null for a row that is not laid out; these lists are short
        // enough for every row to be on screen.
        return rv.getLayoutManager().findViewByPosition(i);
    }

    static Intent twoLoans() {
        // Both loans have their first EMI one month back; the intent from the second save is
        // returned.
        saveLoan("100000", "12", "1", "Car", "SBI", 1);
        return saveLoan("200000", "10", "2", "Home", "HDFC", 1);
    }

    @Test
    public void savesEachLoanWithTheEmiResultAndArmsItsReminder() {
        Intent next = twoLoans();

        assertEquals(ActivityLoanProfile.class.getName(), next.getComponent().getClassName());
        Loan[] loans = stored();
        assertEquals(2, loans.length);
        assertEquals("Car", loans[0].getLoanName());
        assertEquals("SBI", loans[0].getBank());
        assertEquals("Car-77", loans[0].getAccountNo());
        assertEquals("8,885", loans[0].getEmi());
        assertEquals("6,620", loans[0].getTotalInterest());
        assertEquals("106,620", loans[0].getTotalPayment());
        assertEquals("1(year)", loans[0].getTenure());
        assertEquals("Home", loans[1].getLoanName());
        // 200,000 at 10 % over 24 months gives an EMI of 9,229.
        assertEquals("9,229", loans[1].getEmi());
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Each save arms one alarm, so two loans give two.
        assertEquals(2, shadowOf(am).getScheduledAlarms().size());
    }

    @Test
    public void listShowsEveryLoanWithItsEmiAndTheTotals() {
        ActivityLoanProfile list = listScreen(twoLoans());

        assertEquals("Car", text(row(list, 0), R.id.tv_loan_name));
        assertEquals("8,885", text(row(list, 0), R.id.tv_emi));
        assertEquals("Home", text(row(list, 1), R.id.tv_loan_name));
        assertEquals("9,229", text(row(list, 1), R.id.tv_emi));
        // The principals add up to 100,000 + 200,000, and the EMIs to 8,885 + 9,229 = 18,114.
        assertEquals("300,000", text(list.getWindow().getDecorView(), R.id.tv_principal_amnt));
        assertEquals("18,114", text(list.getWindow().getDecorView(), R.id.tv_total_emi));
    }

    static ActivityLoanProfileDetail openDetail(ActivityLoanProfile list, int i) {
        click(row(list, i).findViewById(R.id.lly_main));
        return Robolectric.buildActivity(ActivityLoanProfileDetail.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void tappingARowShowsThatLoan() {
        ActivityLoanProfileDetail detail = openDetail(listScreen(twoLoans()), 1);

        assertEquals("Home", detail.tv_loan_name.getText().toString());
        assertEquals("HDFC", detail.tv_bank.getText().toString());
        assertEquals("Home-77", detail.tv_loan_ac_no.getText().toString());
        assertEquals("9,229", detail.tv_emi.getText().toString());
        assertEquals("2(year)", detail.tv_tenure.getText().toString());
        // First EMI a month ago: two instalments counted as paid out of 24.
        assertEquals("22(months)", detail.tv_tenure_remain.getText().toString());
        // Two instalments paid: 2 × 9,229 = 18,458.
        assertEquals("18,458", detail.tv_loan_paid.getText().toString());
    }

    // With the drawer's notification switch on, saving an edit re-arms that loan's reminder.
    @Test
    public void editChangesOnlyThatLoan() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Turning the drawer switch on first is what makes the edit arm a reminder.
        click(nav.getMenu().findItem(R.id.nav_notification).getActionView().findViewById(R.id.drawer_switch));
        ActivityLoanProfileDetail detail = openDetail(listScreen(twoLoans()), 0);
        // the EMI screen was left on months: the edit still works in the loan's own years
        click(emiScreen().findViewById(R.id.tv_months));
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Every alarm from the two saves is cancelled, so only the one armed by the edit is left.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) am.cancel(a.operation);
        click(detail.btn_edit);
        ActivityProfileEdit edit = Robolectric.buildActivity(ActivityProfileEdit.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("Car", edit.edt_loan_name.getText().toString());
        type(edit, R.id.edt_interest, "10");
        type(edit, R.id.edt_loan_name, "Car loan");
        click(edit.btn_save);

        Loan[] loans = stored();
        assertEquals(2, loans.length);
        assertEquals("Car loan", loans[0].getLoanName());
        // After an edit the EMI is stored unformatted: 100,000 at 10 % over 12 months is 8791.59,
        // stored as 8792.0.
        assertEquals("8792.0", loans[0].getEmi());
        assertEquals("Home", loans[1].getLoanName());
        assertEquals("9,229", loans[1].getEmi());
        assertEquals(ActivityLoanProfile.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
        // The reminder's saved intent points at index 0, the edited loan.
        assertEquals(0, shadowOf(shadowOf(am).getScheduledAlarms().get(0).operation).getSavedIntent().getIntExtra("index", -1));
    }

    static ActivityProfileEdit editScreen(int i) {
        ActivityLoanProfileDetail detail = openDetail(listScreen(twoLoans()), i);
        click(detail.btn_edit);
        return Robolectric.buildActivity(ActivityProfileEdit.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    // A date picked with the tenure cleared, or a saved date this locale cannot read, is asked for.
    @Test
    public void editAsksForWhatItCannotRead() {
        ActivityProfileEdit edit = editScreen(0);
        String emiDate = edit.edt_emi_date.getText().toString();
        type(edit, R.id.edt_tenure, "");
        pickDate(edit, R.id.edt_emi_date, 1);
        assertEquals(edit.getString(R.string.enter_tenure), edit.edt_tenure.getError().toString());
        // The refused pick leaves the earlier date in place.
        assertEquals(emiDate, edit.edt_emi_date.getText().toString());
        type(edit, R.id.edt_tenure, ".");
        click(edit.btn_save);
        assertEquals(edit.getString(R.string.enter_tenure), edit.edt_tenure.getError().toString());

        type(edit, R.id.edt_tenure, "1");
        Locale locale = Locale.getDefault();
        // Set only around the save click and restored in finally, so other tests keep their
        // locale.
        Locale.setDefault(Locale.FRANCE);
        try {
            click(edit.btn_save);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(edit.getString(R.string.enter_emi_date), edit.edt_emi_date.getError().toString());
        // No screen was started, so the save did not go through.
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    // A zero rate repays the principal evenly; paise in the principal don't inflate the list total.
    @Test
    public void editWithZeroRateAndPaiseKeepsItsFigures() {
        ActivityProfileEdit edit = editScreen(0);
        type(edit, R.id.edt_amount, "100000.05");
        type(edit, R.id.edt_interest, "0");
        click(edit.btn_save);

        // With no interest, 100,000.05 / 12 ≈ 8333.34, which is stored as 8333.0.
        assertEquals("8333.0", stored()[0].getEmi());
        ActivityLoanProfile list = listScreen(null);
        // The list total stays 300,000 even though the principal now has paise.
        assertEquals("300,000", text(list.getWindow().getDecorView(), R.id.tv_principal_amnt));
        // 8,333 + 9,229 = 17,562.
        assertEquals("17,562", text(list.getWindow().getDecorView(), R.id.tv_total_emi));
    }

    public static Button button(View root, String label) {
        // Depth-first search for a button whose text matches exactly; the first match wins, and
        // null means none was found.
        if (root instanceof Button && ((Button) root).getText().toString().equals(label)) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), label);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void deleteAsksFirstThenRemovesTheLoan() {
        ActivityLoanProfile list = listScreen(twoLoans());
        click(row(list, 0).findViewById(R.id.lly_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancelling the confirmation keeps both loans stored.
        click(button(confirm.getWindow().getDecorView(), "Cancel"));
        assertEquals(2, stored().length);

        click(row(list, 0).findViewById(R.id.lly_delete));
        confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        click(button(confirm.getWindow().getDecorView(), "ok"));

        Loan[] loans = stored();
        assertEquals(1, loans.length);
        assertEquals("Home", loans[0].getLoanName());
        // The open list updates in place, without being rebuilt.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_loan)).getAdapter().getItemCount());
        assertEquals("Home", text(row(list, 0), R.id.tv_loan_name));
    }

    @Test
    public void chosenCurrencyShowsOnTheEmiScreen() {
        ActivityController<ActivityEMI> screen = Robolectric.buildActivity(ActivityEMI.class, new Intent(RuntimeEnvironment.getApplication(), ActivityEMI.class)).setup();
        ActivityEMI emi = screen.get();
        click(emi.findViewById(R.id.iv_currency));
        // Paused and stopped, so the later return goes through restart and resume, as it does when
        // the currency screen covers it.
        screen.pause().stop();
        Activity currency = Robolectric.buildActivity(ActivityCurrency.class, shadowOf(emi).getNextStartedActivity()).setup().get();
        RecyclerView rv = currency.findViewById(R.id.listview);
        // Row 1 of the currency list is the euro.
        View euro = rv.getLayoutManager().findViewByPosition(1);
        assertEquals("EUR", text(euro, R.id.tv_code));
        click(euro);

        assertTrue(currency.isFinishing());
        // back on the same EMI screen
        screen.restart().resume();
        assertEquals("€", text(emi.getWindow().getDecorView(), R.id.tv_currency));
    }

    @Test
    public void saveScreenAsksForAMissingLoanName() {
        ActivitySave save = saveScreen("100000", "12", "1");
        type(save, R.id.edt_bank, "SBI");
        click(save.findViewById(R.id.btn_save));

        assertEquals(save.getString(R.string.enter_loan_name), save.edt_loan_name.getError().toString());
        assertNull(shadowOf(save).getNextStartedActivity());
        // Nothing is stored: the preference still gives its "" default.
        assertEquals("", save.getSharedPreferences("MYPREF", Context.MODE_PRIVATE).getString("list", ""));
    }

    // A process fee that is not a number is asked for instead of crashing the save.
    @Test
    public void saveScreenAsksForAProcessFeeThatIsNotANumber() {
        ActivitySave save = saveScreen("100000", "12", "1");
        type(save, R.id.edt_loan_name, "Car");
        type(save, R.id.edt_bank, "SBI");
        type(save, R.id.edt_ac_no, "77");
        pickDate(save, R.id.edt_loan_date, 2);
        pickDate(save, R.id.edt_emi_date, 1);
        type(save, R.id.edt_process_fee, ".");
        click(save.findViewById(R.id.btn_save));
        assertEquals(save.getString(R.string.enter_processfee), save.edt_process_fee.getError().toString());
    }

    @Test
    public void emiDateOlderThanTheTenureIsRefused() {
        ActivitySave save = saveScreen("100000", "12", "1");
        // A first EMI 14 months back is beyond the 12-month tenure and is refused; 11 months back
        // is accepted.
        pickDate(save, R.id.edt_emi_date, 14);

        assertEquals("Emi started date must not be greater than tenure", ShadowToast.getTextOfLatestToast());
        assertEquals("", save.edt_emi_date.getText().toString());
        pickDate(save, R.id.edt_emi_date, 11);
        assertTrue(save.edt_emi_date.getText().length() > 0);
    }
}
