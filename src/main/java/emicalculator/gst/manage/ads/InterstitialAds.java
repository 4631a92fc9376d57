/*
 * Picks a replacement full-screen ad network after an earlier ad failed, loads one interstitial
 * from it, and then lets the held back navigation finish through
 * ActivityNavigator.completeBackPress. showOnFailAd is the entry point: it resolves the next slot
 * and dispatches to the Google, Facebook, AppLovin or Unity loader. Each loader clears
 * ActivityNavigator.adDone, replaces the single AdManager.countDownTimer, and requests an ad. A
 * successful load cancels the timer and shows the ad unless adDone is already set. Dismissal, show
 * failure, a missing id or an unmapped slot all end the wait, and a load failure either passes on
 * to FallbackAdLoader or ends the wait too.
 */
package emicalculator.gst.manage.ads;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import emicalculator.ads.gst.manage.ActivityNavigator;
import emicalculator.ads.gst.manage.AdManager;
import emicalculator.ads.gst.manage.AdType;
import emicalculator.gst.manage.ads2.FallbackAdLoader;

/**
 * Fallback interstitial chain. When a primary ad fails, showOnFailAd maps the failed slot to
 * another network and starts its load. Each loader arms a 30 s safety timer that calls
 * ActivityNavigator.completeBackPress if no ad appears, and coordinates through static flags on
 * ActivityNavigator and AdManager.
 */
public class InterstitialAds {

    /**
     * Activity that the Unity show listener navigates from; showOnFailAd assigns it, so the
     * listener relies on that call having run before a Unity ad is shown.
     */
    public static Activity activity;

