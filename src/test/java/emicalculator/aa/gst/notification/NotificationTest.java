/*
 * Robolectric tests of the notification job and of DataFlairService, with all settings written
 * through AdManager's preference helpers. NOTI_TIME and the other values are written before
 * updateNotificationSlots, so the slots it builds reflect them, and the job is then started by
 * calling onStartJob directly. Notifications are posted from a background pool, so each test polls
 * the NotificationManager shadow for up to 5 s instead of asserting at once. tearDown turns
 * IS_NOTIFICATION off so a pool still running after a test posts nothing into the next one.
 */
package emicalculator.aa.gst.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.aspiration.gstcalculator.R;

import emicalculator.aa.gst.calculator.ActivitySplash;
import emicalculator.ads.gst.manage.AdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** The job's pool keeps ticking after the test: turning the setting off stops it posting. */
    @After
    public void tearDown() {
        AdManager.putPrefString(app, "IS_NOTIFICATION", "0");
    }

    @Test
    public void jobPostsTheConfiguredTextInAnActiveSlotAndItOpensTheSplash() throws Exception {
        AdManager.putPrefString(app, "IS_NOTIFICATION", "1");
        AdManager.putPrefString(app, "NOTI_TEXT", "Plan your next EMI");
        // 0|24 is used so that the current hour is expected to fall in an active slot whenever the
        // test runs.
        AdManager.putPrefString(app, "NOTI_TIME", "0|24");
        AdManager.updateNotificationSlots(app);

        // The job is started with null parameters; only the notification it posts is checked.
        Robolectric.buildService(NotificationService.class).create().get().onStartJob(null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // Polls at most 100 times at 50 ms, about 5 s, stopping as soon as anything is posted.
        for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++) Thread.sleep(50);

        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertFalse(posted.isEmpty());
        Notification notification = posted.get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Plan your next EMI", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent behind the content PendingIntent must target ActivitySplash, so tapping
        // the notification restarts through the splash.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActivitySplash.class.getName(), opens.getComponent().getClassName());
    }

    // A stopped job's pool posts no more, and a task removed twice keeps one restarter (1 a second).
    @Test
    public void stoppedJobAndRemovedTaskLeaveNoExtraPool() throws Exception {
        AdManager.putPrefString(app, "IS_NOTIFICATION", "1");
        AdManager.putPrefString(app, "NOTI_TIME", "0|24");
        AdManager.updateNotificationSlots(app);
        ServiceController<DataFlairService> flair = Robolectric.buildService(DataFlairService.class).create();
        flair.get().onTaskRemoved(null);
        // onTaskRemoved is called twice so the restart count below can show that the second call
        // did not add a second restarter.
        flair.get().onTaskRemoved(null);
        NotificationService job = Robolectric.buildService(NotificationService.class).create().get();
        job.onStartJob(null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++) Thread.sleep(50);
        job.onStopJob(null);
        // Clears what was posted before the stop, so any notification counted later came from a
        // pool still running.
        manager.cancelAll();
        // a backlog left while the screen was off: a pool still running would post it
        AdManager.setPendingCount(app, 1);
        while (shadowOf(app).getNextStartedService() != null);

        // At one restart a second, 5.5 s gives about 5 starts; the bound of 7 allows some slack,
        // while two restarters would give about 11.
        Thread.sleep(5500);
        int restarts = 0;
        while (shadowOf(app).getNextStartedService() != null) restarts++;
        flair.destroy();
        // No notification for the pending backlog shows the stopped job's pool posts nothing more.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertTrue("restarts: " + restarts, restarts <= 7);
    }
}
