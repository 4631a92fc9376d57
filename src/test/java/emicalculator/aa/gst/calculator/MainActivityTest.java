/*
 * Robolectric tests drive MainActivity through its home tiles, drawer menu, back button, gift
 * button and first-launch keyboard dialog, checking which screen, dialog, toast or service each
 * action produces. setUp hands a fresh AdConfig to AdManager before every test, and tests that
 * need other flags change fields on that same object before calling launch. Each launch builds and
 * resumes a new MainActivity, then drains the main looper so work it posts during startup has
 * already run. Started activities and services are read from the application's queues, and each
 * read consumes one entry, so checks must run in the order the starts happened.
 */
package emicalculator.aa.gst.calculator;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;

import com.aspiration.gstcalculator.R;
import com.google.android.material.navigation.NavigationView;

import emicalculator.aa.gst.helper.AppState;
import emicalculator.aa.gst.notification.DataFlairService;
import emicalculator.aa.gst.trendingapp.iTrendingAppScreen;
import emicalculator.ads.gst.manage.AdConfig;
import emicalculator.ads.gst.manage.AdManager;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    /**
     * Held so a test can change flags on the object AdManager was given and then launch again to
     * see their effect.
     */
    private AdConfig config;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // What the splash leaves behind: a saved config, then MainActivity is started.
        config = new AdConfig();
        AdManager.setConfig(config, app);
    }

    private MainActivity launch() {
        // setup() carries the activity through create, start and resume, so views, the drawer and
        // startup dialogs exist when this returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Drains tasks posted during startup; without it a dialog or service start posted to the
        // looper would not be visible to the asserts yet.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String nextScreen() {
        // Robolectric removes the intent from the started-activity queue, so successive calls
        // return successive starts, and null means nothing further was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void pick(MainActivity activity, int itemId) {
        // performIdentifierAction runs the item's selection handling directly, so the drawer never
        // has to be opened for a test to select an item.
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(itemId, 0);
    }

    @Test
    public void tilesAndDrawerOpenEveryScreen() {
        MainActivity activity = launch();
        // tiles and screens are parallel arrays: clicking tiles[i] must start screens[i], e.g. i =
        // 0 clicks relgst and expects Activity_gst.
        int[] tiles = {R.id.relgst, R.id.relemi, R.id.relloanamount, R.id.reltenure, R.id.relinterest,
                R.id.relloancampare, R.id.relsip, R.id.relloanprofile};
        Class<?>[] screens = {Activity_gst.class, ActivityEMI.class, ActivityLoanAmount.class, ActivityTenure.class,
                ActivityInterest.class, ActivityLoan.class, ActivitySPI.class, ActivityLoanProfile.class};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen());
        }
        // The home drawer item is expected to open the same GST screen as the first tile.
        pick(activity, R.id.nav_home);
        assertEquals(Activity_gst.class.getName(), nextScreen());
        pick(activity, R.id.nav_keyboardinst);
        assertEquals(Keyboardintroduce.class.getName(), nextScreen());
    }

    @Test
    public void keyboardDialogShowsOnFirstLaunchOnlyAndFromTheDrawer() {
        MainActivity activity = launch();
        // On a first launch the keyboard dialog is the latest dialog shown, and it is still open.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.findViewById(R.id.layout_EnableSetting).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The keyboard is not enabled in this environment, so choosing an input method only shows
        // this toast.
        first.findViewById(R.id.layout_ChooseInput).performClick();
        assertEquals("Please enable keyboard first.", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.cancel_per).performClick();
        assertFalse(first.isShowing());

        // A second launch shows no new dialog, so the latest dialog is still the first one; the
        // dialog only appears on a first launch.
        launch();
        assertEquals(first, ShadowDialog.getLatestDialog());

        // From the drawer the dialog is built again, so a new, different instance is shown.
        pick(activity, R.id.nav_keyboard);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());
    }

    @Test
    public void removeAdsAnswersUnpaidAndKeepsTheItem() {
        MainActivity activity = launch();
        pick(activity, R.id.nav_removeads);
        // Runs whatever the purchase check posted to the looper before its result is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BaseActivity.isPurchased());
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.nav_removeads).isVisible());

        // With ispurchase set to yes in prefStore, the same item only reports that the item is
        // already bought.
        BaseActivity.prefStore.putString("ispurchase", "yes");
        pick(activity, R.id.nav_removeads);
        assertEquals("Already purchase item", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareRateAndMoreAppsLeaveForTheirTargets() {
        MainActivity activity = launch();
        pick(activity, R.id.nav_sharewithfriends);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // Sharing goes through a chooser; the actual ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));

        pick(activity, R.id.nav_rateapp);
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.aspiration.gstcalculator", rate.getDataString());
        // The rate intent is pinned to one package, so it opens that app rather than offering a
        // choice of handlers.
        assertEquals("com.android.vending", rate.getPackage());

        pick(activity, R.id.nav_moreapp);
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
    }

    @Test
    public void backOpensTheTrendingScreenWhenThereAreTrendingApps() throws Exception {
        // A one-entry trending list is enough to make back open the trending screen instead of the
        // exit dialog.
        config.setTrendingApps(new JSONArray("[{\"app_name\":\"Expense Tracker\",\"app_id\":\"com.example.expensetracker\"}]"));
        MainActivity activity = launch();
        activity.onBackPressed();
        assertEquals(iTrendingAppScreen.class.getName(), nextScreen());
    }

    @Test
    public void backWithoutTrendingAppsAsksToExitAndExitFinishes() {
        MainActivity activity = launch();
        // Without trending apps, back starts no screen and shows the exit dialog instead.
        activity.onBackPressed();
        assertNull(nextScreen());
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btnExit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void giftButtonShowsWithTheGiftFlagAndOpensTheGiftApps() {
        // The default config leaves the gift flag unset, so the button is laid out but hidden.
        assertEquals(View.INVISIBLE, launch().findViewById(R.id.btnGift).getVisibility());

        // A second launch after setting the flag to 1 shows the button; clicking it opens the
        // trending screen with fromGiftExtra set to true.
        config.setAdsGiftIc("1");
        MainActivity activity = launch();
        View gift = activity.findViewById(R.id.btnGift);
        assertEquals(View.VISIBLE, gift.getVisibility());
        gift.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(iTrendingAppScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(AdManager.fromGiftExtra, false));
    }

    // A config without an ad flag value opens as with ads off.
    @Test
    public void launchesWithoutAnAdFlag() {
        // Only checks that the activity is not finishing after launch when the preload flag is
        // null.
        config.setIsPreloadNativeAds(null);
        assertFalse(launch().isFinishing());
    }

    private boolean startedNotificationService() {
        boolean started = false;
        // Reads until the queue is empty rather than stopping at the first match, so a later call
        // sees only services started after this one.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            started |= service.getComponent() != null && service.getComponent().getClassName().equals(DataFlairService.class.getName());
        }
        return started;
    }

    @Test
    public void notificationServiceStartsOnlyWhenTheConfigAsks() {
        // The first launch uses the default config, and its drain empties the queue before the
        // flag is set to 1, so the second check can only see the second launch's starts.
        launch();
        assertFalse(startedNotificationService());
        config.setIsNotification("1");
        launch();
        assertTrue(startedNotificationService());
    }
}
