/*
 * Robolectric tests of app startup, from the launcher's ActivitySplash through the config fetch to
 * the first screen. A local ConfigServer is started and its base URL saved under the BASE_URL
 * preference, so the splash fetches from it; serveFlags builds a one-file server whose JSON holds
 * only the given flags. nextScreen advances the main looper while the fetch runs on its own
 * thread, and returns the first started screen, or null once a dialog is showing. The checks cover
 * values saved from a fetch, fallbacks to bundled resources when the fetch fails or flags say so,
 * the no-network dialog and the update prompt. tearDown stops any server a test started.
 */
package emicalculator.aa.gst.calculator;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.aspiration.gstcalculator.R;

import configserver.ConfigServer;

import emicalculator.aa.gst.trendingapp.ISplashScreen;
import emicalculator.ads.gst.manage.AdConfig;
import emicalculator.ads.gst.manage.AdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private Application app;
    private ConfigServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Gives the secure settings a fixed ANDROID_ID, the same on every run, for any code that
        // reads it during startup.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4a60");
    }

    @After
    public void tearDown() {
        // server stays null in tests that never call serve, such as the no-network case.
        if (server != null) server.stop();
    }

    private void serve(ConfigServer configServer) throws Exception {
        // start() returns the running server, kept in the field so tearDown can stop it.
        server = configServer.start();
        AdManager.putPrefString(app, "BASE_URL", server.getBaseUrl());
    }

    private void serveFlags(String flags) throws Exception {
        Path dir = Files.createTempDirectory("config");
        // The file is named after the package and wraps the given entries in a Flags object, e.g.
        // flags "\"a\": {\"value\": 1}" writes {"Flags": {"a": {"value": 1}}}.
        Files.write(dir.resolve("com.aspiration.gstcalculator.json"), ("{\"Flags\": {" + flags + "}}").getBytes(StandardCharsets.UTF_8));
        serve(new ConfigServer(dir, 0));
    }

    private ActivityController<ActivitySplash> launchSplash() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms the manifest's launcher entry is ActivitySplash, so each test starts the app
        // the way the launcher would.
        assertEquals(ActivitySplash.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(ActivitySplash.class, launch).setup();
    }

    // Runs the main looper (and the fetch on its background thread) until the app starts a screen or shows a dialog.
    private Intent nextScreen() throws InterruptedException {
        // At most 200 rounds of 100 ms looper time plus 50 ms of real sleep, about 10 s of wall
        // time; null is returned both for a dialog and for a timeout, so callers check the dialog
        // themselves.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) return null;
            // idleFor only moves the looper's clock, so a real sleep is needed to give the
            // background fetch thread time to finish.
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void fetchSavesTheConfigResetsCountersAndOpensTheTrendingSplash() throws Exception {
        serve(new ConfigServer());
        // Seeded with 5 so that the 0 read back after the fetch proves the fetch reset this
        // counter.
        AdManager.putPrefInt(app, "FullscreenAdPosition", 5);
        launchSplash();
        Intent next = nextScreen();

        assertEquals(ISplashScreen.class.getName(), next.getComponent().getClassName());
        AdConfig config = AdManager.getConfig();
        assertEquals("g,fs,as,u", config.getFullscreenAdOrder());
        assertEquals(4, config.getTrendingApps().length());
        assertEquals(2, config.getGiftApps().length());
        assertEquals("1234567", config.getUnityGameId());
        assertEquals(0, AdManager.getPrefInt(app, "FullscreenAdPosition", -1));
        assertEquals("9|13|18", AdManager.getPrefString(app, "NOTI_TIME", ""));
        assertTrue(AdManager.getPrefString(app, "TIME_SLOT", "").contains("\"fromhour\":13"));
        // A successful fetch also leaves the purchase flag stored as no.
        assertEquals("no", BaseActivity.prefStore.getString("ispurchase"));
    }

    @Test
    public void failedFetchFallsBackToTheBundledConfigAndStillOpensTheFirstScreen() throws Exception {
        serve(new ConfigServer());
        // Stopping right after start leaves BASE_URL pointing at an address where nothing answers,
        // so the fetch fails.
        server.stop();
        AdManager.putPrefInt(app, "FullscreenAdPosition", 5);
        launchSplash();
        Intent next = nextScreen();

        assertEquals(ISplashScreen.class.getName(), next.getComponent().getClassName());
        AdConfig config = AdManager.getConfig();
        // The bundled config supplies this order and the interstitial id from string resources,
        // has no trending list, and the counter is still reset to 0.
        assertEquals("g,f,u", config.getFullscreenAdOrder());
        assertEquals(app.getString(R.string.admob_interstitial_id), config.getAdmobInterstitialId());
        assertNull(config.getTrendingApps());
        assertEquals(0, AdManager.getPrefInt(app, "FullscreenAdPosition", -1));
    }

    @Test
    public void withoutNetworkTheNoInternetDialogClosesTheApp() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // With no active network the splash shows its no-internet dialog instead of fetching;
        // closing it finishes the splash and starts no screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivitySplash splash = launchSplash().get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnClose).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void missingFlagsKeepDefaultsAndUnityCheckZeroTakesTheBundledId() throws Exception {
        // With unity_game_id_check at 0 the bundled unity id wins over the served 999, and flags
        // the file leaves out keep their defaults: an empty ad order, preload at 0 and no trending
        // list.
        serveFlags("\"unity_game_id\": {\"value\": \"999\"}, \"unity_game_id_check\": {\"value\": \"0\"}");
        launchSplash();
        Intent next = nextScreen();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        AdConfig config = AdManager.getConfig();
        assertEquals(app.getString(R.string.unity_game_id), config.getUnityGameId());
        assertEquals("", config.getFullscreenAdOrder());
        assertEquals("0", config.getIsPreloadNativeAds());
        assertNull(config.getTrendingApps());
    }

    @Test
    public void inReview27TakesTheBundledAdIds() throws Exception {
        // With is_inreview at 27 the bundled interstitial id is kept and the served server-id is
        // not used.
        serveFlags("\"google_interstitial\": {\"value\": \"server-id\"}, \"is_inreview\": {\"value\": 27}");
        launchSplash();
        nextScreen();
        assertEquals(app.getString(R.string.admob_interstitial_id), AdManager.getConfig().getAdmobInterstitialId());
    }

    @Test
    public void aHigherServerVersionAsksForTheUpdateAndCancelOpensTheFirstScreen() throws Exception {
        // A served version code of 5 with is_update at 2 shows an update dialog, so nextScreen
        // returns null.
        serveFlags("\"is_update\": {\"value\": 2}, \"app_version_code\": {\"value\": 5}");
        launchSplash();
        assertNull(nextScreen());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancel.performClick();
        // The start after cancel is posted, so the looper is drained before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEqualServerVersionOpensTheFirstScreenWithoutAsking() throws Exception {
        // With is_update at 1 and a served version code of 1, no update dialog is shown and
        // MainActivity starts directly.
        serveFlags("\"is_update\": {\"value\": 1}, \"app_version_code\": {\"value\": 1}");
        launchSplash();
        Intent next = nextScreen();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog != null && dialog.isShowing());
    }
}
