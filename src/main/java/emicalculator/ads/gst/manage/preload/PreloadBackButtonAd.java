/*
 * Preloads one fullscreen interstitial for the back-press flow and later shows it, so that leaving
 * a screen can play an ad that is already loaded. preloadNextAd reads the config and the
 * activity's preload type, then calls one of four network loaders. The loaded ad is kept in a
 * static field, or for Unity inside the UnityAds SDK. showPreloadedAd records the activity, shows
 * the ready ad for the activity's show type, or falls back by preload mode. Each dismissal
 * callback preloads the next ad and then calls ActivityNavigator.completeBackPress on the stored
 * activity, so showPreloadedAd must have set that activity before any callback fires.
 */
package emicalculator.ads.gst.manage.preload;

import android.app.Activity;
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

import emicalculator.ads.gst.manage.ActivityNavigator;
import emicalculator.ads.gst.manage.AdConfig;
import emicalculator.ads.gst.manage.AdManager;
import emicalculator.ads.gst.manage.AdType;
import emicalculator.gst.manage.ads.InterstitialAds;
import emicalculator.gst.manage.ads.LoadBackButtonAd;

public class PreloadBackButtonAd {

    /**
     * Set only by showPreloadedAd and read by every dismiss and failure callback to finish the
     * back press. It stays null until the first show, and it is shadowed by the parameter of the
     * same name in the preload methods.
     */
    public static Activity currentActivity;
    /**
     * Assigned only when a Google load succeeds and reset to null after dismissal, so a non-null
     * value means an ad is ready to show.
     */
    public static InterstitialAd googleAd;
    /**
     * Replaced by a new instance on every Facebook preload; showPreloadedAd checks isAdLoaded
     * because the object exists before loading finishes.
     */
    public static com.facebook.ads.InterstitialAd facebookAd;
    /**
     * Replaced on every AppLovin preload; showPreloadedAd checks isReady because the object exists
     * before loading finishes.
     */
    public static MaxInterstitialAd applovinAd;



    /**
     * May return null; preloadNextAd checks for that before reading any setting.
     */
    public static AdConfig getConfig() {
        return AdManager.config;
    }

