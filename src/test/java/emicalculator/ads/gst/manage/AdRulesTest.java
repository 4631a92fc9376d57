/*
 * Robolectric tests of AdManager's rule helpers. Each runs against a fresh, empty AdConfig with a
 * Keyboardintroduce activity as context. They cover how often a fullscreen ad is due, round-robin
 * over the network order, fall-back lookup, the choice of AdMob id, and notification time slots
 * and texts kept in preferences.
 */
package emicalculator.ads.gst.manage;

import android.app.Activity;
import android.app.Application;

import com.aspiration.gstcalculator.R;

import emicalculator.aa.gst.calculator.Keyboardintroduce;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void config() {
        AdManager.config = new AdConfig();
        // The helpers take an Activity or Context, and this built screen serves as both.
        activity = Robolectric.buildActivity(Keyboardintroduce.class).setup().get();
    }

    @After
    public void noConfig() {
        AdManager.config = null;
    }

    @Test
    public void fullscreenAdIsDueEveryIntervalTimes() {
        // With priority 3, the third call is due: false, false, true, and then counting starts
        // over. Priority 0 never makes an ad due.
        AdManager.config.setAdsPriority(3);
        assertFalse(AdManager.shouldShowFullscreenAd(activity));
        assertFalse(AdManager.shouldShowFullscreenAd(activity));
        assertTrue(AdManager.shouldShowFullscreenAd(activity));
        assertFalse(AdManager.shouldShowFullscreenAd(activity));

        AdManager.config.setAdsPriority(0);
        assertFalse(AdManager.shouldShowFullscreenAd(activity));
    }

    @Test
    public void adOrderIsTakenRoundRobin() {
        // Types are lowercased, so "G" gives "g", and the order wraps to the first entry after the
        // last.
        AdManager.config.setAdsSequence("G,fs,u");
        assertEquals("g", AdManager.getNextFullscreenAdType(activity));
        assertEquals("fs", AdManager.getNextFullscreenAdType(activity));
        assertEquals("u", AdManager.getNextFullscreenAdType(activity));
        assertEquals("g", AdManager.getNextFullscreenAdType(activity));
    }

    @Test
    public void failedNetworkIsMappedThroughKeyValueRecords() {
        // Records are "from-to" pairs separated by commas.
        AdManager.config.setIsInterstitialFail("g-fs,fs-as");
        assertEquals("fs", AdManager.getInterstitialFailMappedId("g"));
        // The key is trimmed before lookup. An unknown key, or no config at all, gives an empty
        // string rather than null.
        assertEquals("as", AdManager.getInterstitialFailMappedId(" fs "));
        assertEquals("", AdManager.getInterstitialFailMappedId("u"));
        AdManager.config = null;
        assertEquals("", AdManager.getInterstitialFailMappedId("g"));
    }

    @Test
    public void admobIdComesFromTheResourceOrTheIndexedServerId() {
        // Server ids are joined by @: "gs" takes index 0 and "gsN" takes index N. "g" uses the
        // bundled resource id, and an index out of range or a non-g type gives empty.
        AdManager.config.setGoogleInterstitial("server-0@server-1");
        assertEquals(activity.getString(R.string.admob_interstitial_id), AdManager.getAdmobInterstitialId(activity, "g"));
        assertEquals("server-0", AdManager.getAdmobInterstitialId(activity, "gs"));
        assertEquals("server-1", AdManager.getAdmobInterstitialId(activity, "gs1"));
        assertEquals("", AdManager.getAdmobInterstitialId(activity, "gs5"));
        assertEquals("", AdManager.getAdmobInterstitialId(activity, "f"));
    }

    @Test
    public void notificationSlotsFollowTheConfiguredHours() throws Exception {
        // No notification hours stored yet: no slots.
        AdManager.updateNotificationSlots(app);
        assertEquals("[]", AdManager.getPrefString(app, "TIME_SLOT", "[]"));

        // Hours are split by |, and each slot runs from one hour to the next, with the last
        // wrapping to the first. So 9|13|18 gives 9–13, 13–18 and 18–9.
        AdManager.putPrefString(app, "NOTI_TIME", "9|13|18");
        AdManager.updateNotificationSlots(app);
        JSONArray slots = new JSONArray(AdManager.getPrefString(app, "TIME_SLOT", "[]"));
        assertEquals(3, slots.length());
        assertEquals(18, slots.getJSONObject(2).getInt("fromhour"));
        assertEquals(9, slots.getJSONObject(2).getInt("tohour"));
        assertFalse(slots.getJSONObject(2).getBoolean("noti_done"));

        // The slot that wraps past midnight holds the current hour.
        int hour = Integer.parseInt(new SimpleDateFormat("HH").format(new Date()));
        AdManager.putPrefString(app, "TIME_SLOT", "[]");
        AdManager.putPrefString(app, "NOTI_TIME", hour >= 2 ? "0|" + (hour - 1) : (hour + 1) + "|23");
        AdManager.updateNotificationSlots(app);
        assertTrue(AdManager.isNotificationSlotActive(app));

        AdManager.putPrefString(app, "NOTI_TEXT", "Plan your EMI|Compare loans");
        Set<String> texts = new HashSet<>();
        // Texts are split by |; after 40 random picks, both texts must have come up at least once.
        for (int i = 0; i < 40; i++) texts.add(AdManager.getRandomNotificationText(app));
        assertEquals(2, texts.size());
    }
}
