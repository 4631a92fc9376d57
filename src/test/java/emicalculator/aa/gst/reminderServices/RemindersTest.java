/*
 * Robolectric tests for the loan EMI reminders. Each test starts from two saved loans, Car and
 * Home, and reads the shadow alarm manager's schedule. It fires each alarm's saved broadcast
 * straight into AlarmReceiver and reads back the notification text that receiver posts. The tests
 * check that each alarm carries its own loan index and trigger time, that deleting a loan from the
 * list screen leaves one reminder, and that BootReceiver re-arms both loans with a 30-day repeat.
 */
package emicalculator.aa.gst.reminderServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import com.aspiration.gstcalculator.R;

import java.util.List;

import emicalculator.aa.gst.calculator.ActivityLoanProfile;
import emicalculator.aa.gst.calculator.LoanProfilesTest;
import emicalculator.aa.gst.helper.AppState;
import emicalculator.aa.gst.helper.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    Context context;
    /**
     * Shadow of the application's AlarmManager: tests read scheduled alarms from it instead of
     * waiting for real time to pass.
     */
    ShadowAlarmManager alarms;

    @Before
    public void saveTwoLoans() {
        // loanList is static, so it keeps its entries across tests in the same JVM. It is cleared
        // before the two saves.
        AppState.loanList.clear();
        context = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // the drawer's notification switch on: its second alarm must not move another loan's
        new PrefsHelper(context).putInt("sw_on", 1);
        // The tests treat Car as index 0 and Home as index 1. assertEachLoanKeepsItsOwnTime and
        // the deletion of row 0 depend on that order.
        LoanProfilesTest.saveLoan("100000", "12", "1", "Car", "SBI", 1);
        LoanProfilesTest.saveLoan("200000", "10", "2", "Home", "HDFC", 0);
    }

    // Delivers each scheduled reminder's broadcast as the system does (Robolectric delivers none
    // to a manifest receiver without an intent filter) and returns the text each one posted.
    String[] fireAll() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // One entry per alarm still scheduled, so the returned array has one text per alarm.
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        String[] texts = new String[scheduled.size()];
        for (int i = 0; i < texts.length; i++) {
            // The alarm's PendingIntent keeps the broadcast it would send, and the shadow exposes
            // that saved intent for manual delivery.
            Intent broadcast = shadowOf(scheduled.get(i).operation).getSavedIntent();
            // The broadcast must name AlarmReceiver by component, because delivery here bypasses
            // intent matching.
            assertEquals(AlarmReceiver.class.getName(), broadcast.getComponent().getClassName());
            new AlarmReceiver().onReceive(context, broadcast);
            // Reads entry 0 of the shadow's posted notifications after each delivery.
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            assertNotNull(n.getChannelId());
            // A channel id alone is not enough: the channel must also exist in the
            // NotificationManager, or the notification could not be shown on Android O and later.
            assertNotNull(nm.getNotificationChannel(n.getChannelId()));
            // EXTRA_TEXT is the content text that the tests match loan names, amounts and due
            // dates against.
            texts[i] = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        }
        return texts;
    }

    // Car's loan and EMI dates fall a month before Home's, so its reminder keeps the earlier time.
    void assertEachLoanKeepsItsOwnTime() {
        // Slots are indexed by each alarm's "index" extra. Only 0 and 1 fit: a missing extra (-1)
        // or a third index throws ArrayIndexOutOfBoundsException.
        long[] at = new long[2];
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            at[shadowOf(a.operation).getSavedIntent().getIntExtra("index", -1)] = a.triggerAtTime;
        }
        // The comparison is strict, so two alarms sharing one trigger time also fail.
        assertTrue(at[0] < at[1]);
    }

    // The reminders' texts in loan order (the alarms may fire in any order).
    static String[] byLoan(String[] texts) {
        // The key is false for a text containing "Car" and true otherwise, and false sorts first.
        // For example, ["Home…", "Car…"] has keys [true, false] and becomes ["Car…", "Home…"].
        java.util.Arrays.sort(texts, java.util.Comparator.comparing((String t) -> !t.contains("Car")));
        return texts;
    }

    @Test
    public void eachReminderNamesItsOwnLoan() {
        // Runs before fireAll, while the alarms are still exactly as the two saves scheduled them.
        assertEachLoanKeepsItsOwnTime();
        String[] texts = byLoan(fireAll());

        assertEquals(2, texts.length);
        // stored()[1] is the Home loan, and its stored EMI date is the due date its reminder must
        // name.
        String due = LoanProfilesTest.stored()[1].getEmiDate();
        // 8,885 is the same EMI the keyboard's EMI panel gives for 100000 at 12% over one year.
        assertTrue(texts[0], texts[0].contains("EMI  8,885  of Your  Car  Loan"));
        assertTrue(texts[1], texts[1].contains("EMI  9,229  of Your  Home  Loan is due on  " + due));
    }

    @Test
    public void aDeletedLoanKeepsNoReminder() {
        ActivityLoanProfile list = LoanProfilesTest.listScreen(null);
        // Row 0 is Car: its delete control opens a confirmation dialog, and only the ok button
        // completes the deletion.
        LoanProfilesTest.click(LoanProfilesTest.row(list, 0).findViewById(R.id.lly_delete));
        LoanProfilesTest.click(LoanProfilesTest.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ok"));

        String[] texts = fireAll();
        assertEquals(1, texts.length);
        assertTrue(texts[0], texts[0].contains("Home"));
    }

    @Test
    public void bootReArmsEverySavedLoanMonthly() {
        // Cancels each alarm through the AlarmManager API. Everything counted after the boot
        // broadcast was then scheduled by BootReceiver alone.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(a.operation);
        }
        assertEquals(0, alarms.getScheduledAlarms().size());

        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEachLoanKeepsItsOwnTime();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // interval is the repeat period in milliseconds: 30 × 86,400,000 = 2,592,000,000.
            assertEquals(30 * AlarmManager.INTERVAL_DAY, a.interval);
        }
        String[] texts = byLoan(fireAll());
        assertTrue(texts[0], texts[0].contains("Car"));
        assertTrue(texts[1], texts[1].contains("Home"));
    }
}