    /**
     * One shared listener instance serves every Unity show, both the immediate show in
     * showOnFailAd and the show triggered from loadPreloadUnityAd's ready callback.
     */
    public static IUnityAdsShowListener unityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            AdManager.logDebug("AdFailBackButtonAd", "onUnityAdsShowFailure: " + placementId);
            // A show failure does not check adDone; it ends the wait straight away because no ad
            // will appear for this placement.
            ActivityNavigator.completeBackPress(activity);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            AdManager.logDebug("AdFailBackButtonAd", "onUnityAdsShowStart: " + placementId);
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            AdManager.logDebug("AdFailBackButtonAd", "onUnityAdsShowClick: " + placementId);
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState completionState) {
            AdManager.logDebug("AdFailBackButtonAd", "onUnityAdsFinish:1112 BackPress " + placementId);

            // Dialog and timer are cleared before navigating, so the 30 s timeout cannot fire
            // completeBackPress again after the ad has run.
            AdManager.dismissDialog();
            AdManager.cancelTimer();

            // Guarded by adDone so a show completion that arrives after the timeout or another
            // path already navigated does not call completeBackPress a second time. Any completion on the
            // "video" placement counts, as does a SKIPPED or COMPLETED state on another placement.
            if (!ActivityNavigator.adDone && (placementId.equals("video") || completionState.name().equals("SKIPPED") || completionState.name().equals("COMPLETED"))) {
                ActivityNavigator.adDone = true;
                ActivityNavigator.completeBackPress(activity);
            }
        }
    };


    /////////////////// AppLovin Start  ////////////////////////////
    public static void loadApplovinAd(final Activity activity, String adId, String adType) {
        // A null id cannot be loaded, so the else branch navigates at once without starting a
        // timer. With an id, the order is: reset adDone, swap in a new timer, then load, so every
        // callback below sees the fresh state.
        if (adId != null) {
            // Reset before the timer starts, so the timeout and the load callback both see a fresh
            // attempt. Whichever of them acts first decides whether completeBackPress runs.
            ActivityNavigator.adDone = false;

            // Only one shared timer exists. An earlier countdown is cancelled before this one
            // replaces it, so an old timeout cannot fire completeBackPress during this load.
            AdManager.cancelTimer();
            // 30 s total with a tick every second; the tick only logs the remaining whole seconds,
            // for example 29500 ms left prints 29 through integer division.
            AdManager.countDownTimer = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    AdManager.logDebug("AdFailBackButtonAd", "loadApplovin onTick: " + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();

                    // completeBackPress runs first and the flag is set after it. If a load callback arrives
                    // late, it sees adDone and does not show the ad.
                    if (!ActivityNavigator.adDone) {
                        ActivityNavigator.completeBackPress(activity);
                        ActivityNavigator.adDone = true;
                    }
                }

            }.start();

            // The MAX ad object is final so the listener callbacks below can show and destroy this
            // same instance.
            final MaxInterstitialAd maxInterstitial = new MaxInterstitialAd(adId, activity);
            maxInterstitial.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    AdManager.logDebug("AdFailBackButtonAd", "showOnGoogleFailAdOnBackPress onAdLoaded Apploin InterstitialAd");
                    // The loading dialog is dismissed and the timer cancelled before the show
                    // check, so a successful load also stops the timeout from navigating mid-ad.
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();

                    // If the timeout already set adDone and navigated, the loaded ad is dropped
                    // instead of appearing over the next screen.
                    if (!ActivityNavigator.adDone) {
                        maxInterstitial.showAd();
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    AdManager.logDebug("AdFailBackButtonAd", "onAdDisplayed Apploin: ");
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    AdManager.logDebug("AdFailBackButtonAd", "onAdClicked Apploin: ");
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    AdManager.logDebug("AdFailBackButtonAd", "onAdHidden Apploin: ");
                    AdManager.dismissDialog();
                    // The interstitial is destroyed once hidden, since each fallback attempt
                    // builds a new MaxInterstitialAd and this one is not reused.
                    maxInterstitial.destroy();

                    // No adDone check here: the timer was cancelled on load, so hiding the ad is
                    // the only event left that can finish the back press.
                    ActivityNavigator.completeBackPress(activity);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    AdManager.logDebug("AdFailBackButtonAd", "showOnGoogleFailAdOnBackPress onAdLoadFailed Apploin InterstitialAd  " + error.getMessage());
                    // With a slot configured, the fallback loader takes over. That path does not
                    // cancel this timer or dismiss the dialog here, so the 30 s timeout still
                    // bounds the fallback attempt. Once the timeout has proceeded, nothing is done.
                    if (!ActivityNavigator.adDone) {
                        if (AdManager.isInterstitialRecheckOn()) {
                            FallbackAdLoader.showOnFailAd(activity, adType);
                        } else {
                            AdManager.dismissDialog();
                            AdManager.cancelTimer();
                            ActivityNavigator.completeBackPress(activity);
                        }
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    AdManager.logDebug("AdFailBackButtonAd", "showOnGoogleFailAdOnBackPress onAdDisplayFailed Apploin InterstitialAd   " + error.getMessage());
                    // The timer was already cancelled in onAdLoaded, so this callback has to
                    // navigate itself or the back press would never complete.
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    ActivityNavigator.completeBackPress(activity);
                }
            });

            // The load starts only after the listener is attached, so no load or failure event can
            // be missed.
            maxInterstitial.loadAd();

        } else {
            AdManager.logDebug("AdFailBackButtonAd", "AppLovin: no ad id found");
            ActivityNavigator.completeBackPress(activity);
        }
    }

    /////////////////// Facebook Start  ////////////////////////////
    public static void loadFacebookAd(final Activity activity, String adId, String adType) {
        // Same sequence as the AppLovin loader: a null id navigates at once, otherwise adDone is
        // reset and the single shared timer is replaced before the request.
        if (adId != null) {
            ActivityNavigator.adDone = false;

            AdManager.cancelTimer();
            // Each loader overwrites AdManager.countDownTimer, so only the most recently started
            // attempt can time out.
            AdManager.countDownTimer = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    AdManager.logDebug("AdFailBackButtonAd", "loadApplovin onTick: " + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();

                    if (!ActivityNavigator.adDone) {
                        ActivityNavigator.completeBackPress(activity);
                        ActivityNavigator.adDone = true;
                    }
                }

            }.start();

            // Final so onAdLoaded can call show on the same instance that was loaded.
            final InterstitialAd interstitialAd = new InterstitialAd(activity, adId);
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d("AdFailBackButtonAd", "onInterstitialDisplayed: Facebook InterstitialAd");

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e("AdFailBackButtonAd", "showOnGoogleFailAdOnBackPress: onInterstitialDismissed: Facebook InterstitialAd");
                    AdManager.dismissDialog();
                    // Dismissal is the normal end of a shown Facebook ad; the timer was cancelled
                    // on load, so this is where navigation continues.
                    ActivityNavigator.completeBackPress(activity);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdManager.logDebug("AdFailBackButtonAd", "showOnGoogleFailAdOnBackPress onError: Facebook InterstitialAd");
                    if (!ActivityNavigator.adDone) {
                        if (AdManager.isInterstitialRecheckOn()) {
                            // Hands the same slot name to FallbackAdLoader, which picks the next
                            // network; the running timer and dialog are kept so the 30 s timeout
                            // still caps the next attempt.
                            FallbackAdLoader.showOnFailAd(activity, adType);
                        } else {
                            AdManager.dismissDialog();
                            AdManager.cancelTimer();
                            ActivityNavigator.completeBackPress(activity);
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdManager.logDebug("AdFailBackButtonAd", "showOnGoogleFailAdOnBackPress onAdLoaded: Facebook InterstitialAd");

                    // Cancel and dismiss happen before the adDone check, so even a late load
                    // clears the dialog and stops the timeout.
                    AdManager.cancelTimer();
                    AdManager.dismissDialog();

                    if (!ActivityNavigator.adDone) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("AdFailBackButtonAd", "onAdClicked: Facebook InterstitialAd");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("AdFailBackButtonAd", "onLoggingImpression: Facebook InterstitialAd");
                }

            };

            // The listener is passed through the load config rather than set on the ad, so every
            // callback above belongs to this single request.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

        } else {
            AdManager.logDebug("AdFailBackButtonAd", "loadFacebook: no ad id found");
            // Without an id there is nothing to wait for, so the back press proceeds immediately
            // and no timer is left running.
            ActivityNavigator.completeBackPress(activity);
        }
    }

    /////////////////// Google Start  ////////////////////////////
    public static void loadGoogleAd(final Activity activity, String adId, String adType) {
        // A null id skips the load and navigates at once; otherwise adDone is cleared and the
        // shared timer replaced before the AdMob request.
        if (adId != null) {
            ActivityNavigator.adDone = false;

            AdManager.cancelTimer();
            AdManager.countDownTimer = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    AdManager.logDebug("AdFailBackButtonAd", "loadGoogle onTick: " + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();

                    if (!ActivityNavigator.adDone) {
                        ActivityNavigator.completeBackPress(activity);
                        ActivityNavigator.adDone = true;
                    }
                }

            }.start();


            // A default request with no extra targeting; the loaded ad arrives only through the
            // callback passed to the static load.
            AdRequest adRequest = new AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adId, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                            // The callback is set before show() so that dismissal is caught and
                            // completeBackPress runs.
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    AdManager.logDebug("AdFailBackButtonAd", "showOnGoogleFailAdOnBackPress onAdDismissedFullScreenContent: Google InterstitialAd");

                                    // The dialog is dismissed again because dismissal can arrive
                                    // on its own path; navigation continues once the user closes
                                    // the ad.
                                    AdManager.dismissDialog();
                                    ActivityNavigator.completeBackPress(activity);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    // The timer was cancelled on load, so a show failure moves on
                                    // here.
                                    AdManager.logDebug("AdFailBackButtonAd", "onAdFailedToShowFullScreenContent: Google InterstitialAd");
                                    ActivityNavigator.completeBackPress(activity);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    Log.d("AdFailBackButtonAd", "onAdShowedFullScreenContent: Google InterstitialAd");
                                }

                            });


                            AdManager.logDebug("AdFailBackButtonAd", "showOnGoogleFailAdOnBackPress onAdLoaded: Google InterstitialAd");

                            AdManager.dismissDialog();
                            AdManager.cancelTimer();

                            // If the 30 s timeout fired first, adDone is true and the loaded ad is
                            // discarded without showing, since navigation already happened.
                            if (!ActivityNavigator.adDone) {
                                interstitialAd.show(activity);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            AdManager.logDebug("AdFailBackButtonAd", "showOnGoogleFailAdOnBackPress onAdFailedToLoad: Google InterstitialAd");
                            if (!ActivityNavigator.adDone) {
                                if (AdManager.isInterstitialRecheckOn()) {
                                    // As in the other loaders, the shared timer keeps running into
                                    // the next attempt, and a failure after the timeout has
                                    // already navigated does nothing.
                                    FallbackAdLoader.showOnFailAd(activity, adType);
                                } else {
                                    AdManager.dismissDialog();
                                    AdManager.cancelTimer();
                                    ActivityNavigator.completeBackPress(activity);
                                }
                            }
                        }


                    });
        } else {
            AdManager.logDebug("AdFailBackButtonAd", "loadGoogle: no ad id found");
            // The AdMob id lookup can return null, in which case the Google slot is skipped and
            // the back press completes directly.
            ActivityNavigator.completeBackPress(activity);
        }
    }


    /**
     * Used when the Unity "video" placement is not ready yet: it initializes Unity Ads and waits
     * for that placement to become ready before showing it with unityShowListener.
     */
    public static void loadPreloadUnityAd(final Activity activity, final String adType) {
        // A blank or whitespace-only game id skips Unity entirely. That else branch does not call
        // completeBackPress.
        if (AdManager.getConfig().getUnityGameId() != null && AdManager.getConfig().getUnityGameId().trim().length() > 0) {
            // pending marks that this call is waiting for a ready event; it turns false once the
            // ad is shown, so later ready events do not show a second ad.
            ActivityNavigator.adDone = false;
            ActivityNavigator.pending = true;
            AdManager.cancelTimer();


            AdManager.countDownTimer = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    AdManager.logDebug("AdFailBackButtonAd", "loadUnityAd onTick: " + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();

                    // The timeout only navigates when unityLocal was set by showOnFailAd's
                    // not-ready branch; it sets adDone before navigating so a late ready or show
                    // completion does nothing more.
                    if (ActivityNavigator.unityLocal) {
                        ActivityNavigator.adDone = true;
                        ActivityNavigator.completeBackPress(activity);
                    }
                }
            }.start();


            AdManager.logDebug("AdFailBackButtonAd", "loadPreloadUnityAd:>>>>>>>>>>>>");
            // The third argument is the Unity Ads test-mode flag, passed as false; the game id is
            // read from the same config value checked above.
            UnityAds.initialize(activity.getApplicationContext(), AdManager.getConfig().getUnityGameId(), false);

            // Each call adds another listener, which removes itself once it has shown the ad or had
            // an error.
            UnityAds.addListener(new IUnityAdsExtendedListener() {

                @Override
                public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
                    AdManager.logDebug("AdFailBackButtonAd", "onUnityAdsPlacementStateChanged: " + placementId);
                }

                @Override
                public void onUnityAdsStart(String placementId) {
                    AdManager.logDebug("AdFailBackButtonAd", "onUnityAdsStart: ");
                }

                @Override
                public void onUnityAdsClick(String placementId) {
                    AdManager.logDebug("AdFailBackButtonAd", "onUnityAdsClick: ");
                }

                @Override
                public void onUnityAdsReady(String placementId) {
                    AdManager.logDebug("AdFailBackButtonAd", "onUnityAdsReady: " + placementId);

                    // Ready events for other placements, or ones after the ad was already shown,
                    // are ignored because pending is only true until the first "video" show.
                    if (ActivityNavigator.pending && placementId.equals("video")) {
                        UnityAds.removeListener(this);
                        ActivityNavigator.unityFailed = false;
                        ActivityNavigator.pending = false;

                        AdManager.dismissDialog();
                        AdManager.cancelTimer();

                        // The show result is reported to unityShowListener, which uses the static
                        // activity field rather than this method's parameter.
                        UnityAds.show(activity, "video", unityShowListener);

                    }
                }

                // Left empty because completion is handled by unityShowListener's
                // onUnityAdsShowComplete instead of this legacy finish callback.
                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError error, String placementId) {
                    AdManager.logDebug("AdFailBackButtonAd", "onUnityAdsError: " + placementId);
                    // The listener removes itself first, so an error ends its part in this attempt
                    // whichever branch follows.
                    UnityAds.removeListener(this);
                    if (!ActivityNavigator.adDone) {
                        if (AdManager.isInterstitialRecheckOn()) {
                            FallbackAdLoader.showOnFailAd(activity, adType);
                        } else {
                            // unityFailed is recorded only when no further fallback is tried; with
                            // recheck on, the next network takes over and the flag keeps its
                            // earlier value.
                            ActivityNavigator.unityFailed = true;
                            AdManager.dismissDialog();
                            AdManager.cancelTimer();

                            AdManager.logDebug("AdFailBackButtonAd", "isUnityFailAd: " + ActivityNavigator.unityFailed);
                            ActivityNavigator.completeBackPress(activity);
                        }
                    }
                }

            });
        } else {
            // Unlike the other loaders, a missing game id here neither navigates nor starts a
            // timer.
            AdManager.logDebug("AdFailBackButtonAd", "loadPreloadUnityAd: no ad id found");
        }
    }

    ///////////////  Show New Ad if Current One Fail to Load Ad  ///////////
    public static void showOnFailAd(final Activity activity, String failedAdType) {
        // Stored first so unityShowListener, which has no activity parameter, can navigate from
        // the screen that started this chain.
        InterstitialAds.activity = activity;
        // failedAdType is the slot that just failed. The mapped type names the network to try next, and it
        // is passed on as adType so a further failure continues the chain.
        String adType = AdManager.getInterstitialFailMappedId(failedAdType);
        Log.e("AdFailBackButtonAd", "showOnFailAd Fail AD: " + failedAdType + "  Load New Ad: " + adType);
        AdManager.showToast(activity, "showOnFailAd Fail AD: " + failedAdType + "  Load New Ad: " + adType);

        // A null mapped type means the chain has no next network, handled by the final else, which
        // ends the wait.
        if (adType != null) {

            // Both Google branches match with contains, so any mapped name containing "g" is
            // routed to AdMob before the exact equality checks for the other networks run.
            if (adType.contains(AdType.gs.name())) {
                loadGoogleAd(activity, AdManager.getAdmobInterstitialId(activity, adType), adType);

            } else if (adType.contains(AdType.g.name())) {
                loadGoogleAd(activity, AdManager.getAdmobInterstitialId(activity, adType), adType);

            } else if (adType.equals(AdType.f.name())) {
                // For Facebook and AppLovin the id is looked up by the base enum name ("f", "fs",
                // "a", "as"), while the mapped adType is still passed on to continue the chain.
                loadFacebookAd(activity, AdManager.getFacebookFullscreenId(activity, AdType.f.name()), adType);

            } else if (adType.equals(AdType.fs.name())) {
                loadFacebookAd(activity, AdManager.getFacebookFullscreenId(activity, AdType.fs.name()), adType);

            } else if (adType.equals(AdType.a.name())) {
                loadApplovinAd(activity, AdManager.getApplovinFullscreenId(activity, AdType.a.name()), adType);

            } else if (adType.equals(AdType.as.name())) {
                loadApplovinAd(activity, AdManager.getApplovinFullscreenId(activity, AdType.as.name()), adType);

            } else if (adType.equals(AdType.u.name())) {
                // Unity is used only with a non-blank game id; otherwise the back press completes
                // right away.
                if (AdManager.getConfig().getUnityGameId() != null && AdManager.getConfig().getUnityGameId().trim().length() > 0) {
                    ActivityNavigator.unityShowing = true;
                    ActivityNavigator.unityAwaitingLocal = false;

                    // A placement that is already ready is shown after a short delay; otherwise
                    // the loader initializes Unity and waits for a ready event.
                    if (UnityAds.isReady("video")) {
                        AdManager.cancelTimer();
                        AdManager.logDebug("AdFailBackButtonAd", "Show UnityAds: >>>>>>");

                        // A 3 s countdown replaces any running timer; for example it ticks at
                        // about 2 and 1, then onFinish shows the ad.
                        AdManager.countDownTimer = new CountDownTimer(3000, 1000) {
                            public void onTick(long millisUntilFinished) {
                                AdManager.logDebug("AdFailBackButtonAd", "Unity InterstitialAd onTick: " + millisUntilFinished / 1000);
                            }

                            public void onFinish() {
                                AdManager.dismissDialog();
                                AdManager.cancelTimer();
                                ActivityNavigator.unityStarting = false;
                                // adDone is cleared right before the show so that
                                // unityShowListener's completion check can navigate once the ad
                                // ends.
                                ActivityNavigator.adDone = false;
                                UnityAds.show(activity, "video", unityShowListener);
                            }
                        }.start();

                    } else {
                        // Setting unityLocal lets loadPreloadUnityAd's 30 s timeout complete the
                        // back press if the placement never becomes ready.
                        ActivityNavigator.unityLocal = true;
                        AdManager.logDebug("AdFailBackButtonAd", "showOnGoogleFailAdOnBackPress: Unity Local ID");
                        loadPreloadUnityAd(activity, adType);
                    }
                } else {
                    // No Unity game id is configured, so this slot cannot serve an ad and
                    // navigation goes ahead.
                    ActivityNavigator.completeBackPress(activity);
                }

            } else {
                // An unmapped network name has no loader, so the dialog and timer are cleared
                // before navigating to stop a later timeout from navigating a second time.
                AdManager.dismissDialog();
                AdManager.cancelTimer();
                ActivityNavigator.completeBackPress(activity);
            }
        } else {
            // Same cleanup as above for a null mapped type, so the chain ends with exactly one
            // completeBackPress from this method.
            AdManager.dismissDialog();
            AdManager.cancelTimer();
            ActivityNavigator.completeBackPress(activity);
        }
    }
}
