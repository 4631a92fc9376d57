/*
 * Robolectric tests for the trending-apps screens. setUp installs an AdConfig with a two-app
 * trending array and a one-app popup array, and each test builds a screen, lays out its
 * RecyclerView and reads item titles. The splash screen and the plain trending screen list the
 * trending array. The same screen opened with AdManager.fromGiftExtra lists the popup array. The
 * tests also check which of back and close each mode hides, and what the visible button does.
 */
package emicalculator.aa.gst.trendingapp;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspiration.gstcalculator.R;

import emicalculator.aa.gst.calculator.MainActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrendingScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AdConfig config = new AdConfig();
        // Array order sets grid positions: 0 is Expense Tracker and 1 is Loan Planner.
        config.setTrendingApps(new JSONArray("[{\"app_name\":\"Expense Tracker\",\"app_id\":\"com.example.expensetracker\"},"
                + "{\"app_name\":\"Loan Planner\",\"app_id\":\"com.example.loanplanner\"}]"));
        // The gift mode of iTrendingAppScreen lists this single entry.
        config.setPopupAds(new JSONArray("[{\"app_name\":\"Invoice Maker\",\"app_id\":\"com.example.invoicemaker\"}]"));
        AdManager.setConfig(config, app);
    }

    private static RecyclerView grid(android.app.Activity activity) {
        // RecyclerView creates row views only during layout. Without measure and layout at a fixed
        // 480×800, title's getChildAt would find no rows.
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    private static String title(RecyclerView grid, int position) {
        // position is a child-view index, which matches the adapter position only while the list
        // sits unscrolled at its top.
        return ((TextView) grid.getChildAt(position).findViewById(R.id.txtAppTitle)).getText().toString();
    }

    @Test
    public void trendingSplashListsTheAppsAndStartOpensTheMainScreen() {
        ISplashScreen splash = Robolectric.buildActivity(ISplashScreen.class, new Intent(app, ISplashScreen.class)).setup().get();
        RecyclerView grid = grid(splash);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Loan Planner", title(grid, 1));

        // Tapping a row starts a Play Store details link built from that app's app_id.
        grid.getChildAt(1).findViewById(R.id.main).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.loanplanner", store.getDataString());

        // Start opens MainActivity and also finishes the splash, as the next two asserts check.
        splash.findViewById(R.id.btnStartApp).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void trendingScreenFromBackListsTrendingAppsAndCloseAsksToExit() {
        iTrendingAppScreen screen = Robolectric.buildActivity(iTrendingAppScreen.class, new Intent(app, iTrendingAppScreen.class)).setup().get();
        // Without the gift extra the back button is hidden and close is the way out.
        assertEquals(View.GONE, screen.findViewById(R.id.btnBack).getVisibility());
        assertEquals("Expense Tracker", title(grid(screen), 0));

        screen.findViewById(R.id.btnClose).performClick();
        // Runs work queued by the click before the exit dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertTrue(exit.findViewById(R.id.btnExit).isShown());
    }

    @Test
    public void giftScreenListsTheGiftAppsAndBackReturns() {
        // With the gift extra, close is hidden, the popup list is shown and back finishes the
        // screen.
        Intent intent = new Intent(app, iTrendingAppScreen.class).putExtra(AdManager.fromGiftExtra, true);
        iTrendingAppScreen screen = Robolectric.buildActivity(iTrendingAppScreen.class, intent).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.btnClose).getVisibility());
        RecyclerView grid = grid(screen);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Invoice Maker", title(grid, 0));

        screen.findViewById(R.id.btnBack).performClick();
        assertTrue(screen.isFinishing());
    }
}
