/*
 * Robolectric tests of the ad flows wrapped around screen changes. Each test fills the static
 * AdManager.config, drives an activity or an AdManager call, and idles the main looper so queued
 * load callbacks run. It then checks which activity was started and whether AdManager's static
 * progress dialog is still up. setAdsSequence gives the network order, and setIsInterstitialFail
 * and setIsInterstitialFailRecheck give "from-to" fall-back pairs tried after a failure.
 * AdManager.config, AdManager.dialog and NativeAdPresenter.preloadedAd are static, so @Before and
 * @After reset them between tests.
 */
package emicalculator.ads.gst.manage;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import com.aspiration.gstcalculator.R;

import configserver.ConfigServer;
import emicalculator.aa.gst.calculator.ActivityEMI;
import emicalculator.aa.gst.calculator.ActivitySplash;
import emicalculator.aa.gst.calculator.Keyboardintroduce;
import emicalculator.aa.gst.calculator.MainActivity;
import emicalculator.aa.gst.notification.NotificationService;
import emicalculator.aa.gst.trendingapp.ISplashScreen;
import emicalculator.ads.gst.manage.preload2.PreloadAds;
import emicalculator.gst.manage.nativead.NativeAdPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Every ad stand-in answers "no fill", so each flow runs its whole fall-back chain.
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void config() {
        AdConfig config = new AdConfig();
        // With priority 1 an ad is due on each action in these tests; AdRulesTest shows the
        // every-Nth counting.
        config.setAdsPriority(1);
        config.setIsAdsOnBack(1);
        config.setGoogleInterstitial("ca-app-pub-3940256099942544/1033173712");
        config.setFacebookInterstitial("IMG_16_9_APP_INSTALL#1111_4444");
        config.setApplovinInterstitial("0123456789abcdef");
        config.setUnityGameId("1234567");
        AdManager.config = config;
        // dialog is static, so without this reset dialogShowing could read a dialog left by an
        // earlier test.
        AdManager.dialog = null;
    }

    @After
    public void noConfig() {
        AdManager.config = null;
        // preloadedAd is a static view, and a leftover one would fill the next test's native slot.
        NativeAdPresenter.preloadedAd = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean dialogShowing() {
        // No dialog created yet counts as not showing.
        return AdManager.dialog != null && AdManager.dialog.isShowing();
    }

    @Test
    public void tileWithAdOrderOpensItsScreenAfterTheFallbackChain() {
        // One network, g. After its failure, the first table maps g to fs, and the recheck table
        // maps fs to as.
        AdManager.config.setAdsSequence("g");
        AdManager.config.setIsInterstitialFail("g-fs");
        AdManager.config.setIsInterstitialFailRecheck("fs-as");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Drains whatever MainActivity started on launch, so the next read sees only the tile's
        // start.
        shadowOf(main).getNextStartedActivity();

        main.findViewById(R.id.relemi).performClick();
        // While ads load, the dialog is up and the next screen is held back.
        assertTrue(dialogShowing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // Running the queued callbacks lets each network fail in turn until the chain ends and the
        // target screen opens.
        idle();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityEMI.class.getName(), next.getComponent().getClassName());
        assertFalse(dialogShowing());
    }

    @Test
    public void backPressWithUnityOrderEndsInTheBackAction() {
        AdManager.config.setAdsSequence("u");
        AdManager.config.setIsInterstitialFail("u-g");
        AdManager.config.setIsInterstitialFailRecheck("g-fs");
        Keyboardintroduce screen = Robolectric.buildActivity(Keyboardintroduce.class).setup().get();

        // Back is held while the chain u, g, fs runs, so the screen is not finishing yet.
        screen.onBackPressed();
        assertTrue(dialogShowing());
        assertFalse(screen.isFinishing());
        idle();

        assertTrue(screen.isFinishing());
        assertFalse(dialogShowing());
    }

    @Test
    public void nativeAdWithNoFillLeavesTheSlotEmpty() {
        AdManager.config.setNativePriority(1);
        AdManager.config.setShowNative("gs");
        AdManager.config.setIsNativeFail("gs-fs");
        AdManager.config.setGoogleNative("ca-app-pub-3940256099942544/2247696110");
        AdManager.config.setFacebookNative("IMG_16_9_APP_INSTALL#1111_3333");
        Keyboardintroduce screen = Robolectric.buildActivity(Keyboardintroduce.class).setup().get();
        idle();

        // With no fill from gs and then fs, no view is added and the slot takes no height.
        LinearLayout adsLayout = screen.findViewById(R.id.adsLayout);
        assertEquals(0, adsLayout.getChildCount());
        assertEquals(0, adsLayout.getHeight());
    }

    @Test
    public void appOpenOnStartFallsBackTwiceThenOpensTheFirstScreen() throws Exception {
        Path dir = Files.createTempDirectory("configserver");
        String json = new String(Files.readAllBytes(Paths.get("stubs", "configserver", "com.aspiration.gstcalculator.json")), "UTF-8");
        Files.write(dir.resolve("com.aspiration.gstcalculator.json"),
                json.replaceFirst("(\"app_open_onstart\"\\s*:\\s*\\{\\s*\"value\"\\s*:\\s*)0", "$11").getBytes("UTF-8"));
        // The server must be stopped whatever the test's outcome, hence the finally block below.
        ConfigServer server = new ConfigServer(dir, 0).start();
        try {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4a60");
            // Stores the local server's URL as BASE_URL in the my_pref_av preferences before the
            // splash starts.
            app.getSharedPreferences("my_pref_av", 0).edit().putString("BASE_URL", server.getBaseUrl()).commit();
            Robolectric.buildActivity(ActivitySplash.class).setup();
            Intent next = null;
            // Up to 300 rounds. Each advances the looper clock by 100 ms and then sleeps 20 ms of
            // real time, so results from other threads can post back. That is at most 30 s of
            // looper time and about 6 s of waiting.
            for (int i = 0; i < 300 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(app).getNextStartedActivity();
                Thread.sleep(20);
            }
            assertNotNull(next);
            assertEquals(ISplashScreen.class.getName(), next.getComponent().getClassName());
            // The fetched config carries the rewritten 1, and both fall-back flags show the
            // app-open chain went through two fall-backs.
            assertEquals(1, AdManager.getConfig().getAppOpenOnStart());
            assertTrue(AdManager.getConfig().isFirstFallbackUsed());
            assertTrue(AdManager.getConfig().isSecondFallbackUsed());
        } finally {
            server.stop();
        }
    }

    // The app-open ad loads (each load takes the next app-open order entry) on the main screen's
    // first start and when the app comes back from having no started activity: not when a screen
    // started before the main one stops, nor on going to a calculator and back.
    @Test
    public void appOpenAdLoadsOnlyWhenTheAppComesBackToTheFront() {
        AdManager.config.setAppOpen("1");
        AdManager.config.setAppOpenAdsSequence("g,g,g");
        // This order mirrors a splash handing over to main, then main opening ActivityEMI and
        // coming back. EMI stops only after main resumes, so the count of started activities never
        // drops to zero.
        ActivityController<Activity> splash = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        splash.pause().stop();
        main.pause();
        ActivityController<ActivityEMI> emi = Robolectric.buildActivity(ActivityEMI.class).setup();
        main.stop();
        emi.pause();
        main.restart().resume();
        emi.stop();
        // AppOpenAdPosition advances once per load, so 1 means only main's first start loaded an
        // ad.
        assertEquals(1, AdManager.getPrefInt(app, "AppOpenAdPosition", 0));

        // Stopping main leaves no started activity, so the restart counts as coming back and loads
        // again.
        main.pause().stop();
        main.restart().resume();
        assertEquals(2, AdManager.getPrefInt(app, "AppOpenAdPosition", 0));
    }

    @Test
    public void preloadedForwardAdWithNothingLoadedStillOpensTheNextScreen() {
        AdManager.config.setAdsSequence("g,fs");
        // Preloading is on. preloadForCurrentNetwork tries its load first, and even with nothing
        // loaded, openFullscreenOrNext must still open the target.
        AdManager.config.setIsPreloadAds("1");
        AdManager.config.setIsInterstitialFail("g-fs");
        Keyboardintroduce screen = Robolectric.buildActivity(Keyboardintroduce.class).setup().get();
        PreloadAds.preloadForCurrentNetwork(screen);
        idle();

        AdManager.openFullscreenOrNext(screen, new Intent(screen, ActivityEMI.class));
        idle();

        assertEquals(ActivityEMI.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialogShowing());
    }

    // The 30 s timeout opens the next screen before the network answers "no fill": the late
    // failure must not run the fall-back chain and open the screen a second time.
    @Test
    public void loadFailureAfterTheTimeoutOpensNoSecondScreen() {
        // Gives every network a fall-back pair, and the loop tries each network as the first in
        // turn.
        AdManager.config.setIsInterstitialFail("a-fs,fs-g,g-a");
        Keyboardintroduce screen = Robolectric.buildActivity(Keyboardintroduce.class).setup().get();
        for (String network : new String[]{"a", "fs", "g"}) {
            AdManager.config.setAdsSequence(network);
            AdManager.openFullscreenOrNext(screen, new Intent(screen, ActivityEMI.class));
            // Calls the static timer's onFinish directly instead of waiting out the 30 s.
            AdManager.countDownTimer.onFinish();
            assertEquals(ActivityEMI.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            idle();
            // network is the assert message, naming which first network's late failure opened a
            // second screen.
            assertEquals(network, null, shadowOf(screen).getNextStartedActivity());
        }
    }

    // A preloaded AppLovin native view stays shown while the next preload has nothing to load,
    // and moves to the next screen's slot.
    @Test
    public void preloadedNativeViewStaysShownAndMovesToTheNextScreen() {
        AdManager.config.setNativePriority(1);
        AdManager.config.setIsPreloadNativeAds("1");
        // The preloaded native view is created on a plain Activity and then placed into each
        // Keyboardintroduce slot.
        NativeAdPresenter.preloadedAd = NativeAdPresenter.createApplovinNativeView(Robolectric.buildActivity(Activity.class).setup().get(), true);
        LinearLayout first = Robolectric.buildActivity(Keyboardintroduce.class).setup().get().findViewById(R.id.adsLayout);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(1, first.getChildCount());

        LinearLayout second = Robolectric.buildActivity(Keyboardintroduce.class).setup().get().findViewById(R.id.adsLayout);
        assertEquals(1, second.getChildCount());
        // A view has one parent, so moving it into the second slot leaves the first slot empty.
        assertEquals(0, first.getChildCount());
    }

    @Test
    public void notificationJobIsScheduledWithATenHourAlarm() {
        AdManager.scheduleNotificationJob(app);

        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The pending job is looked up by AdManager.jobId and must run NotificationService.
        JobInfo job = scheduler.getPendingJob(AdManager.jobId);
        assertEquals(NotificationService.class.getName(), job.getService().getClassName());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The repeating alarm fires every 10 × 3,600,000 = 36,000,000 ms.
        assertEquals(10 * AlarmManager.INTERVAL_HOUR, alarms.getNextScheduledAlarm().getIntervalMs());
    }
}