    /**
     * A null id only logs. Otherwise a new MaxInterstitialAd is built, a listener is attached and
     * loading starts; the result arrives later through the listener.
     */
    public static void preloadApplovin(Activity currentActivity, String adId) {
        if (adId != null) {
            AdManager.logDebug("PreloadBackButtonAd", "loadPreloadApplovinOnBackPress:-------> " );
            applovinAd = new MaxInterstitialAd(adId, currentActivity);
            applovinAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    AdManager.logDebug("PreloadBackButtonAd", "onAdLoaded: Apploin InterstitialAd");

                    // Here currentActivity is the captured parameter, not the static field that
                    // the hide and failure callbacks use.
                    AdManager.showToast(currentActivity, "onAdLoaded:PreloadOnBackPress Apploin InterstitialAd");
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {
                    AdManager.logDebug("PreloadBackButtonAd", "onAdLoadFailed Apploin: " + maxError.getMessage());
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    AdManager.logDebug("PreloadBackButtonAd", "onAdDisplayed Apploin: ");
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    AdManager.logDebug("PreloadBackButtonAd", "onAdHidden Apploin: InterstitialAd");
                    // The old ad must be destroyed before preloadNextAd runs, because an AppLovin
                    // preload overwrites applovinAd; in the reverse order the newly created ad
                    // would be destroyed.
                    applovinAd.destroy();
                    preloadNextAd(PreloadBackButtonAd.currentActivity);
                    // Navigation happens only after the next load has been requested, so the
                    // screen change never waits on the network.
                    ActivityNavigator.completeBackPress(PreloadBackButtonAd.currentActivity);
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    AdManager.logDebug("PreloadBackButtonAd", "onAdClicked Apploin: ");
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    AdManager.logDebug("PreloadBackButtonAd", "onAdDisplayFailed Apploin: " + maxError.getMessage());
                    // A display failure finishes the back press but does not preload, so
                    // applovinAd keeps the same instance.
                    ActivityNavigator.completeBackPress(PreloadBackButtonAd.currentActivity);
                }
            });
            applovinAd.loadAd();
        } else {
            AdManager.logDebug("PreloadBackButtonAd", "loadPreloadApplovinOnBackPress: no ad id found");
        }
    }


    public static void preloadFacebook(Activity currentActivity, String adId) {
        if (adId != null) {
            AdManager.logDebug("PreloadBackButtonAd", "loadPreloadFacebookOnBackPress:-------> " );
            // The listener is passed through the load config below rather than set on the ad
            // object.
            facebookAd = new com.facebook.ads.InterstitialAd(currentActivity, adId);
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // A load error is only logged; isAdLoaded stays false, so showPreloadedAd
                    // takes its fallback path.
                    AdManager.logDebug("PreloadBackButtonAd", "onError: Facebook InterstitialAd");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdManager.logDebug("PreloadBackButtonAd", "onAdLoaded: Facebook InterstitialAd");
                    AdManager.showToast(currentActivity, "onAdLoaded:PreloadOnBackPress Facebook InterstitialAd");

                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("PreloadBackButtonAd", "onAdClicked: Facebook InterstitialAd");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("PreloadBackButtonAd", "onLoggingImpression: Facebook InterstitialAd");
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d("PreloadBackButtonAd", "onInterstitialDisplayed: Facebook InterstitialAd:loadPreloadFacebookOnBackPress");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.d("PreloadBackButtonAd", "onInterstitialDismissed: Facebook InterstitialAd:loadPreloadFacebookOnBackPress");
                    // Preload first, then navigate, the same order as the AppLovin and Google
                    // dismiss handlers.
                    preloadNextAd(PreloadBackButtonAd.currentActivity);
                    ActivityNavigator.completeBackPress(PreloadBackButtonAd.currentActivity);
                }
            };
            facebookAd.loadAd(facebookAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        } else {
            AdManager.logDebug("PreloadBackButtonAd", "loadPreloadFacebookOnBackPress: no ad id found");
        }
    }

    public static void preloadGoogle(Activity currentActivity, String googleInterstitialId) {
        if (googleInterstitialId != null) {
            AdManager.logDebug("PreloadBackButtonAd", "loadPreloadSequnceOnBackPress:-------> ");
            AdRequest adRequest = new AdRequest.Builder().build();

            // The load is asynchronous. googleAd keeps its previous value, null after a dismissal,
            // until onAdLoaded runs.
            InterstitialAd.load(currentActivity, googleInterstitialId, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            AdManager.logDebug("PreloadBackButtonAd", "onAdLoaded:loadPreloadGoogle Google loadPreloadGoogleOnBackPress");
                            googleAd = interstitialAd;
                            AdManager.showToast(currentActivity, "onAdLoaded:PreloadOnBackPress Google InterstitialAd");
                            // The content callback is attached to each newly loaded ad, so
                            // dismissal always reaches the preload and navigation steps below.
                            googleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    Log.d("PreloadBackButtonAd", "onAdDismissedFullScreenContent: Google loadPreloadGoogleOnBackPress");
                                    // Clear the reference so the same ad is not shown again.
                                    googleAd = null;

                                    preloadNextAd(PreloadBackButtonAd.currentActivity);
                                    ActivityNavigator.completeBackPress(PreloadBackButtonAd.currentActivity);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    AdManager.logDebug("PreloadBackButtonAd", "onAdFailedToShowFullScreenContent: Google loadPreloadGoogleOnBackPress");
                                    // Unlike dismissal, a show failure leaves googleAd set and
                                    // does not preload, so the next back press tries the same ad
                                    // object.
                                    ActivityNavigator.completeBackPress(PreloadBackButtonAd.currentActivity);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    Log.d("PreloadBackButtonAd", "onAdShowedFullScreenContent: Google loadPreloadGoogleOnBackPress");
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // A failed load leaves googleAd unchanged, so showPreloadedAd falls
                            // back unless an earlier ad is still held.
                            AdManager.logDebug("PreloadBackButtonAd", "onAdFailedToLoad: Google onBackPress_interstitialAd");
                        }
                    });
        } else {
            AdManager.logDebug("PreloadBackButtonAd", "loadPreloadGoogle: no ad id found");
        }
    }


    public static void preloadUnityAd(Activity currentActivity) {
        // The Unity game id must be non-blank. For example, "  " trims to length 0 and only logs.
        if (getConfig().getUnityGameId() != null && getConfig().getUnityGameId().trim().length() > 0) {
            // Clears the pending flag before initialization starts.
            ActivityNavigator.isUnityAdPending = false;
            AdManager.logDebug("PreloadBackButtonAd", "loadPreloadUnityAdOnBackPress:-------> " );
            // The last argument is UnityAds' test-mode switch, and it is off here.
            UnityAds.initialize(currentActivity.getApplicationContext(), getConfig().getUnityGameId(), false);
            // Every call adds another listener to UnityAds. It removes itself once the "video"
            // placement is ready or an error is reported.
            UnityAds.addListener(new IUnityAdsExtendedListener() {
                @Override
                public void onUnityAdsReady(String placementId) {
                    AdManager.logDebug("PreloadBackButtonAd", "onUnityAdsReady: " + placementId);
                    // Only the "video" placement counts; ready events for other placements are
                    // logged, and the listener stays registered.
                    if (placementId.equals("video")) {
                        UnityAds.removeListener(this);
                        // Set to false when the placement is ready and to true in onUnityAdsError,
                        // so it records the outcome of the latest Unity preload.
                        ActivityNavigator.isUnityFailAd = false;
                        AdManager.showToast(currentActivity, "onAdLoaded:PreloadOnBackPress Unity InterstitialAd");
                    }
                }

                @Override
                public void onUnityAdsStart(String placementId) {
                    AdManager.logDebug("PreloadBackButtonAd", "onUnityAdsStart: ");
                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                    AdManager.logDebug("PreloadBackButtonAd", "onUnityAdsError: " + message);
                    UnityAds.removeListener(this);
                    ActivityNavigator.isUnityFailAd = true;
                    AdManager.logDebug("PreloadBackButtonAd", "isUnityFailAd: " + ActivityNavigator.isUnityFailAd);
                }

                @Override
                public void onUnityAdsClick(String placementId) {
                    AdManager.logDebug("PreloadBackButtonAd", "onUnityAdsClick: ");
                }

                @Override
                public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
                    AdManager.logDebug("PreloadBackButtonAd", "onUnityAdsPlacementStateChanged: " + placementId);
                }
            });
        } else {
            AdManager.logDebug("PreloadBackButtonAd", "loadPreloadUnityAd: no ad id found");
        }
    }



    /**
     * Preloads the one network chosen by the activity's preload type. Nothing loads unless the
     * config has a non-blank fullscreen order and the back-press mode is "1" or "2".
     */
    public static void preloadNextAd(Activity context) {
        // Without a non-blank fullscreen order nothing loads and nothing is logged; the "Off" log
        // below covers only the mode check.
        if (getConfig() != null
                && getConfig().getFullscreenAdOrder() != null
                && getConfig().getFullscreenAdOrder().trim().length() > 0) {
            // Only modes "1" and "2" preload. Any other value, including null, reaches the "Off"
            // log.
            if (AdManager.getConfig().getPreloadAdsMode() != null && (AdManager.getConfig().getPreloadAdsMode().equals("1") || AdManager.getConfig().getPreloadAdsMode().equals("2"))) {
                // The Google branches use contains and the others use equals. "gs" matches the
                // first branch, any other type containing "g" matches the second, and both pass
                // the full type string to the id lookup. A type that matches no branch loads
                // nothing.
                String activityAdType = ActivityNavigator.getPreloadAdType(context);

                if (activityAdType.contains(AdType.gs.name())) {
                    preloadGoogle(context, AdManager.getAdmobInterstitialId(context, activityAdType));
                } else if (activityAdType.contains(AdType.g.name())) {
                    preloadGoogle(context, AdManager.getAdmobInterstitialId(context, activityAdType));
                } else if (activityAdType.equals(AdType.f.name())) {
                    // Because the equals check has just passed, the constant name passed here is
                    // the same string as activityAdType.
                    preloadFacebook(context, AdManager.getFacebookFullscreenId(context, AdType.f.name()));
                } else if (activityAdType.equals(AdType.fs.name())) {
                    preloadFacebook(context, AdManager.getFacebookFullscreenId(context, AdType.fs.name()));
                } else if (activityAdType.equals(AdType.a.name())) {
                    preloadApplovin(context, AdManager.getApplovinFullscreenId(context, AdType.a.name()));
                } else if (activityAdType.equals(AdType.as.name())) {
                    preloadApplovin(context, AdManager.getApplovinFullscreenId(context, AdType.as.name()));
                } else if (activityAdType.equals(AdType.u.name())) {
                    // Unity needs no id here; preloadUnityAd reads the game id from the config
                    // itself.
                    preloadUnityAd(context);
                }
            } else {
                Log.e("PreloadBackButtonAd", "BackButton Preload Ad : Off ");
            }
        }
    }


    /**
     * One shared listener serves every UnityAds.show call from this class, so it reaches the
     * activity through the static field.
     */
    public static IUnityAdsShowListener unityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            AdManager.logDebug("PreloadBackButtonAd", "onUnityAdsShowFailure: " + placementId);
            // A show failure finishes the back press without preloading.
            ActivityNavigator.completeBackPress(currentActivity);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            AdManager.logDebug("PreloadBackButtonAd", "onUnityAdsShowStart: " + placementId);
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            AdManager.logDebug("PreloadBackButtonAd", "onUnityAdsFinish:1111 BackPress " + placementId);
            // Shows from this class always use the "video" placement, so this condition holds for
            // them whatever the completion state is.
            if (placementId.equals("video") || state.name().equals("SKIPPED") || state.name().equals("COMPLETED")) {
                preloadNextAd(currentActivity);
                ActivityNavigator.completeBackPress(currentActivity);
            }
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            AdManager.logDebug("PreloadBackButtonAd", "onUnityAdsShowClick: " + placementId);
        }
    };



    /**
     * Returns at once. When an ad is shown, the back press is finished later by that ad's dismiss
     * callback and not by this method.
     */
    public static void showPreloadedAd(Activity context) {
        // This must be set before any show call, because the dismiss callbacks read this field
        // rather than the parameter.
        currentActivity = context;
        // The show type comes from a separate lookup than the preload type, and matching here uses
        // equals only.
        String activityAdType = ActivityNavigator.getShowAdType(context);

        if (activityAdType.equals(AdType.g.name()) || activityAdType.equals(AdType.gs.name())) {

            if (googleAd != null) {
                // The back press is finished later by onAdDismissedFullScreenContent, which also
                // clears googleAd so the ad is not shown twice.
                googleAd.show(context);
            } else {
                // Mode "2" hands off to LoadBackButtonAd and does not preload again here. Mode "1"
                // preloads the next ad, shows the dialog, then runs the fail-over ad. The same
                // rule repeats for each network below.
                if (AdManager.getConfig().getPreloadAdsMode().equals("2")) {
                    AdManager.logDebug("PreloadBackButtonAd", "Show Trial Class Ad");
                    LoadBackButtonAd.showNextAd(context);

                } else {
                    // In mode "1" the next preload starts before the dialog and the fail-over ad.
                    // With any mode other than "1" or "2", preloadNextAd loads nothing.
                    preloadNextAd(context);
                    AdManager.showAdDialog(context);
                    InterstitialAds.showOnFailAd(context, activityAdType);
                }
            }
        } else if (activityAdType.equals(AdType.f.name()) || activityAdType.equals(AdType.fs.name())) {

            // A non-null facebookAd may still be loading or may have failed, so isAdLoaded is
            // required as well.
            if (facebookAd != null && facebookAd.isAdLoaded()) {
                // Dismissal runs onInterstitialDismissed, which preloads and finishes the back
                // press.
                facebookAd.show();
            } else {
                if (AdManager.getConfig().getPreloadAdsMode().equals("2")) {
                    AdManager.logDebug("PreloadBackButtonAd", "Show Trial Class Ad");
                    LoadBackButtonAd.showNextAd(context);

                } else {
                    preloadNextAd(context);
                    AdManager.showAdDialog(context);
                    InterstitialAds.showOnFailAd(context, activityAdType);
                }
            }
        } else if (activityAdType.equals(AdType.a.name()) || activityAdType.equals(AdType.as.name())) {


            // Like the Facebook check, isReady separates a loaded AppLovin ad from one still
            // loading or failed.
            if (applovinAd != null && applovinAd.isReady()) {
                // onAdHidden or onAdDisplayFailed finishes the back press afterward.
                applovinAd.showAd();
            } else {
                if (AdManager.getConfig().getPreloadAdsMode().equals("2")) {
                    AdManager.logDebug("PreloadBackButtonAd", "Show Trial Class Ad");
                    LoadBackButtonAd.showNextAd(context);

                } else {
                    preloadNextAd(context);
                    AdManager.showAdDialog(context);
                    InterstitialAds.showOnFailAd(context, activityAdType);
                }

            }
        } else if (activityAdType.equals(AdType.u.name())) {

            // Readiness is queried from UnityAds for the "video" placement, the placement that
            // preloadUnityAd waits for.
            if (UnityAds.isReady("video")) {
                // Both pending flags are cleared before the show starts so that ActivityNavigator
                // does not treat the ad as still pending.
                ActivityNavigator.isAdPending = false;
                ActivityNavigator.isUnityAdPending = false;
                UnityAds.show(context, "video", unityShowListener);
            } else {
                if (AdManager.getConfig().getPreloadAdsMode().equals("2")) {
                    AdManager.logDebug("PreloadBackButtonAd", "Show Trial Class Ad");
                    LoadBackButtonAd.showNextAd(context);

                } else {
                    preloadNextAd(context);
                    AdManager.showAdDialog(context);
                    InterstitialAds.showOnFailAd(context, activityAdType);
                }
            }
        }
        else {
            // A type matching no network shows no ad, so the back press finishes at once.
            ActivityNavigator.completeBackPress(context);
        }



    }

}
