/*
 * Preloads one interstitial from whichever network the ad config names next (Google, Facebook,
 * AppLovin or Unity), then shows it before the app moves to the next screen. showAd stores the
 * current activity and target intent in static fields, then either shows the ready ad or falls
 * back to another loader. The ad callbacks read those fields to open the next activity once an ad
 * is dismissed or fails to display. After a dismissal, they also start the next preload. All state
 * is static, so only one pending show and one ad reference per network are tracked at a time.
 */
package emicalculator.ads.gst.manage.preload2;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import emicalculator.ads.gst.manage.AdType;
import emicalculator.ads.gst.manage.interstitial.InterstitialLoader;
import emicalculator.ads.gst.manage.interstitial.InterstitialAdLoader;

import static emicalculator.ads.gst.manage.AdManager.getAdmobInterstitialId;
import static emicalculator.ads.gst.manage.AdManager.getApplovinFullscreenId;
import static emicalculator.ads.gst.manage.AdManager.getConfig;
import static emicalculator.ads.gst.manage.AdManager.getFacebookFullscreenId;
import static emicalculator.ads.gst.manage.AdManager.getNextPreLoadFullscreenAdType;
import static emicalculator.ads.gst.manage.AdManager.getShowPreLoadFullscreenAdType;
import static emicalculator.ads.gst.manage.AdManager.logDebug;
import static emicalculator.ads.gst.manage.AdManager.openNextActivity;
import static emicalculator.ads.gst.manage.AdManager.showAdDialog;
import static emicalculator.ads.gst.manage.AdManager.showToast;

public class PreloadAds {

    /**
     * Log tag shared by every debug and error message in this class.
     */
    private static final String PreloadAdMethod = "PreloadAdMethod";

    /**
     * Preloaded AppLovin ad; showAd shows it only when isReady() is true.
     */
    public static MaxInterstitialAd applovinAd;
    /**
     * Preloaded Facebook ad; showAd shows it only when isAdLoaded() is true.
     */
    public static com.facebook.ads.InterstitialAd facebookAd;
    /**
     * Set only when a Google load succeeds and cleared when the ad is dismissed, so a non-null
     * value means a loaded ad is waiting to be shown.
     */
    public static InterstitialAd googleAd;
    /**
     * Passed to UnityAds.show by showAd. Its callbacks navigate using the static activity and
     * lastIntent, so they depend on showAd having set those first.
     */
    public static IUnityAdsShowListener unityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {


            logDebug(PreloadAdMethod, "onUnityAdsShowFailure: " + placementId);
            // A failed Unity show opens the next screen but starts no new preload.
            openNextActivity(activity, lastIntent);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {

            logDebug(PreloadAdMethod, "onUnityAdsShowStart: " + placementId);
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {


            logDebug(PreloadAdMethod, "onUnityAdsShowClick: " + placementId);
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            logDebug(PreloadAdMethod, "onUnityAdsFinish:0001 Next " + placementId);
            // The screen only moves on for the "video" placement or for a skipped or completed
            // show. A show failure moves on in onUnityAdsShowFailure.
            if (placementId.equals("video") || state.name().equals("SKIPPED") || state.name().equals("COMPLETED")) {
                // The next load starts while this activity is still the context handed to the
                // loaders, before the screen changes.
                preloadForCurrentNetwork(activity);

                openNextActivity(activity, lastIntent);

            }

        }
    };
    /**
     * Screen that showAd was called from; the callbacks pass it to openNextActivity. It stays set
     * after navigation until the next showAd call replaces it.
     */
    public static Activity activity;
    /**
     * Intent to open after the ad; showAd writes it together with activity.
     */
    public static Intent lastIntent;

    /**
     * Builds a new AppLovin interstitial for the given unit id and starts loading it; a null or
     * blank id is only logged. The new instance replaces whatever applovinAd held, and its
     * listener drives navigation when the ad closes or fails to display.
     */
    public static void loadApplovin(Activity activity, String id) {
        if (id != null && id.trim().length() > 0) {
            logDebug(PreloadAdMethod, "loadPreloadApplovin:-------> ");

            applovinAd = new MaxInterstitialAd(id, activity);

            applovinAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(final MaxAd ad) {
                    logDebug(PreloadAdMethod, "onAdLoaded Apploin:loadPreloadApplovin ");
                    showToast(activity, "onAdLoaded:Preload Apploin InterstitialAd");
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    // A failed load is only logged and never retried, so showAd later finds
                    // isReady() false and takes its fallback path.
                    logDebug(PreloadAdMethod, "onAdLoadFailed Apploin: " + error.getMessage());
                }

                @Override
                public void onAdDisplayed(final MaxAd ad) {
                    logDebug(PreloadAdMethod, "onAdDisplayed Apploin: ");
                }

                @Override
                public void onAdClicked(final MaxAd ad) {

                    logDebug(PreloadAdMethod, "onAdClicked Apploin: ");

                }

                @Override
                public void onAdHidden(final MaxAd ad) {
                    logDebug(PreloadAdMethod, "onAdHidden Apploin: ");
                    // The shown instance is destroyed before preloading. preloadForCurrentNetwork
                    // assigns a new one only if the next type is a or as.
                    applovinAd.destroy();
                    // This activity is the loadApplovin parameter captured by the listener, while
                    // the navigation below uses the static field set by showAd.
                    preloadForCurrentNetwork(activity);

                    openNextActivity(PreloadAds.activity, lastIntent);
                }

                @Override
                public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                    logDebug(PreloadAdMethod, "onAdDisplayFailed Apploin: " + error.getMessage());
                    // A display failure opens the next screen but starts no new preload.
                    openNextActivity(PreloadAds.activity, lastIntent);

                }
            });


