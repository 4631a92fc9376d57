/*
 * Runs as a scheduled job that, while active, wakes every five seconds on its own thread pool and
 * decides whether to post notifications. Each tick first lets AdManager reset its daily slots. It
 * then requires the IS_NOTIFICATION preference to be "1", an active notification slot and a screen
 * that is on before calling showNotification. onStartJob creates the pool that onStopJob shuts
 * down, so the two run in that order.
 */
package emicalculator.aa.gst.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.aspiration.gstcalculator.R;

import emicalculator.aa.gst.calculator.ActivitySplash;
import emicalculator.ads.gst.manage.AdManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NotificationService extends JobService {

    // The pool of the running job; onStopJob shuts it down and the rescheduled job starts a new one.
    private ScheduledExecutorService scheduler;

    /**
     * Builds and posts one notification that opens ActivitySplash, titled with the app name and
     * carrying a random text from AdManager. Only a missing resource is caught and logged; any
     * other exception reaches the calling tick.
     */
    public void showNotification(Context context) {
        try {
            Intent notificationIntent = new Intent(context, ActivitySplash.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent;

            // FLAG_IMMUTABLE exists from API 23, so older versions get only FLAG_UPDATE_CURRENT;
            // with the fixed request code 101 every call reuses one PendingIntent and refreshes
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent = PendingIntent.getActivity(context, 101, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                intent = PendingIntent.getActivity(context, 101, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist from API 26 on, and there the builder below must name the same id
            // "222" for the notification to appear.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String NOTIFICATION_CHANNEL_ID = "222";
                CharSequence channelName = "my_channel";

                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build();

                NotificationChannel channel = new NotificationChannel(
                        NOTIFICATION_CHANNEL_ID,
                        channelName,
                        NotificationManager.IMPORTANCE_HIGH);

                mNotificationManager.createNotificationChannel(channel);
            }

            // Build the notification

            String channelId = "222";
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
            {
                mBuilder.setContentTitle(getResources().getString(R.string.app_name));
                mBuilder.setAutoCancel(true);
                mBuilder.setContentText(AdManager.getRandomNotificationText(getApplicationContext()));
                mBuilder.setSmallIcon(R.drawable.icon);
                mBuilder.setContentIntent(intent);
                mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                mBuilder.setContentIntent(intent);
                // The id falls in 0 to 897; two notifications that draw the same id replace each
                // other instead of stacking.
                int notificationId = new Random().nextInt(898);
                mNotificationManager.notify(notificationId, mBuilder.build());
            }

        } catch (Resources.NotFoundException e) {
            Log.e("NotificationService", "showNotification: " + e.getMessage());
        }

    }

    @Override
    public void onRebind(Intent intent) {
        // called when clients bind again after onUnbind() returned true
        Log.e("NotificationService", "in onRebind");
        super.onRebind(intent);
    }

    /**
     * Checks every 5 seconds whether notifications should be shown and posts them
     * while the screen is on.
     */
    @Override
    public boolean onStartJob(final JobParameters jobParameters) {

        Log.e("NotificationService", "--------------------------- onStartJob ---------------------------------------");
        scheduler = Executors.newScheduledThreadPool(5);
        // Each run of the job has a pool of its own that ticks every 5 seconds until the job stops.
        scheduler.scheduleAtFixedRate(new Runnable() {
            // If any tick throws, scheduleAtFixedRate suppresses every later tick of this pool, so
            // the checks stop until the job starts again.
            @Override
            public void run() {
                // getting the current date
                final Date df = new Date();
                // Pattern hh with a gives a 12-hour clock, e.g. 02:05:00 PM; the string only goes
                // to the log.
                final String date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(df);
                Log.e("NotificationService", "onStartJob: " + date);
                // Runs before the preference check, so slot resets happen even while notifications
                // are turned off.
                AdManager.resetDailySlotsIfNeeded(getApplicationContext());
                if (AdManager
                        .getPrefString(getApplicationContext(), "IS_NOTIFICATION", "").equals("1")) {
                    PowerManager pm = (PowerManager) NotificationService.this.getSystemService(Context.POWER_SERVICE);
                    boolean isScreenOn = pm.isScreenOn();

                    // With no active slot the tick ends here, and a stored pending count stays
                    // untouched until a tick inside a slot.
                    if (!AdManager.isNotificationSlotActive(getApplicationContext())) {
                        return;
                    }
                    int count = AdManager.getPendingCount(getApplicationContext());
                    // With the screen off nothing is posted and the pending count is kept.
                    // Example: a count of 3 posts three notifications in one tick and sets the
                    // count to 0; a count of 0 posts one.
                    if (isScreenOn) {
                        if (count > 0) {
                            for (int i = 0; i < count; i++) {
                                showNotification(getApplicationContext());
                            }
                            AdManager.setPendingCount(getApplicationContext(), 0);
                        } else {
                            showNotification(getApplicationContext());
                        }
                    }
                }
            }
        }, 0, 5, TimeUnit.SECONDS);


        // Returning true tells the system the work goes on in the pool after this returns, so the
        // job stays active until onStopJob.
        return true;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e("NotificationService", "onStopJob: ");
        scheduler.shutdownNow();
        // Returning true asks the system to reschedule, which calls onStartJob again and builds a
        // fresh pool.
        return true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("NotificationService", "in onUnbind");
        return true;
    }
}
