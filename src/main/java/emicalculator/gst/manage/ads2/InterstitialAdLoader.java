/*
 * Loads and shows a fallback interstitial from Google, Facebook, AppLovin or Unity after an
 * earlier ad has failed, and then opens the next screen. showOnFailAd picks the network from
 * AdManager's recheck mapping and calls one loader. Each loader starts a timeout CountDownTimer
 * stored in AdManager.countDownTimer and requests an ad; when the ad loads, it cancels the timer
 * and dismisses the dialog before showing. Most paths end in openNextActivity: after the ad
 * closes, on a load or show error, on timeout, or at once when no id is configured. The static
 * flags AdManager.nextScreenOpened and unityAdPending are shared by the timers and listeners so
 * that an ad which loads late is not shown after navigation.
 */
package emicalculator.gst.manage.ads2;

import static emicalculator.ads.gst.manage.AdManager.logDebug;
import static emicalculator.ads.gst.manage.AdManager.openNextActivity;
import static emicalculator.ads.gst.manage.AdManager.showAdDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.aspiration.gstcalculator.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.services.core.misc.Utilities;

import emicalculator.ads.gst.manage.AdManager;
import emicalculator.ads.gst.manage.AdType;

public class InterstitialAdLoader {

    private static final String LoadDialogAd = "LoadDialogAd";

    /**
     * Set only by showOnFailAd and read by unityShowListener, which is a static field and so has
     * no activity or intent of its own to navigate with.
     */
    public static Activity currentActivity;
    public static Intent currentIntent;

