/*
 * Shows an app-open ad when an activity starts while no other activity of the app is started, and
 * otherwise loads one ready for that moment. The lifecycle callbacks keep a set of started
 * activities, and an empty set just before a start marks the return to the front. fetchAd loads
 * into the static ad field, and the loading, loaded and showing flags on AdManager's shared config
 * stop a second load or a second show from starting. When a shown ad is dismissed or fails to
 * show, its callback clears the showing flag and starts the next load, so loading and showing take
 * turns.
 */
package emicalculator.ads.gst.manage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import emicalculator.aa.gst.calculator.BaseActivity;
import emicalculator.aa.gst.helper.MyApplication;

import java.util.HashSet;
import java.util.Set;

// App-open ad when the app comes back to the front (from having no started activity): app_open
// "1" turns it on, the id follows the app-open order, and the loading / loaded / showing state is
// kept on the config. One manager is registered per application, however often it is made.
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so every instance sees the same ad. It is set only by a successful load and read
     * only after the loaded flag is true.
     */
    private static AppOpenAd appOpenAd;
    /**
     * A second manager made for the same application returns before registering, so the callbacks
     * never run twice for one start.
     */
    private static Application registeredApplication;
    /**
     * Holds the activities between onActivityStarted and onActivityStopped for this instance.
     */
    private final Set<Activity> startedActivities = new HashSet<>();

    public AppOpenManager(MyApplication application) {
        if (registeredApplication == application) return;
        registeredApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    private void fetchAd(Activity activity) {
        final AdConfig config = AdManager.getConfig();
        if (config.isAppOpenLoading() || config.isAppOpenAdLoaded()) return;
        String adId = AdManager.getAdmobAppOpenId(activity, AdManager.getNextAppOpenAdType(activity));
        // A blank id ends here without setting the loading flag, so the next foreground start
        // simply tries again.
        if (adId.trim().length() == 0) return;
        // Set before the asynchronous load so a start that comes while it is in flight returns at
        // the check above.
        config.setAppOpenLoading(true);
        AppOpenAd.load(activity, adId, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                config.setAppOpenLoading(false);
                config.setAppOpenAdLoaded(true);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdManager.logDebug("OnlyAdsCallMethod", "AppOpenManager: load failed");
                // Only the loading flag is cleared; the next return to the front starts a fresh
                // load.
                config.setAppOpenLoading(false);
            }
        });
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        final AdConfig config = AdManager.getConfig();
        // Must be read before the add. Going from screen A to screen B, B starts before A stops,
        // so the set still holds A and no ad is shown.
        boolean fromBackground = startedActivities.isEmpty();
        startedActivities.add(activity);
        if (!fromBackground || BaseActivity.isPurchased() || config == null || !"1".equals(config.getAppOpen())) return;
        // With no loaded ad, or one already on screen, this start only triggers a load; fetchAd
        // itself returns early when a load is in flight.
        if (!config.isAppOpenAdLoaded() || config.isAppOpenShowing()) {
            fetchAd(activity);
            return;
        }
        // The callback is attached before show so both outcomes reset the showing flag and preload
        // the next ad.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                config.setAppOpenShowing(false);
                fetchAd(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                config.setAppOpenShowing(false);
                fetchAd(activity);
            }
        });
        // Cleared before showing so this ad object is never shown twice; the next show waits for a
        // new load.
        config.setAppOpenAdLoaded(false);
        config.setAppOpenShowing(true);
        appOpenAd.show(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Removing stopped activities is what lets the set become empty once the app goes to the
        // background.
        startedActivities.remove(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
