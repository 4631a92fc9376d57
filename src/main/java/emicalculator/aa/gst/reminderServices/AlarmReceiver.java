/*
 * Schedules and delivers loan EMI reminders. scheduleAlarm arms a repeating alarm whose broadcast
 * returns to this receiver with the loan's list position as the "index" extra, and it enables
 * BootReceiver. onReceive reloads the saved loan list from the "MYPREF" preferences, finds the
 * loan at that index and posts a notification with its EMI amount, name and due date. The fields
 * only carry values within a single call.
 */
package emicalculator.aa.gst.reminderServices;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.aspiration.gstcalculator.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.loan.models.Loan;

import emicalculator.aa.gst.calculator.MainActivity;
import emicalculator.aa.gst.helper.PrefsHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmReceiver extends WakefulBroadcastReceiver {
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    SharedPreferences preferences;
    Gson gson;
    /**
     * Filled by onReceive from the loan at the received index and used only to build the
     * notification text.
     */
    String dueDate, emiAmount, loanName;
    ArrayList<Loan> loans;
    int index;

    public AlarmReceiver() {
    }

    /**
     * Arms an alarm that first fires at the wall-clock moment in calendar and then repeats every
     * time milliseconds. requestCode is both the PendingIntent request code and the "index" extra,
     * so each loan position maps to one alarm. Because of FLAG_CANCEL_CURRENT, a later call with
     * the same code cancels the earlier PendingIntent.
     */
    public void scheduleAlarm(Context context, Calendar calendar, int requestCode, long time) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("index", requestCode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        Calendar cal = Calendar.getInstance();
        long currentTimeInMillis = cal.getTimeInMillis();
        // Turns the wall-clock target into an offset on the elapsed-realtime clock. A calendar two
        // hours ahead gives 7,200,000 ms, which is added to elapsedRealtime(). A past calendar
        // gives a negative offset, so the alarm fires as soon as it is set.
        long alarmStartTime = calendar.getTimeInMillis() - currentTimeInMillis;
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + alarmStartTime, time, pendingIntent);
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // The system clears alarms on reboot, and BootReceiver re-arms them, so it is enabled
        // here.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        gson = new Gson();
        preferences = context.getSharedPreferences("MYPREF", Context.MODE_PRIVATE);
        PrefsHelper helper = new PrefsHelper(context);
        // The "list" entry must hold a JSON array of loans with an entry at the received index,
        // because the lookups below read it directly.
        String json = preferences.getString("list", "");
        loans = gson.fromJson(json, new TypeToken<List<Loan>>() {
        }.getType());
        // Because the default is 0, an intent without the extra shows the first loan.
        index = intent.getIntExtra("index", 0);
        loanName = loans.get(index).getLoanName();
        dueDate = loans.get(index).getEmiDate();
        emiAmount = loans.get(index).getEmi();
        Intent notificationIntent = new Intent(context, MainActivity.class);

        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        } else {
            contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "emi_reminder");
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon)).setSmallIcon(R.drawable.icon).setContentTitle(context.getResources().getString(R.string.app_name)).setTicker(" Greetings! EMI  " + emiAmount + "  of Your  " + loanName + "  Loan is due on  " + dueDate + "  so please beware. ").setContentText(" Greetings! EMI  " + emiAmount + "  of Your  " + loanName + "  Loan is due on  " + dueDate + "  so please beware. ").setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setContentIntent(contentIntent).setAutoCancel(true).setOnlyAlertOnce(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android O and later a notification needs a registered channel, so "emi_reminder" is
        // created with the same id the builder uses. Creating it again on later alarms adds no
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("emi_reminder", "EMI reminder", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The notification id is fixed at 0, so each reminder replaces the one shown before it,
        // even for another loan.
        notificationManager.notify(0, notificationBuilder.build());

    }
}