    /**
     * Requests an AppLovin MAX interstitial for the given ad unit id. A null or blank id skips
     * loading, dismisses the dialog and navigates at once. Otherwise the 30-second timer races the
     * ad listener, and nextScreenOpened decides whether a loaded ad is still shown.
     */
    public static void loadApplovinAd(Activity activity, Intent intent, String applovinID) {
        if (applovinID != null && applovinID.trim().length() > 0) {
            // nextScreenOpened is reset before the timer starts; once the timeout has navigated it becomes
            // true, and a late-loading ad is then not shown.
            AdManager.nextScreenOpened = false;
            // The shared timer is cancelled before it is replaced with a fresh one for this load.
            AdManager.cancelTimer();
            // 30000 ms in total with a 1000 ms tick; onTick logs whole seconds left using integer
            // division, so 14999 / 1000 logs 14.
            AdManager.countDownTimer = new CountDownTimer(30000L, 1000) { // adjust the milli seconds here
                public void onTick(long millisUntilFinished) {
                    logDebug(LoadDialogAd, "loadApplovin onTick: " + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    // Navigation happens once, only if no earlier path has already set nextScreenOpened.
                    if (!AdManager.nextScreenOpened) {
                        openNextActivity(activity, intent);
                        AdManager.nextScreenOpened = true;
                    }
                }
            }.start();
            logDebug(LoadDialogAd, "loadAppLovinOnGoogleFail:>>>>>> ");
            // Final so the listener below can show and destroy this same instance.
            final MaxInterstitialAd ad = new MaxInterstitialAd(applovinID, activity);
            ad.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    Log.d(LoadDialogAd, "onAdLoaded Apploin: ");
                    AdManager.cancelTimer();
                    AdManager.dismissDialog();
                    // The timeout may already have navigated; in that case the loaded ad is not
                    // shown.
                    if (!AdManager.nextScreenOpened) {
                        ad.showAd();
                    }

                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    logDebug(LoadDialogAd, "onAdDisplayed Apploin: ");
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    logDebug(LoadDialogAd, "onAdHidden Apploin: ");
                    // The ad is destroyed once the user closes it, before navigating, so the
                    // instance is not reused.
                    ad.destroy();
                    openNextActivity(activity, intent);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    logDebug(LoadDialogAd, "onAdLoadFailed Apploin: " + error.getMessage());
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    // A load failure navigates only if the timeout has not already done so.
                    if (!AdManager.nextScreenOpened) {
                        openNextActivity(activity, intent);
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                    logDebug(LoadDialogAd, "onAdDisplayFailed Apploin: " + error.getMessage());
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    // A display failure can only follow a load that passed the nextScreenOpened
                    // check, so it navigates without checking again.
                    openNextActivity(activity, intent);
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    logDebug(LoadDialogAd, "onAdClicked Apploin: ");
                }

            });
            // Loading starts only after the listener is set, so every load callback reaches it.
            ad.loadAd();
        } else {
            logDebug(LoadDialogAd, "loadFacebook: no ad id found");
            AdManager.dismissDialog();
            openNextActivity(activity, intent);
        }

    }

    /**
     * Follows the same timer-and-flag pattern as loadApplovinAd, using a Facebook Audience Network
     * interstitial. A null or blank id dismisses the dialog and navigates immediately.
     */
    public static void loadFacebookAd(Activity activity, Intent intent, String facebookID) {
        if (facebookID != null && facebookID.trim().length() > 0) {
            AdManager.nextScreenOpened = false;
            AdManager.cancelTimer();
            AdManager.countDownTimer = new CountDownTimer(30000L, 1000) { // adjust the milli seconds here
                public void onTick(long millisUntilFinished) {
                    logDebug(LoadDialogAd, "loadApplovin onTick: " + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    if (!AdManager.nextScreenOpened) {
                        openNextActivity(activity, intent);
                        AdManager.nextScreenOpened = true;
                    }
                }
            }.start();
            logDebug(LoadDialogAd, "loadFacebookOnGoogleFail:>>>>>> ");
            // Final so the listener's onAdLoaded can show this instance.
            final com.facebook.ads.InterstitialAd facebookInterstitialAd = new com.facebook.ads.InterstitialAd(activity, facebookID);
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d(LoadDialogAd, "onInterstitialDisplayed: Facebook InterstitialAd");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.d(LoadDialogAd, "onInterstitialDismissed: Facebook InterstitialAd");
                    // Closing the ad is the normal route to the next screen; load errors take the
                    // onError path instead.
                    openNextActivity(activity, intent);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    logDebug(LoadDialogAd, "onError: Facebook InterstitialAd");
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    if (!AdManager.nextScreenOpened) {
                        openNextActivity(activity, intent);
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    logDebug(LoadDialogAd, "onAdLoaded: Facebook InterstitialAd");
                    AdManager.cancelTimer();
                    AdManager.dismissDialog();
                    if (!AdManager.nextScreenOpened) {
                        facebookInterstitialAd.show();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(LoadDialogAd, "onAdClicked: Facebook InterstitialAd");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(LoadDialogAd, "onLoggingImpression: Facebook InterstitialAd");
                }
            };
            // The listener is not set on the ad itself; it is passed through the load config built
            // for this request.
            facebookInterstitialAd.loadAd(facebookInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        } else {
            logDebug(LoadDialogAd, "loadFacebook: no ad id found");
            AdManager.dismissDialog();
            openNextActivity(activity, intent);
        }
    }

    /**
     * Initializes Unity Ads with the configured game id and waits for the fullscreen placement to
     * become ready. Unlike the other loaders it shows the ad dialog itself. Its timeout depends on
     * unityAdPending, which showOnFailAd sets before calling. With no game id it navigates at
     * once, without dismissing a dialog.
     */
    public static void loadUnityAd(Activity activity, Intent intent) {
        if (AdManager.getConfig().getUnityGameId() != null && AdManager.getConfig().getUnityGameId().trim().length() > 0) {
            showAdDialog(activity);
            AdManager.nextScreenOpened = false;
            AdManager.cancelTimer();
            AdManager.countDownTimer = new CountDownTimer(30000L, 1000) { // adjust the milli seconds here
                public void onTick(long millisUntilFinished) {
                    logDebug(LoadDialogAd, "loadUnityAd onTick: " + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    // Here the timeout checks unityAdPending rather than nextScreenOpened; unityAdPending stays true only while
                    // the fullscreen placement has not yet been shown.
                    if (AdManager.unityAdPending) {
                        AdManager.nextScreenOpened = true;
                        openNextActivity(activity, intent);
                    }
                }
            }.start();
            logDebug(LoadDialogAd, "loadUnityAd:>>>>>> ");
            // The third argument turns test mode off.
            UnityAds.initialize(activity.getApplicationContext(), AdManager.getConfig().getUnityGameId(), false);
            // A new listener is added on every call; it removes itself once it has shown the ad or
            // had an error.
            UnityAds.addListener(new IUnityAdsExtendedListener() {
                @Override
                public void onUnityAdsReady(final String placementId) {
                    logDebug(LoadDialogAd, "onUnityAdsReady: " + placementId);
                    // Inside the Runnable, this would refer to the Runnable, so the listener is
                    // captured here for removal.
                    final IUnityAdsExtendedListener listener = this;
                    // Check the ready placement on the UI thread and show it if it is the fullscreen one
                    Utilities.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the fullscreen placement is shown; clearing unityAdPending stops a
                            // second ready callback and the timeout from acting again.
                            if (placementId.equals(activity.getResources().getString(R.string.unity_ad_placement_fullscreen)) &&
                                    AdManager.unityAdPending) {
                                // The listener is removed before showing, so later ready callbacks
                                // from this listener stop reaching the show path.
                                UnityAds.removeListener(listener);
                                AdManager.cancelTimer();
                                AdManager.dismissDialog();
                                AdManager.unityAdPending = false;
                                if (!AdManager.nextScreenOpened) {
                                    // The ad is shown with the static unityShowListener, which
                                    // navigates using currentActivity and currentIntent.
                                    UnityAds.show(activity, placementId, unityShowListener);
                                }
                            }
                        }
                    });

                }


                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                    // Log the error.
                    logDebug(LoadDialogAd, "onUnityAdsError: 2222" + message);
                    // On error the listener removes itself, so it does not act on a later ready
                    // callback.
                    UnityAds.removeListener(this);
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    // nextScreenOpened is set before navigating so the timeout cannot open the next activity
                    // a second time.
                    if (!AdManager.nextScreenOpened) {
                        AdManager.nextScreenOpened = true;
                        openNextActivity(activity, intent);
                    }
                }

                @Override
                public void onUnityAdsStart(String s) {
                    logDebug(LoadDialogAd, "onUnityAdsStart: ");
                }

                // Left empty because the show result is handled by unityShowListener, which is
                // passed to UnityAds.show.
                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                }

                @Override
                public void onUnityAdsClick(String s) {
                    logDebug(LoadDialogAd, "onUnityAdsClick: ");
                }

                @Override
                public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
                    //  Log the Unity Ads placement state change and Placement ID.
                    logDebug(LoadDialogAd, "onUnityAdsPlacementStateChanged: " + placementId);
                }
            });
        } else {
            logDebug(LoadDialogAd, "loadUnityAd: no ad id found");
            openNextActivity(activity, intent);
        }


    }

    /**
     * Shared by both Unity show paths: the ready listener in loadUnityAd and the 3-second delayed
     * show in showOnFailAd. Because it is static, it navigates with the currentActivity and
     * currentIntent captured by the last showOnFailAd call.
     */
    public static IUnityAdsShowListener unityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
            logDebug(LoadDialogAd, "onUnityAdsShowFailure: " + s);
            // A show failure navigates immediately, so the user is not left on the current screen.
            openNextActivity(currentActivity, currentIntent);

        }

        @Override
        public void onUnityAdsShowStart(String s) {
            logDebug(LoadDialogAd, "onUnityAdsShowStart: " + s);
        }

        @Override
        public void onUnityAdsShowClick(String s) {
            logDebug(LoadDialogAd, "onUnityAdsShowClick: " + s);

        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState result) {
            logDebug(LoadDialogAd, "onUnityAdsFinish:0003 Next " + placementId);
            // Navigates for the "video" placement in any completion state, or for any placement
            // whose state name is SKIPPED or COMPLETED. For example, the fullscreen placement
            // finishing as COMPLETED navigates, while any other state on that placement does not.
            if (placementId.equals("video") || result.name().equals("SKIPPED") || result.name().equals("COMPLETED")) {

                openNextActivity(currentActivity, currentIntent);
            }
        }
    };

    /**
     * Entry point after a failed ad. It stores the activity and intent for the Unity show
     * listener, maps adFrom to the next network through AdManager.getInterstitialRecheckMappedId,
     * and dispatches to that network's loader. A null mapping or an unmatched value dismisses the
     * dialog, cancels the timer and navigates.
     */
    public static void showOnFailAd(Activity activity, Intent intent, String adFrom) {
        currentActivity = activity;
        currentIntent = intent;
        String adPlatform = AdManager.getInterstitialRecheckMappedId(adFrom);

        Log.e(LoadDialogAd, "showOnFailAd Fail AD: " + adFrom + "  Load New Ad: " + adPlatform);
        AdManager.showToast(activity, "Second Time Fail AD: " + adFrom+"  Load New Ad: " + adPlatform);
        if (adPlatform != null) {
            // The gs and g branches use contains while the others use exact equals; any value
            // containing gs also contains g. Both branches call loadGoogleAd, passing on the
            // mapped value to look up the AdMob id.
            if (adPlatform.contains(AdType.gs.name())) {
                loadGoogleAd(activity,intent,AdManager.getAdmobInterstitialId(activity,adPlatform));
            } else if (adPlatform.contains(AdType.g.name())) {
                loadGoogleAd(activity,intent,AdManager.getAdmobInterstitialId(activity,adPlatform));
            } else if (adPlatform.equals(AdType.f.name())) {
                loadFacebookAd(activity, intent, AdManager.getFacebookFullscreenId(activity, AdType.f.name()));
            } else if (adPlatform.equals(AdType.fs.name())) {
                loadFacebookAd(activity, intent, AdManager.getFacebookFullscreenId(activity, AdType.fs.name()));
            } else if (adPlatform.equals(AdType.a.name())) {
               loadApplovinAd(activity, intent, AdManager.getApplovinFullscreenId(activity, AdType.a.name()));
            } else if (adPlatform.equals(AdType.as.name())) {
                loadApplovinAd(activity, intent, AdManager.getApplovinFullscreenId(activity, AdType.as.name()));
            } else if (adPlatform.equals(AdType.u.name())) {
                // Unity needs a game id from the config, not a per-placement id; without one the
                // method navigates straight away.
                if (AdManager.getConfig().getUnityGameId() != null && AdManager.getConfig().getUnityGameId().trim().length() > 0) {
                    // When the "video" placement is already ready, nothing needs loading. A 3000
                    // ms timer with a 1000 ms tick delays the show, and its onFinish dismisses the
                    // dialog first.
                    if (UnityAds.isReady("video")) {
                        logDebug(LoadDialogAd, "showOnGoogleFailAd: Unity");
                        AdManager.cancelTimer();
                        AdManager.countDownTimer = new CountDownTimer(3 * 1000, 1000) { // adjust the milli seconds here
                            public void onTick(long millisUntilFinished) {
                               logDebug(LoadDialogAd, "Unity InterstitialAd onTick: " + millisUntilFinished / 1000);
                            }

                            public void onFinish() {
                                AdManager.dismissDialog();
                                AdManager.cancelTimer();

                                // This show uses the same static listener, so completion or
                                // failure navigates with currentActivity and currentIntent.
                                UnityAds.show(activity, "video", unityShowListener);
                            }
                        }.start();

                    } else {
                        // unityAdPending marks the fullscreen placement as pending so the ready listener
                        // and the timeout in loadUnityAd will act on it.
                        AdManager.unityAdPending = true;
                        logDebug(LoadDialogAd, "showOnGoogleFailAd: Unity Local ID");
                        loadUnityAd(activity, intent);
                    }
                } else {
                    openNextActivity(activity, intent);
                }

            } else {
                // A mapped value that matches none of the known types falls back to navigating
                // directly.
                AdManager.dismissDialog();
                AdManager.cancelTimer();
                openNextActivity(activity, intent);
            }

        } else {
            AdManager.dismissDialog();
            AdManager.cancelTimer();
            openNextActivity(activity, intent);
        }

    }

    // INTERSTITIAL
    public static void loadGoogleAd(Activity activity, Intent intent, String adId) {
        // Follows the same pattern for an AdMob interstitial. Load results go to
        // GoogleInterstitialLoadCallback, which reads the same nextScreenOpened flag that this
        // timer sets.
        if (adId != null && adId.trim().length() > 0) {
            AdManager.nextScreenOpened = false;
            AdManager.cancelTimer();
            AdManager.countDownTimer = new CountDownTimer(30000L, 1000) { // adjust the milli seconds here
                public void onTick(long millisUntilFinished) {
                    logDebug(LoadDialogAd, "loadApplovin onTick: " + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    if (!AdManager.nextScreenOpened) {
                        openNextActivity(activity, intent);
                        // Set after navigating, so later Google load callbacks neither show the ad
                        // nor navigate again.
                        AdManager.nextScreenOpened = true;
                    }
                }
            }.start();
            logDebug(LoadDialogAd, "loadGoogleOnGoogleFail:>>>>>> "  );
            AdRequest adRequest = new AdRequest.Builder().build();
            // The callback is given the activity and intent so it can show the ad and navigate on
            // its own, after this method has returned.
            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adId, adRequest, new GoogleInterstitialLoadCallback(activity,intent));
        } else {
            logDebug(LoadDialogAd, "loadFacebook: no ad id found");
            AdManager.dismissDialog();
            openNextActivity(activity, intent);
        }

    }

}
