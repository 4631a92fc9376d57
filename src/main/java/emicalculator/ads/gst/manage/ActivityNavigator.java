package emicalculator.ads.gst.manage;

import android.app.Activity;
import android.content.Context;

import emicalculator.aa.gst.calculator.BaseActivity;
import emicalculator.ads.gst.manage.preload.PreloadBackButtonAd;
import emicalculator.gst.manage.ads.LoadBackButtonAd;

/**
 * The back-press counterpart of AdManager's forward navigation. A screen's onBackPressed hands
 * over here: when ads are due, the back-press ad (preloaded or loaded now) shows first, and the
 * ad classes come back through completeBackPress, which carries on with the back action. The
 * flags are shared between those ad classes.
 */
public class ActivityNavigator {

    /**
     * Never set or cleared in this class; their values carry over between back presses.
     */
    public static boolean adDone, pending, unityLocal, unityFailed, unityShowing, unityAwaitingLocal, unityStarting;
    public static boolean timedOut, unityRequested, interstitialRequested, unityShowPending, unityLoadRequested, waitingForUnity;
    public static boolean isNextScreenOpened, isUnityFailAd, isUnityLocalLoad, isUnityPreloading, isUnityRequested, isUnityShown, isUnityTimerRunning;
    public static boolean isAdPending, isUnityAdPending;

    /**
     * Purchased users, no config or is_ads_onback 0 go straight back. Preload modes "1" and "2"
     * show the preloaded ad, any other mode loads one now.
     */
    public static void goBack(Activity activity) {
        AdConfig config = AdManager.getConfig();
        // A null or blank order goes straight back, so the ad paths below never split an empty
        // order.
        if (BaseActivity.isPurchased() || config == null || config.getIsAdsOnBack() <= 0
                || config.getFullscreenAdOrder() == null || config.getFullscreenAdOrder().trim().length() == 0) {
            completeBackPress(activity);
        } else if (config.getPreloadAdsMode().equals("1") || config.getPreloadAdsMode().equals("2")) {
            PreloadBackButtonAd.showPreloadedAd(activity);
        } else {
            LoadBackButtonAd.showNextAd(activity);
        }
    }

    // The back action itself, once the ad is closed, failed or timed out.
    public static void completeBackPress(Activity activity) {
        AdManager.dismissDialog();
        if (activity != null) {
            activity.finish();
        }
    }

    // Next back-press network to load now, round-robin over the fullscreen order.
    public static String getAdNetwork(Activity activity) {
        return nextAdType(activity, "FullscreenAdPosition_OnBackpress", null);
    }

    // Next back-press network to preload; the show side reads the same entry back.
    public static String getPreloadAdType(Activity activity) {
        return nextAdType(activity, "Pre_Load_FullscreenAdPosition_OnBackpress", "Show_Pre_Load_FullscreenAdPosition_OnBackpress");
    }

    public static String getShowAdType(Activity activity) {
        String[] ids = AdManager.getConfig().getFullscreenAdOrder().toLowerCase().split(",");
        int position = AdManager.getPrefInt(activity, "Show_Pre_Load_FullscreenAdPosition_OnBackpress", 0);
        // A position past the end, as after the order got shorter, falls back to the first
        // network. An empty order yields one empty entry, so this returns "".
        return ids[position < ids.length ? position : 0];
    }

    private static String nextAdType(Context context, String positionKey, String showKey) {
        // Needs a loaded config. Each key keeps its own counter: with "admob,facebook,unity" and 2
        // stored, this returns "unity" and stores 3. The next call wraps to "admob".
        String rawIds = AdManager.getConfig().getFullscreenAdOrder().toLowerCase();
        if (rawIds.equals("")) return "";
        String[] ids = rawIds.split(",");
        int position = AdManager.getPrefInt(context, positionKey, 0);
        if (position >= ids.length) position = 0;
        // Records the position actually preloaded, so getShowAdType shows that network after the
        // load counter has moved on.
        if (showKey != null) AdManager.putPrefInt(context, showKey, position);
        AdManager.putPrefInt(context, positionKey, position + 1);
        AdManager.logDebug("OnlyAdsCallMethod", "ActivityNavigator Load: " + ids[position]);
        return ids[position];
    }
}