            applovinAd.loadAd();


        } else {
            logDebug(PreloadAdMethod, "loadPreloadApplovin: no ad id found");
        }
    }

    /**
     * Creates a Facebook interstitial for the id and loads it with the listener attached through
     * the load config; a null or blank id is only logged. Navigation happens only in
     * onInterstitialDismissed.
     */
    public static void loadFacebook(Activity activity, String id) {
        if (id != null && id.trim().length() > 0) {
            logDebug(PreloadAdMethod, "loadPreloadFacebook:-------> ");

            facebookAd = new com.facebook.ads.InterstitialAd(activity, id);

            // Create listeners for the Interstitial Ad
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                    Log.d(PreloadAdMethod, "onInterstitialDisplayed: Facebook InterstitialAd");

                }


                @Override
                public void onInterstitialDismissed(Ad ad) {

                    Log.d(PreloadAdMethod, "onInterstitialDismissed: Facebook InterstitialAd");
                    // As on the AppLovin path, the dismissed ad is destroyed, and a new instance
                    // is created only if the next preload type is f or fs.
                    facebookAd.destroy();

                    preloadForCurrentNetwork(activity);
                    openNextActivity(PreloadAds.activity, lastIntent);


                }


                @Override
                public void onError(Ad ad, AdError adError) {
                    // Errors are only logged; nothing retries the load or opens the next screen
                    // here.
                    logDebug(PreloadAdMethod, "onError: Facebook InterstitialAd");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    logDebug(PreloadAdMethod, "onAdLoaded: Facebook InterstitialAd");
                    showToast(activity, "onAdLoaded:Preload Facebook InterstitialAd");

                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(PreloadAdMethod, "onAdClicked: Facebook InterstitialAd");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(PreloadAdMethod, "onLoggingImpression: Facebook InterstitialAd");
                }
            };
            facebookAd.loadAd(
                    facebookAd.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)

                            .build());

        } else {
            logDebug(PreloadAdMethod, "loadPreloadFacebook: no ad id found");
        }
    }

    /**
     * Requests a Google interstitial. Unlike the other networks, no instance exists until the load
     * callback delivers one, so googleAd stays unchanged until then. A null or blank id is only
     * logged.
     */
    public static void loadGoogle(Activity activity, String id) {
        if (id != null && id.trim().length() > 0) {
            logDebug(PreloadAdMethod, "loadPreloadGoogle:-------> ");
            AdRequest adRequest = new AdRequest.Builder().build();
            // Load an Ad.
            InterstitialAd.load(activity, id, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    logDebug(PreloadAdMethod, "onAdLoaded:loadPreloadGoogle Google InterstitialAd");
                    showToast(activity, "onAdLoaded:Preload Google InterstitialAd");
                    googleAd = interstitialAd;
                    // The content callback is attached at load time, so it is in place before
                    // showAd calls show.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d(PreloadAdMethod, "onAdDismissedFullScreenContent: Google InterstitialAd");
                            // Clearing the reference keeps a shown ad from being shown twice, and
                            // sends showAd down its fallback path until the next load completes.
                            googleAd = null;
                            preloadForCurrentNetwork(activity);
                            openNextActivity(PreloadAds.activity, lastIntent);

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            // A failed show moves on to the next screen; googleAd stays set.
                            super.onAdFailedToShowFullScreenContent(adError);
                            logDebug(PreloadAdMethod, "onAdFailedToShowFullScreenContent: Google InterstitialAd");
                            openNextActivity(PreloadAds.activity, lastIntent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(PreloadAdMethod, "onAdShowedFullScreenContent: Google InterstitialAd");
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // googleAd is left as it was, and nothing retries the load.
                    logDebug(PreloadAdMethod, "onAdFailedToLoad: Google InterstitialAd");
                }
            });

        } else {
            logDebug(PreloadAdMethod, "loadPreloadGoogle: no ad id found");
        }
    }

    /**
     * Picks the network for the next preload from getNextPreLoadFullscreenAdType and starts that
     * network's loader; a type that matches no branch loads nothing. The returned type must not be
     * null, since contains and equals are called on it.
     */
    public static void preloadForCurrentNetwork(Activity context) {


        // Nothing is preloaded unless a config with a non-blank ad order exists. Preload mode "1"
        // or "2" turns preloading on. With any other mode, it is off and only an error is logged.
        if (getConfig() != null && getConfig().getFullscreenAdOrder() != null && getConfig().getFullscreenAdOrder().trim().length() > 0) {
            if (getConfig().getPreloadAdsMode() != null && (getConfig().getPreloadAdsMode().equals("1") || getConfig().getPreloadAdsMode().equals("2"))) {
                String preloadAdType = getNextPreLoadFullscreenAdType(context);
                // Google types match with contains and pass the full type string to the id lookup.
                // For example, "gs" contains "gs", so it loads with
                // getAdmobInterstitialId(context, "gs"). Both Google branches make the same call,
                // so checking gs before g does not change the result. The other types need an
                // exact match, and each passes a fixed type name.
                if (preloadAdType.contains(AdType.gs.name())) {
                    loadGoogle(context, getAdmobInterstitialId(context, preloadAdType));
                } else if (preloadAdType.contains(AdType.g.name())) {
                    loadGoogle(context, getAdmobInterstitialId(context, preloadAdType));
                } else if (preloadAdType.equals(AdType.f.name())) {
                    loadFacebook(context, getFacebookFullscreenId(context, AdType.f.name()));
                } else if (preloadAdType.equals(AdType.fs.name())) {
                    loadFacebook(context, getFacebookFullscreenId(context, AdType.fs.name()));
                } else if (preloadAdType.equals(AdType.a.name())) {
                    loadApplovin(context, getApplovinFullscreenId(context, AdType.a.name()));
                } else if (preloadAdType.equals(AdType.as.name())) {
                    loadApplovin(context, getApplovinFullscreenId(context, AdType.as.name()));
                } else if (preloadAdType.equals(AdType.u.name())) {
                    loadUnity(context);
                }
            } else {
                android.util.Log.e(PreloadAdMethod, "Normal Preload Ad : Off ");
            }
        }

    }

    /**
     * Starts Unity initialization with the configured game id and test mode off, then listens for
     * the "video" placement to become ready. Unity holds the ad itself, which is why showAd checks
     * UnityAds.isReady instead of a field. getConfig() is not null-checked here;
     * preloadForCurrentNetwork checks it before calling. A blank game id is only logged.
     */
    public static void loadUnity(Activity activity) {
        if (getConfig().getUnityGameId() != null && getConfig().getUnityGameId().trim().length() > 0) {
            logDebug(PreloadAdMethod, "loadPreloadUnityAd:-------> ");

            // Initialization runs and a new listener is added on every preload. It removes itself
            // once the "video" placement is ready or an error is reported.
            UnityAds.initialize(activity.getApplicationContext(), getConfig().getUnityGameId(), false);
            UnityAds.addListener(new IUnityAdsExtendedListener() {

                // The end of a show is handled by unityShowListener, which is passed to
                // UnityAds.show, so this callback does nothing.
                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {


                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {

                    logDebug(PreloadAdMethod, "onUnityAdsError: " + message);
                    UnityAds.removeListener(this);

                }

                @Override
                public void onUnityAdsStart(String placementId) {
                    logDebug(PreloadAdMethod, "onUnityAdsStart: ");
                }

                @Override
                public void onUnityAdsClick(String placementId) {

                    logDebug(PreloadAdMethod, "onUnityAdsClick: ");
                }

                @Override
                public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
                    logDebug(PreloadAdMethod, "onUnityAdsPlacementStateChanged: " + placementId);
                }

                @Override
                public void onUnityAdsReady(String placementId) {
                    logDebug(PreloadAdMethod, "onUnityAdsReady: " + placementId);
                    // Ready events for other placements are logged and leave the listener
                    // registered.
                    if (placementId.equals("video")) {
                        UnityAds.removeListener(this);
                        showToast(activity, "onAdLoaded:Preload Unity InterstitialAd");
                    }


                }


            });


        } else {
            logDebug(PreloadAdMethod, "loadPreloadUnityAd: no ad id found");
        }
    }

    /**
     * Shows the preloaded ad for the type returned by getShowPreLoadFullscreenAdType, or runs a
     * fallback when that ad is not ready. When an ad is shown, its callbacks open the next screen;
     * otherwise the fallback loaders handle navigation with the passed intent.
     */
    public static void showAd(Activity context, Intent intent) {
        // These must be stored before any show call, because the dismissal and failure callbacks
        // read them to navigate.
        activity = context;
        lastIntent = intent;
        String preloadAdType = getShowPreLoadFullscreenAdType(context);
        if (preloadAdType.equals(AdType.g.name()) || preloadAdType.equals(AdType.gs.name())) {
            if (googleAd != null) {
                // The reference is not cleared here; onAdDismissedFullScreenContent clears it
                // after the ad closes.
                googleAd.show(context);
            } else {
                // In mode "2", when no preloaded ad is ready, a freshly loaded interstitial is
                // shown instead. In any other mode, a reload is started, a dialog appears and a
                // fallback ad handles the navigation. getPreloadAdsMode() must not be null here.
                if (getConfig().getPreloadAdsMode().equals("2")) {
                    logDebug(PreloadAdMethod, "Show Trial Class Ad");
                    showToast(context, "Show Trial Class Ad");
                    // This path starts no preload, so googleAd stays null until a later call
                    // reaches preloadForCurrentNetwork.
                    InterstitialLoader.showInterstitial(context, intent);
                } else {

                    // No dismissal callback ran on this path, so this call is the only place the
                    // branch refills the preloaded ad.
                    preloadForCurrentNetwork(context);
                    showAdDialog(context);
                    InterstitialAdLoader.showOnFailAd(context, intent, preloadAdType);
                }

            }
        } else if (preloadAdType.equals(AdType.f.name()) || preloadAdType.equals(AdType.fs.name())) {


            // A non-null Facebook ad may not have finished loading, so both checks are needed
            // before show.
            if (facebookAd != null && facebookAd.isAdLoaded()) {
                facebookAd.show();

            } else {
                if (getConfig().getPreloadAdsMode().equals("2")) {
                    logDebug(PreloadAdMethod, "Show Trial Class Ad");
                    showToast(context, "Show Trial Class Ad");
                    InterstitialLoader.showInterstitial(context, intent);
                } else {
                    preloadForCurrentNetwork(context);
                    showAdDialog(context);
                    InterstitialAdLoader.showOnFailAd(context, intent, preloadAdType);
                }


            }
        } else if (preloadAdType.equals(AdType.a.name()) || preloadAdType.equals(AdType.as.name())) {


            // An AppLovin instance exists as soon as loadApplovin runs, so isReady(), not the null
            // check alone, decides whether it can be shown.
            if (applovinAd != null && applovinAd.isReady()) {
                applovinAd.showAd();

            } else {
                if (getConfig().getPreloadAdsMode().equals("2")) {
                    logDebug(PreloadAdMethod, "Show Trial Class Ad");
                    showToast(context, "Show Trial Class Ad");
                    InterstitialLoader.showInterstitial(context, intent);
                } else {
                    preloadForCurrentNetwork(context);
                    showAdDialog(context);
                    InterstitialAdLoader.showOnFailAd(context, intent, preloadAdType);
                }

            }
        } else if (preloadAdType.equals(AdType.u.name())) {

            // Only the "video" placement is checked and shown.
            if (UnityAds.isReady("video")) {

                UnityAds.show(context, "video", unityShowListener);

            } else {
                if (getConfig().getPreloadAdsMode().equals("2")) {
                    logDebug(PreloadAdMethod, "Show Trial Class Ad");
                    showToast(context, "Show Trial Class Ad");
                    InterstitialLoader.showInterstitial(context, intent);
                } else {
                    preloadForCurrentNetwork(context);
                    showAdDialog(context);
                    InterstitialAdLoader.showOnFailAd(context, intent, preloadAdType);
                }

            }
        } else {
            // For a type that matches no network, no ad is shown: a preload is started and the
            // next screen opens at once.
            preloadForCurrentNetwork(context);
           openNextActivity(context, intent);
        }

    }
}
