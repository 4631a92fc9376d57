package emicalculator.aa.gst.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import emicalculator.ads.gst.manage.AdManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Started service with no binding support. Each creation re-schedules the notification job, and it
 * asks to be restarted by the system and by itself.
 */
public class DataFlairService extends Service {

    // The restarter started when the task is removed; one per service, shut down in onDestroy.
    private ScheduledExecutorService scheduler;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onCreate() {
        Log.e("DataFlairService", "---------------------- :onCreate:restart job from service: --------------------");

        // Uses the application context so the scheduling call does not hold on to this service
        // instance.
        AdManager.scheduleNotificationJob(getApplicationContext());
    }

    /**
     * Asks the system to recreate the service after it has been killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startingId) {
        // START_STICKY has the system recreate the service after it is killed, which runs onCreate
        // again and so schedules the job again.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // keep restarting the service every second, replacing the restarter of an earlier removal
        if (scheduler != null) scheduler.shutdownNow();
        scheduler = Executors.newScheduledThreadPool(5);

        // Starts immediately, then repeats once per second for as long as this service lives.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Intent restartService = new Intent(getApplicationContext(), DataFlairService.class);
                startService(restartService);
            }
        }, 0, 1, TimeUnit.SECONDS);


    }

    @Override
    public void onDestroy() {
        if (scheduler != null) scheduler.shutdownNow();
        super.onDestroy();
    }

    // called on unbind of component
    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("DataFlairService", "in onUnbind");
        // Returning true makes the system call onRebind when clients bind again.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        // called when clients bind again after onUnbind() returned true
        Log.e("DataFlairService", "in onRebind");
        super.onRebind(intent);
    }
}
