/*
 * Shows an interstitial ad when the user presses back, then finishes the back press through
 * ActivityNavigator.completeBackPress. showNextAd reads the chosen network from
 * ActivityNavigator.getAdNetwork and sends it to one of the Google, Facebook, AppLovin or Unity
 * loaders. Each loader shows a waiting dialog, replaces the shared AdManager.countDownTimer and
 * starts a load. The back press is completed when the ad closes, when its id or config is missing,
 * or when the timer runs out. Load failures go to InterstitialAds.showOnFailAd with the original
 * network string, and the static ActivityNavigator flags, chiefly timedOut, keep a late load
 * callback from showing an ad after the timer has already moved on.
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

public class LoadBackButtonAd {
    /**
     * Set only by showNextAd, so the shared unityShowListener can complete the back press on an
     * activity, because its callbacks receive only a placement id.
     */
    public static Activity currentActivity;

    /**
     * Google is chosen with contains, so any network string holding "g" goes to loadGoogleAd; "gs"
     * also contains "g", so both of the first two branches reach the same call. The other networks
     * must match exactly, and any string that matches none completes the back press at once with
     * no ad.
     */
    public static void showNextAd(Activity activity) {
        currentActivity = activity;
        String from = ActivityNavigator.getAdNetwork(activity);
        if (from.contains(AdType.gs.name())) {

            loadGoogleAd(activity, AdManager.getAdmobInterstitialId(activity, from), from);
        } else if (from.contains(AdType.g.name())) {
            loadGoogleAd(activity, AdManager.getAdmobInterstitialId(activity, from), from);
        } else if (from.equals(AdType.f.name())) {
            loadFacebookAd(activity, AdManager.getFacebookFullscreenId(activity, AdType.f.name()), from);
        } else if (from.equals(AdType.fs.name())) {
            loadFacebookAd(activity, AdManager.getFacebookFullscreenId(activity, AdType.fs.name()), from);
        } else if (from.equals(AdType.a.name())) {
            loadApplovinAd(activity, AdManager.getApplovinFullscreenId(activity, AdType.a.name()), from);
        } else if (from.equals(AdType.as.name())) {
            loadApplovinAd(activity, AdManager.getApplovinFullscreenId(activity, AdType.as.name()), from);
        } else if (from.equals(AdType.u.name())) {
            // Unity needs a non-blank game id: a null or whitespace-only id skips Unity and
            // completes the back press directly.
            if (AdManager.getConfig().getUnityGameId() != null && AdManager.getConfig().getUnityGameId().trim().length() > 0) {
                ActivityNavigator.unityRequested = true;
                ActivityNavigator.interstitialRequested = false;
                // When the "video" placement is already ready, the ad is shown after a short
                // dialog countdown instead of a new load; otherwise loadUnityAd initializes Unity
                // and waits for readiness.
                if (UnityAds.isReady("video")) {
                    AdManager.showAdDialog(activity);
                    AdManager.cancelTimer();
                    AdManager.logDebug("LoadBackButtonDialogAd", "Show UnityAds: >>>>>>");

                    // 3000 ms total with 1000 ms ticks, so onTick logs about 2, 1 and 0 seconds
                    // before onFinish shows the ad.
                    AdManager.countDownTimer = new CountDownTimer(3000, 1000) {

                        @Override
                        public void onFinish() {
                            AdManager.dismissDialog();
                            AdManager.cancelTimer();
                            // Both flags are cleared just before showing, so state left over from
                            // an earlier attempt does not affect this show.
                            ActivityNavigator.unityShowPending = false;
                            ActivityNavigator.timedOut = false;
                            UnityAds.show(activity, "video", unityShowListener);
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            AdManager.logDebug("LoadBackButtonDialogAd", "Unity InterstitialAd onTick: " + millisUntilFinished / 1000);
                        }
                    }

                            .start();
                } else {


                    // loadUnityAd's timer completes the back press only while this flag is true,
                    // so it must be set before that call.
                    ActivityNavigator.unityLoadRequested = true;
                    loadUnityAd(activity, from);
                }
            } else {
                ActivityNavigator.completeBackPress(activity);
            }
        } else {
            ActivityNavigator.completeBackPress(activity);
        }
    }

    /**
     * One listener object is shared by both Unity show paths in this class; it relies on
     * currentActivity being set by showNextAd.
     */
    public static IUnityAdsShowListener unityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowClick(String placementId) {
            AdManager.logDebug("LoadBackButtonDialogAd", "onUnityAdsShowClick: " + placementId);
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            AdManager.logDebug("LoadBackButtonDialogAd", "onUnityAdsFinish:001 BackPress " + placementId);
            AdManager.dismissDialog();
            AdManager.cancelTimer();
            // Every show in this class uses the "video" placement, so the first test alone lets
            // any completion of those shows, skipped or finished, complete the back press.
            if (placementId.equals("video") || state.name().equals("SKIPPED") || state.name().equals("COMPLETED")) {
                ActivityNavigator.completeBackPress(currentActivity);
            }
        }

        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            AdManager.logDebug("LoadBackButtonDialogAd", "onUnityAdsShowFailure: " + placementId);
            // A failed show ends the back press directly and does not try the fallback networks.
            ActivityNavigator.completeBackPress(currentActivity);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            AdManager.logDebug("LoadBackButtonDialogAd", "onUnityAdsShowStart: " + placementId);
        }
    };

    /**
     * A null adUnitId skips the ad and completes the back press. Otherwise the timer gives the
     * load 30 seconds, after which the dialog closes and the user is let through.
     */
    public static void loadApplovinAd(final Activity activity, String adUnitId, final String from) {
        if (adUnitId != null) {
            AdManager.showAdDialog(activity);
            ActivityNavigator.timedOut = false;
            AdManager.cancelTimer();
            AdManager.countDownTimer = new CountDownTimer(30000, 1000) {

                @Override
                public void onFinish() {
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    // Setting timedOut after completing the back press makes onAdLoaded and
                    // onAdLoadFailed ignore a response that arrives after the 30 seconds.
                    if (!ActivityNavigator.timedOut) {
                        ActivityNavigator.completeBackPress(activity);
                        ActivityNavigator.timedOut = true;
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    AdManager.logDebug("LoadBackButtonDialogAd", "loadGoogle onTick: " + millisUntilFinished / 1000);
                }
            }

                    .start();


            // The listener below captures this final reference so that onAdLoaded and onAdHidden
            // can show and destroy the same ad instance.
            final MaxInterstitialAd interstitialAd = new MaxInterstitialAd(adUnitId, activity);
            interstitialAd.setListener(new MaxAdListener() {


                @Override
                public void onAdClicked(final MaxAd ad) {
                    AdManager.logDebug("LoadBackButtonDialogAd", "onAdClicked Apploin: ");

                }

                @Override
                public void onAdLoaded(final MaxAd ad) {
                    Log.d("LoadBackButtonDialogAd", "onAdLoaded Apploin: ");
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    if (!ActivityNavigator.timedOut) {
                        // The ad is shown only if the timer has not already completed the back
                        // press; either way the dialog and timer are cleared first.
                        interstitialAd.showAd();
                    }
                }

                @Override
                public void onAdDisplayed(final MaxAd ad) {
                    AdManager.logDebug("LoadBackButtonDialogAd", "onAdDisplayed Apploin: ");
                }

                @Override
                public void onAdHidden(final MaxAd ad) {
                    AdManager.logDebug("LoadBackButtonDialogAd", "onAdHidden Apploin: ");
                    // The ad is destroyed before navigation, because each call creates a new
                    // MaxInterstitialAd that is not used again.
                    interstitialAd.destroy();
                    ActivityNavigator.completeBackPress(activity);

                }

                @Override
                public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                    AdManager.logDebug("LoadBackButtonDialogAd", "onAdDisplayFailed Apploin: " + error.getMessage());
                    AdManager.cancelTimer();
                    // Unlike load failure, a display failure goes to the fallback without checking
                    // timedOut.
                    InterstitialAds.showOnFailAd(activity, from);
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    AdManager.logDebug("LoadBackButtonDialogAd", "onAdLoadFailed Apploin: " + error.getMessage());
                    AdManager.cancelTimer();
                    // The fallback is skipped once the timer has already finished the back press,
                    // so the user is not sent on twice.
                    if (!ActivityNavigator.timedOut) {
                        InterstitialAds.showOnFailAd(activity, from);
                    }
                }


            });

            interstitialAd.loadAd();
        } else {
            AdManager.logDebug("LoadBackButtonDialogAd", "loadGoogle: no ad id found");
            ActivityNavigator.completeBackPress(activity);
        }
    }


    /**
     * Follows the same flow as loadApplovinAd: a null id completes the back press, and otherwise
     * there is a 30-second timer, a load, and a show on success.
     */
    public static void loadFacebookAd(final Activity activity, String facebookId, final String from) {
        if (facebookId != null) {
            AdManager.showAdDialog(activity);

            ActivityNavigator.timedOut = false;
            AdManager.cancelTimer();
            AdManager.countDownTimer = new CountDownTimer(30000, 1000) {

                @Override
                public void onFinish() {
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    if (!ActivityNavigator.timedOut) {
                        // Here timedOut is set before completeBackPress, while the Google and
                        // AppLovin timers set it afterwards; in every case it is true once
                        // onFinish returns.
                        ActivityNavigator.timedOut = true;
                        ActivityNavigator.completeBackPress(activity);
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    AdManager.logDebug("LoadBackButtonDialogAd", "loadFacebook onTick: " + millisUntilFinished / 1000);
                }
            }

                    .start();

            final InterstitialAd facebookAd = new InterstitialAd(activity, facebookId);
            InterstitialAdListener adListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(final Ad ad) {
                    Log.d("LoadBackButtonDialogAd", "onInterstitialDisplayed: Facebook InterstitialAd");
                }

                @Override
                public void onInterstitialDismissed(final Ad ad) {
                    Log.d("LoadBackButtonDialogAd", "onInterstitialDismissed: Facebook InterstitialAd");
                    // Dismissal is the normal end of a shown Facebook ad, so the back press
                    // completes here and not when the ad is displayed.
                    ActivityNavigator.completeBackPress(activity);
                }

                @Override
                public void onError(final Ad ad, final AdError adError) {
                    AdManager.logDebug("LoadBackButtonDialogAd", "onError: Facebook InterstitialAd");
                    AdManager.cancelTimer();
                    // The timer is cancelled before the fallback so that it cannot fire a second
                    // completeBackPress while another network is loading.
                    if (!ActivityNavigator.timedOut) {
                        InterstitialAds.showOnFailAd(activity, from);
                    }
                }

                @Override
                public void onAdLoaded(final Ad ad) {
                    AdManager.logDebug("LoadBackButtonDialogAd", "onAdLoaded: Facebook InterstitialAd");
                    AdManager.cancelTimer();
                    AdManager.dismissDialog();
                    if (!ActivityNavigator.timedOut) {
                        // The dialog is dismissed even when the ad is not shown, because the timer
                        // has already completed the back press in that case.
                        facebookAd.show();
                    }
                }

                @Override
                public void onAdClicked(final Ad ad) {
                    Log.d("LoadBackButtonDialogAd", "onAdClicked: Facebook InterstitialAd");
                }

                @Override
                public void onLoggingImpression(final Ad ad) {
                    Log.d("LoadBackButtonDialogAd", "onLoggingImpression: Facebook InterstitialAd");
                }
            };
            // The listener is attached through the load config built from this same ad, so all the
            // callbacks above belong to this load.
            facebookAd.loadAd(
                    facebookAd.buildLoadAdConfig()
                            .withAdListener(adListener)
                            .build());
        } else {
            AdManager.logDebug("LoadBackButtonDialogAd", "loadFacebook: no ad id found");
            ActivityNavigator.completeBackPress(activity);
        }
    }

    /**
     * A null googleId completes the back press at once. Otherwise, as with the other networks,
     * there is a 30-second timer before the load.
     */
    public static void loadGoogleAd(final Activity activity, String googleId, final String from) {
        if (googleId != null) {

            AdManager.showAdDialog(activity);

            ActivityNavigator.timedOut = false;

            AdManager.cancelTimer();
            AdManager.countDownTimer = new CountDownTimer(30000, 1000) {

                @Override
                public void onFinish() {
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    if (!ActivityNavigator.timedOut) {
                        ActivityNavigator.completeBackPress(activity);
                        ActivityNavigator.timedOut = true;
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    AdManager.logDebug("LoadBackButtonDialogAd", "loadGoogle onTick: " + millisUntilFinished / 1000);
                }
            }

                    .start();


            // A default request with no extra targeting; load is static and hands the ready ad to
            // the callback below instead of returning it.
            AdRequest adRequest = new AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, googleId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {

                    AdManager.logDebug("LoadBackButtonDialogAd", "onAdLoaded: Google InterstitialAd");
                    // The dialog stays up after loading and is dismissed only once the ad
                    // closes or fails to show.
                    AdManager.cancelTimer();

                    // Code to be executed when an ad finishes loading.

                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        // Closing the ad is the normal exit: the dialog that stayed up during the
                        // load is dismissed here and the back press completes.
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d("LoadBackButtonDialogAd", "onAdDismissedFullScreenContent: Google InterstitialAd");


                            AdManager.dismissDialog();
                            ActivityNavigator.completeBackPress(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            // Called when fullscreen content failed to show.
                            super.onAdFailedToShowFullScreenContent(adError);
                            AdManager.logDebug("LoadBackButtonDialogAd", "onAdFailedToShowFullScreenContent: Google InterstitialAd");
                            // A show failure ends the back press instead of trying the fallback
                            // networks.
                            ActivityNavigator.completeBackPress(activity);

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("LoadBackButtonDialogAd", "onAdShowedFullScreenContent: Google InterstitialAd");
                        }
                    });

                    // The content callback is attached before show, so dismissal or failure of
                    // this ad is always caught; if the timer already expired, the ad is loaded but
                    // never shown.
                    if (!ActivityNavigator.timedOut) {
                        interstitialAd.show(activity);
                    }

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Code to be executed when the ad request fails.
                    AdManager.logDebug("LoadBackButtonDialogAd", "onAdFailedToLoad: Google InterstitialAd");
                    AdManager.cancelTimer();
                    // A failed load stops the timer and passes control to the fallback chain,
                    // keyed by the original network value, unless the timeout already moved on.
                    if (!ActivityNavigator.timedOut) {
                        InterstitialAds.showOnFailAd(activity, from);
                    }
                }

            });

        } else {
            AdManager.logDebug("LoadBackButtonDialogAd", "loadGoogle: no ad id found");
            ActivityNavigator.completeBackPress(activity);
        }
    }


    /**
     * Loads the Unity "video" placement and shows it through unityShowListener once Unity reports
     * it ready, with a 30-second limit. When the game id is null or blank, only a log line is
     * written.
     */
    public static void loadUnityAd(final Activity activity, final String from) {


        if (AdManager.getConfig().getUnityGameId() != null && AdManager.getConfig().getUnityGameId().trim().length() > 0) {
            AdManager.showAdDialog(activity);
            ActivityNavigator.timedOut = false;

            // The ready callback shows an ad only while this flag is true, and it clears the flag
            // when it does, so one load shows at most one ad.
            ActivityNavigator.waitingForUnity = true;

            AdManager.cancelTimer();
            AdManager.countDownTimer = new CountDownTimer(30000, 1000) {

                @Override
                public void onFinish() {
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    // Only a load requested by showNextAd completes the back press on timeout; a
                    // call where unityLoadRequested is false just closes the dialog.
                    if (ActivityNavigator.unityLoadRequested) {
                        ActivityNavigator.timedOut = true;
                        ActivityNavigator.completeBackPress(activity);

                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    AdManager.logDebug("LoadBackButtonDialogAd", "loadUnityAd onTick: " + millisUntilFinished / 1000);
                }
            }

                    .start();
            AdManager.logDebug("LoadBackButtonDialogAd", "loadPreloadUnityAd:>>>>>>>>>>>>");

            // Initializes with the config game id and test mode off; readiness is then reported
            // through the listener added below.
            UnityAds.initialize(activity.getApplicationContext(), AdManager.getConfig().getUnityGameId(), false);


            // A new listener is added on every call; it removes itself once it has shown the ad or
            // had an error.
            UnityAds.addListener(new IUnityAdsExtendedListener() {
                @Override
                public void onUnityAdsReady(String placementId) {

                    AdManager.logDebug("LoadBackButtonDialogAd", "onUnityAdsReady: " + placementId);

                    // Readiness of other placements is ignored. The flag is checked again right
                    // before removal, and after that the listener detaches, clears the wait, stops
                    // the timer and shows the ad.
                    if (ActivityNavigator.waitingForUnity) {
                        if (placementId.equals("video")) {
                            if (ActivityNavigator.waitingForUnity) {

                                UnityAds.removeListener(this);
                                ActivityNavigator.unityFailed = false;
                                ActivityNavigator.waitingForUnity = false;
                                AdManager.dismissDialog();
                                AdManager.cancelTimer();
                                UnityAds.show(activity, "video", unityShowListener);

                            }
                        }

                    }
                }

                @Override
                public void onUnityAdsStart(String placementId) {
                    AdManager.logDebug("LoadBackButtonDialogAd", "onUnityAdsStart: ");
                }


                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {


                }

                @Override
                public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
                    AdManager.logDebug("LoadBackButtonDialogAd", "onUnityAdsPlacementStateChanged: " + placementId);
                }

                @Override
                public void onUnityAdsClick(String placementId) {
                    AdManager.logDebug("LoadBackButtonDialogAd", "onUnityAdsClick: ");
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                    AdManager.logDebug("LoadBackButtonDialogAd", "onUnityAdsError: " + message);
                    UnityAds.removeListener(this);
                    // The listener removes itself and records the failure, and the timer is
                    // cancelled so that it cannot also complete the back press.
                    ActivityNavigator.unityFailed = true;
                    AdManager.cancelTimer();

                    // Setting timedOut before the fallback means a repeated error in this state
                    // does not start the fallback chain a second time.
                    if (!ActivityNavigator.timedOut) {
                        ActivityNavigator.timedOut = true;
                        InterstitialAds.showOnFailAd(activity, from);
                    }
                }
            });


        } else {
            AdManager.logDebug("LoadBackButtonDialogAd", "loadPreloadUnityAd: no ad id found");


        }
    }

}
