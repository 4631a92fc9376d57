/*
 * Runs a fallback interstitial after an earlier ad network has failed. showOnFailAd maps the
 * failed type to a replacement network through AdManager and loads an AppLovin, Facebook, AdMob or
 * Unity ad. The pending back navigation is finished through ActivityNavigator.completeBackPress
 * once that ad closes, fails or times out. Each loader cancels the shared AdManager.countDownTimer
 * and starts a 30-second guard timer in its place. The timer and the ad callbacks coordinate
 * through the static ActivityNavigator.isNextScreenOpened flag, so an ad that loads after the
 * timeout is not shown. The Unity path also uses ActivityNavigator's Unity flags, and the static
 * unityShowListener navigates on currentActivity, which showOnFailAd sets.
 */
package emicalculator.gst.manage.ads2;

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

public class FallbackAdLoader {

    private static final String TAG = "AdFailBackButtonAd";

    /**
     * Written only by showOnFailAd. The static unityShowListener has no activity of its own, so
     * its completion and failure callbacks navigate on this one.
     */
    public static Activity currentActivity;

    /**
     * A null id skips loading and completes the back press at once, so the caller still gets its
     * navigation. The guard timer is started before loadAd, so the timeout covers the whole load.
     */
    public static void loadApplovinAd(final Activity activity, String applovinFullscreenId) {

        if (applovinFullscreenId != null) {

            // The flag is reset so that this load's timeout and load callback can each still
            // carry on. It is set to true only by the timeout path.
            ActivityNavigator.isNextScreenOpened = false;

            // The earlier timer is cancelled before the field is replaced. Otherwise it would keep
            // running unreferenced and could call completeBackPress a second time.
            AdManager.cancelTimer();

            // Runs 30000 ms with 1000 ms ticks. Each tick only logs whole seconds left, for
            // example 29500 ms logs 29.
            AdManager.countDownTimer = new CountDownTimer(30000L, 1000) {
                public void onTick(long millisUntilFinished) {
                    AdManager.logDebug(TAG, "loadApplovin onTick: " + millisUntilFinished / 1000);
                }

                // Reached only if neither load callback cancelled the timer within 30 s. Setting
                // the flag to true after navigating makes a late onAdLoaded skip showAd.
                public void onFinish() {
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    if (!ActivityNavigator.isNextScreenOpened) {
                        ActivityNavigator.completeBackPress(activity);
                        ActivityNavigator.isNextScreenOpened = true;
                    }
                }
            }.start();

            // A new ad object is built on each call and is not stored. The listener reaches it
            // through this final local to show and destroy it.
            final MaxInterstitialAd interstitialAd = new MaxInterstitialAd(applovinFullscreenId, activity);

            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(final MaxAd ad) {
                    AdManager.logDebug(TAG, "showOnGoogleFailAdOnBackPress onAdLoaded Apploin InterstitialAd");
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    if (!ActivityNavigator.isNextScreenOpened) {
                        interstitialAd.showAd();
                    }


                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                    AdManager.logDebug(TAG, "onAdDisplayed Apploin: ");
                }

                @Override
                public void onAdHidden(MaxAd ad) {

                    AdManager.logDebug(TAG, "onAdHidden Apploin: ");
                    AdManager.dismissDialog();
                    interstitialAd.destroy();
                    ActivityNavigator.completeBackPress(activity);

                }

                @Override
                public void onAdClicked(MaxAd ad) {

                    AdManager.logDebug(TAG, "onAdClicked Apploin: ");
                }


                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                    AdManager.logDebug(TAG, "showOnGoogleFailAdOnBackPress onAdLoadFailed Apploin InterstitialAd  " + error.getMessage());
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    ActivityNavigator.completeBackPress(activity);


                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    AdManager.logDebug(TAG, "showOnGoogleFailAdOnBackPress onAdDisplayFailed Apploin InterstitialAd   " + error.getMessage());
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    ActivityNavigator.completeBackPress(activity);

                }
            });
            interstitialAd.loadAd();

        } else {
            AdManager.logDebug(TAG, "AppLovin: no ad id found");

            ActivityNavigator.completeBackPress(activity);

        }
    }

    /**
     * Follows the same pattern as loadApplovinAd: a null id navigates immediately, and otherwise a
     * 30-second guard timer races the load callbacks through isNextScreenOpened.
     */
    public static void loadFacebookAd(final Activity activity, String facebookFullscreenId) {

        if (facebookFullscreenId != null) {

            ActivityNavigator.isNextScreenOpened = false;

            AdManager.cancelTimer();

            AdManager.countDownTimer = new CountDownTimer(30000L, 1000) {
                public void onTick(long millisUntilFinished) {
                    AdManager.logDebug(TAG, "loadApplovin onTick: " + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    if (!ActivityNavigator.isNextScreenOpened) {
                        ActivityNavigator.completeBackPress(activity);
                        ActivityNavigator.isNextScreenOpened = true;
                    }
                }
            }.start();

            // The listener is not set on the ad directly. It is attached through the load config
            // built below and passed to loadAd.
            final InterstitialAd interstitialAd = new InterstitialAd(activity, facebookFullscreenId);

            final InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    AdManager.logDebug(TAG, "showOnGoogleFailAdOnBackPress onAdLoaded: Facebook InterstitialAd");
                    AdManager.cancelTimer();
                    AdManager.dismissDialog();
                    if (!ActivityNavigator.isNextScreenOpened) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdManager.logDebug(TAG, "showOnGoogleFailAdOnBackPress onError: Facebook InterstitialAd");
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    ActivityNavigator.completeBackPress(activity);
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                    Log.d(TAG, "onInterstitialDisplayed: Facebook InterstitialAd");
                }

                @Override
                public void onAdClicked(Ad ad) {

                    Log.d(TAG, "onAdClicked: Facebook InterstitialAd");

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e(TAG, "showOnGoogleFailAdOnBackPress: onInterstitialDismissed: Facebook InterstitialAd");
                    AdManager.dismissDialog();
                    ActivityNavigator.completeBackPress(activity);
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                    Log.d(TAG, "onLoggingImpression: Facebook InterstitialAd");

                }
            };

            final InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build();
            interstitialAd.loadAd(loadAdConfig);


        } else {
            AdManager.logDebug(TAG, "loadFacebook: no ad id found");

            ActivityNavigator.completeBackPress(activity);

        }
    }

    /**
     * Follows the same null-id and guard-timer pattern. AdMob loads through a static method, so
     * the ad object only becomes available inside onAdLoaded.
     */
    public static void loadGoogleAd(final Activity activity, String admobInterstitialId) {
        if (admobInterstitialId != null) {

            ActivityNavigator.isNextScreenOpened = false;

            AdManager.cancelTimer();

            AdManager.countDownTimer = new CountDownTimer(30000L, 1000) {
                public void onTick(long millisUntilFinished) {
                    AdManager.logDebug(TAG, "loadGoogle onTick: " + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    if (!ActivityNavigator.isNextScreenOpened) {
                        ActivityNavigator.completeBackPress(activity);
                        ActivityNavigator.isNextScreenOpened = true;
                    }
                }
            }.start();

            AdRequest adRequest = new AdRequest.Builder().build();

            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, admobInterstitialId, adRequest, new InterstitialAdLoadCallback() {

                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAd) {

                    // The full-screen callback is set before show, so that dismissal and show
                    // failure both lead to completeBackPress.
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            AdManager.logDebug(TAG, "showOnGoogleFailAdOnBackPress onAdDismissedFullScreenContent: Google InterstitialAd");
                            AdManager.dismissDialog();
                            ActivityNavigator.completeBackPress(activity);

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            AdManager.logDebug(TAG, "onAdFailedToShowFullScreenContent: Google InterstitialAd");
                            ActivityNavigator.completeBackPress(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(TAG, "onAdShowedFullScreenContent: Google InterstitialAd");
                        }

                    });

                    AdManager.logDebug(TAG, "showOnGoogleFailAdOnBackPress onAdLoaded: Google InterstitialAd");
                    // Dismissing, cancelling and checking the flag happen after the callback is
                    // attached. A show only follows if the 30-second timeout has not navigated
                    // already.
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    if (!ActivityNavigator.isNextScreenOpened) {
                        mInterstitialAd.show(activity);
                    }

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    AdManager.logDebug(TAG, "showOnGoogleFailAdOnBackPress onAdFailedToLoad: Google InterstitialAd");
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    ActivityNavigator.completeBackPress(activity);
                }
            });


        } else {
            AdManager.logDebug(TAG, "loadGoogle: no ad id found");

            ActivityNavigator.completeBackPress(activity);

        }
    }


    /**
     * Needs a non-blank Unity game id. For example, "  " trims to length 0, and then the method
     * only logs and does not navigate, unlike the other loaders. showOnFailAd checks the same id
     * before calling, so its calls always pass this test.
     */
    public static void loadPreloadUnityAd(final Activity activity) {
        if (AdManager.getConfig().getUnityGameId() != null && AdManager.getConfig().getUnityGameId().trim().length() > 0) {

            ActivityNavigator.isNextScreenOpened = false;
            // Marks a preload in progress, so onUnityAdsReady shows the ad only for this request.
            // The flag is cleared once the ad is shown.
            ActivityNavigator.isUnityPreloading = true;
            AdManager.cancelTimer();

            AdManager.countDownTimer = new CountDownTimer(30000L, 1000) {
                public void onTick(long millisUntilFinished) {
                    AdManager.logDebug(TAG, "loadUnityAd onTick: " + millisUntilFinished / 1000);
                }

                // Navigates only when isUnityLocalLoad is set, which showOnFailAd does before
                // calling this method. The flag is set to true first, so unityShowListener will
                // not navigate again.
                public void onFinish() {
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    if (ActivityNavigator.isUnityLocalLoad) {
                        ActivityNavigator.isNextScreenOpened = true;
                        ActivityNavigator.completeBackPress(activity);
                    }
                }
            }.start();


            AdManager.logDebug(TAG, "loadPreloadUnityAd:>>>>>>>>>>>>");
            // The listener is registered after initialize. Readiness is reported through
            // onUnityAdsReady rather than through a return value. It removes itself once it has
            // shown the ad or had an error.
            UnityAds.initialize(activity.getApplicationContext(), AdManager.getConfig().getUnityGameId(), false);

            UnityAds.addListener(new IUnityAdsExtendedListener() {

                @Override
                public void onUnityAdsReady(final String placementId) {
                    AdManager.logDebug(TAG, "onUnityAdsReady: " + placementId);
                    if (ActivityNavigator.isUnityPreloading) {
                        // Only the "video" placement triggers a show. Readiness of any other
                        // placement is ignored, and the listener stays registered.
                        if (placementId.equals("video")) {
                            // The listener removes itself before showing, so a later ready event
                            // for "video" cannot show the ad a second time.
                            UnityAds.removeListener(this);
                            ActivityNavigator.isUnityFailAd = false;
                            ActivityNavigator.isUnityPreloading = false;
                            AdManager.dismissDialog();
                            AdManager.cancelTimer();
                            // Completion and failure of the show are handled by the shared static
                            // unityShowListener, which navigates on currentActivity.
                            UnityAds.show(activity, "video", unityShowListener);

                        }
                    }

                }


                @Override
                public void onUnityAdsClick(String s) {
                    AdManager.logDebug(TAG, "onUnityAdsClick: ");
                }

                @Override
                public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState1) {
                    AdManager.logDebug(TAG, "onUnityAdsPlacementStateChanged: " + s);
                }

                @Override
                public void onUnityAdsStart(String s) {
                    AdManager.logDebug(TAG, "onUnityAdsStart: ");
                }

                @Override
                public void onUnityAdsError(final UnityAds.UnityAdsError unityAdsError, final String s) {
                    AdManager.logDebug(TAG, "onUnityAdsError: " + s);
                    // On error the listener is removed and isUnityFailAd is recorded for
                    // ActivityNavigator before the back press completes.
                    UnityAds.removeListener(this);
                    ActivityNavigator.isUnityFailAd = true;
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    AdManager.logDebug(TAG, "isUnityFailAd: " + ActivityNavigator.isUnityFailAd);
                    ActivityNavigator.completeBackPress(activity);
                }

                @Override
                public void onUnityAdsFinish(final String s, UnityAds.FinishState finishState) {

                }
            });
        } else {
            AdManager.logDebug(TAG, "loadPreloadUnityAd: no ad id found");
        }
    }

    // Loads an interstitial from the network mapped to the one that failed, then moves on to the next screen.
    public static void showOnFailAd(final Activity activity, String failedAdType) {
        currentActivity = activity;
        // The mapping may return null, and that case skips every network and navigates directly in
        // the last else branch.
        String nextAdType = AdManager.getInterstitialRecheckMappedId(failedAdType);

        Log.e(TAG, "showOnFailAd Fail AD: " + failedAdType + "  Load New Ad: " + nextAdType);

        AdManager.showToast(activity, "Second Time Fail AD: " + failedAdType + "  Load New Ad: " + nextAdType);

        if (nextAdType != null) {
            // These use contains rather than equals, and "gs" is tested before "g" because any
            // string containing "gs" also contains "g". For example, "gs1" takes this branch. Both
            // branches pass the full mapped string to getAdmobInterstitialId.
            if (nextAdType.contains(AdType.gs.name())) {
                loadGoogleAd(activity, AdManager.getAdmobInterstitialId(activity, nextAdType));
            } else if (nextAdType.contains(AdType.g.name())) {
                loadGoogleAd(activity, AdManager.getAdmobInterstitialId(activity, nextAdType));
            } else if (nextAdType.equals(AdType.f.name())) {
                loadFacebookAd(activity, AdManager.getFacebookFullscreenId(activity, AdType.f.name()));
            } else if (nextAdType.equals(AdType.fs.name())) {
                loadFacebookAd(activity, AdManager.getFacebookFullscreenId(activity, AdType.fs.name()));
            } else if (nextAdType.equals(AdType.a.name())) {
                loadApplovinAd(activity, AdManager.getApplovinFullscreenId(activity, AdType.a.name()));
            } else if (nextAdType.equals(AdType.as.name())) {
                loadApplovinAd(activity, AdManager.getApplovinFullscreenId(activity, AdType.as.name()));
            } else if (nextAdType.equals(AdType.u.name())) {

                // Without a non-blank Unity game id the Unity branch navigates at once instead of
                // trying to load.
                if (AdManager.getConfig().getUnityGameId() != null && AdManager.getConfig().getUnityGameId().trim().length() > 0) {

                    // These two flags are set on ActivityNavigator before either Unity route
                    // begins.
                    ActivityNavigator.isUnityRequested = true;
                    ActivityNavigator.isUnityShown = false;
                    // If "video" is already loaded, no preload is needed. The ad is shown after a
                    // 3000 ms timer, which logs 2 and then 1 on its ticks.
                    if (UnityAds.isReady("video")) {
                        AdManager.cancelTimer();
                        AdManager.logDebug(TAG, "Show UnityAds: >>>>>>");
                        AdManager.countDownTimer = new CountDownTimer(3000, 1000) {
                            public void onTick(long millisUntilFinished) {
                                AdManager.logDebug(TAG, "Unity InterstitialAd onTick: " + millisUntilFinished / 1000);
                            }

                            public void onFinish() {
                                AdManager.dismissDialog();
                                AdManager.cancelTimer();
                                ActivityNavigator.isUnityTimerRunning = false;
                                // The flag is reset just before showing, so that
                                // unityShowListener's completion callback is allowed to navigate.
                                ActivityNavigator.isNextScreenOpened = false;
                                UnityAds.show(activity, "video", unityShowListener);
                            }
                        }.start();

                    } else {
                        // This flag lets the preload's 30-second timeout navigate if Unity never
                        // reports the placement ready.
                        ActivityNavigator.isUnityLocalLoad = true;
                        AdManager.logDebug(TAG, "showOnGoogleFailAdOnBackPress: Unity Local ID");
                        loadPreloadUnityAd(activity);
                    }

                } else {
                    ActivityNavigator.completeBackPress(activity);
                }

            } else {
                // A mapped type that matches no known network still completes the back press, so
                // the user is never left waiting.
                AdManager.dismissDialog();
                AdManager.cancelTimer();

                ActivityNavigator.completeBackPress(activity);
            }
        } else {
            AdManager.dismissDialog();
            AdManager.cancelTimer();
            ActivityNavigator.completeBackPress(activity);
        }
    }

    /**
     * Shared by both Unity routes, the preload in loadPreloadUnityAd and the direct show in
     * showOnFailAd. It navigates on currentActivity because it belongs to no single call.
     */
    public static IUnityAdsShowListener unityShowListener = new IUnityAdsShowListener() {

        @Override
        public void onUnityAdsShowStart(String s) {
            AdManager.logDebug(TAG, "onUnityAdsShowStart: " + s);
        }

        @Override
        public void onUnityAdsShowClick(String s) {
            AdManager.logDebug(TAG, "onUnityAdsShowClick: " + s);
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            AdManager.logDebug(TAG, "onUnityAdsFinish:1112 BackPress " + placementId);
            AdManager.dismissDialog();
            AdManager.cancelTimer();
            if (!ActivityNavigator.isNextScreenOpened) {
                if (placementId.equals("video") || state.name().equals("SKIPPED") || state.name().equals("COMPLETED")) {
                    ActivityNavigator.isNextScreenOpened = true;
                    ActivityNavigator.completeBackPress(currentActivity);

                }
            }



        }

        @Override
        public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
            AdManager.logDebug(TAG, "onUnityAdsShowFailure: " + s);
            ActivityNavigator.completeBackPress(currentActivity);
        }
    };
}
