/*
 * Re-arms the EMI reminders after the device restarts. On the boot broadcast it reloads the saved
 * loan list and turns each loan's EMI date into a 10:00 reminder a few days before the due day.
 * Each reminder goes to AlarmReceiver.scheduleAlarm with the loan's list position and repeats
 * every 30 days. Loans whose date does not parse are skipped.
 */
package emicalculator.aa.gst.reminderServices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.loan.models.Loan;

import emicalculator.aa.gst.helper.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class BootReceiver extends BroadcastReceiver {
    private int requestCode;
    private int reminderDay,year,month;
    private String time;
    private String [] dateParts;
    private long interval;
    private Calendar calendar;
    private String formattedDate;
    private AlarmReceiver alarmReceiver;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            calendar = Calendar.getInstance();
            alarmReceiver = new AlarmReceiver();
            List<Loan> list = new Gson().fromJson(context.getSharedPreferences("MYPREF", Context.MODE_PRIVATE).getString("list", ""), new TypeToken<List<Loan>>() {
            }.getType());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");

            // The position from indexOf is what AlarmReceiver.onReceive later reads back as its
            // "index" extra to find this loan.
            for (Loan loan : list) {
                requestCode = list.indexOf(loan);
                formattedDate = null;

                try {
                    // The stored date must match "MMM dd, yyyy". It is rewritten as "dd-MM-yyyy"
                    // so that the split below yields the day, month and year strings. On a parse
                    // failure the stack trace is printed and formattedDate stays null, so this
                    // loan is skipped.
                    formattedDate = simpleDateFormat.format(new SimpleDateFormat("MMM dd, yyyy").parse(loan.getEmiDate()));

                } catch (Exception e) {
                    e.printStackTrace();

                }

                if (formattedDate != null) {
                    dateParts = formattedDate.split("-");
                    // reminder goes off three days before the due day
                    if (dateParts[0].equalsIgnoreCase("1")) {
                        reminderDay = 30;
                    } else {
                        // Example: a due day of 15 gives reminderDay 12. Days 2 and 3 give -1 or
                        // 0, which the lenient Calendar rolls back into the last days of the
                        // previous month.
                        reminderDay = Integer.parseInt(dateParts[0]) - 3;
                    }

                    month = Integer.parseInt(dateParts[1]);
                    year = Integer.parseInt(dateParts[2]);
                    // Calendar months are zero-based, so a parsed month of 3 is decremented to 2.
                    // The same calendar is reused for every loan, so each field used here is set
                    // again on every pass.
                    calendar.set(Calendar.MONTH, --month);
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.DAY_OF_MONTH, reminderDay);
                    calendar.set(Calendar.HOUR_OF_DAY, 10);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    // 30 days between repeats, as when the loan was saved.
                    interval = (Integer.parseInt(String.valueOf(1)) * DateUtils.DAY_IN_MILLIS * 30);
                    PrefsHelper helper = new PrefsHelper(context);
                    // When the "sw_on" setting is 1, a second alarm is also scheduled under the
                    // loan's own request code.
                    if (helper.getInt("sw_on", 0) == 1) {
                        AlarmReceiver receiver = new AlarmReceiver();
                        receiver.scheduleAlarm(context, calendar,requestCode ,interval);
                    }

                    // Each loan is armed under its position in the list, as when it was saved.
                    alarmReceiver.scheduleAlarm(context, calendar, requestCode, interval);

                }
            }
        }
    }
}
