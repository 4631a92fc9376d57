/*
 * Shows an interstitial from Google, Facebook, AppLovin or Unity before the app moves to the next
 * screen. showInterstitial asks AdManager which ad type comes next and routes to the matching
 * loader. Each loader shows a waiting dialog, starts a 30-second AdManager.countDownTimer whose
 * finish may navigate on its own, and requests the ad. The loaders share AdManager's static flags:
 * nextScreenOpened tells late callbacks that navigation already happened, and unityAdPending marks
 * a Unity ad that is still awaited. Load errors pass to InterstitialAdLoader.showOnFailAd, and a
 * closed ad opens the next screen through AdManager.openNextActivity.
 */
package emicalculator.ads.gst.manage.interstitial;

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
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.services.core.misc.Utilities;

import emicalculator.ads.gst.manage.AdManager;
import emicalculator.ads.gst.manage.AdType;

public class InterstitialLoader {

    /**
     * Stored by showInterstitial and read by the Unity paths, loadUnityAd and unityShowListener,
     * which use it in place of their own activity argument.
     */
    public static Activity currentActivity;

    /**
     * Navigation target for the Unity paths. Being static, both fields hold the values from the
     * latest showInterstitial call, so a Unity callback still pending from an earlier call
     * navigates with the newer values.
     */
    public static Intent currentIntent;

    // Picks the ad network from the configured ad type and shows its interstitial.
    public static void showInterstitial(Activity activity, Intent intent) {
        currentActivity = activity;
        currentIntent   = intent;
        // Google types are matched by substring ("gs" first, then "g"), the rest by exact
        // equality. Any type string containing "g" therefore reaches loadGoogle before the other
        // checks; "gs" and "g" each fetch their own AdMob id.
        String adType = AdManager.getNextFullscreenAdType(activity);
        if (adType.contains(AdType.gs.name())) {
            loadGoogle(activity, intent, AdManager.getAdmobInterstitialId(activity,adType), adType);
        } else if (adType.contains(AdType.g.name())) {
            loadGoogle(activity, intent, AdManager.getAdmobInterstitialId(activity,adType), adType);
        } else if (adType.equals(AdType.f.name())) {
            loadFacebook(activity, intent, AdManager.getFacebookFullscreenId(activity,AdType.f.name()), adType);
        } else if (adType.equals(AdType.fs.name())) {
            loadFacebook(activity, intent, AdManager.getFacebookFullscreenId(activity,AdType.fs.name()), adType);
        } else if (adType.equals(AdType.a.name())) {
            loadApplovin(activity, intent, AdManager.getApplovinFullscreenId(activity,AdType.a.name()), adType);
        } else if (adType.equals(AdType.as.name())) {
            loadApplovin(activity, intent, AdManager.getApplovinFullscreenId(activity,AdType.as.name()), adType);
        } else if (adType.equals(AdType.u.name())) {
            // Unity needs a non-blank game id. A null or whitespace-only id skips the ad and
            // navigates at once.
            if (AdManager.getConfig().getUnityGameId() != null && AdManager.getConfig().getUnityGameId().trim().length() > 0) {
                // If the "video" placement is already ready, no load is needed and the ad plays
                // after a short dialog; otherwise loadUnityAd waits for the ready event.
                if (UnityAds.isReady("video")) {
                    AdManager.showAdDialog(activity);
                    AdManager.cancelTimer();
                    AdManager.logDebug("LoadDialogAd", "Show UnityAds: >>>>>>");
                    // 3000 ms with 1000 ms ticks; each tick logs whole seconds left, e.g. 2999 /
                    // 1000 logs 2.
                    AdManager.countDownTimer = new CountDownTimer(3000L, 1000) {
                        public void onTick(long millisUntilFinished) {
                            AdManager.logDebug("LoadDialogAd", "Unity InterstitialAd onTick: " + (millisUntilFinished / 1000));
                        }

                        public void onFinish() {
                            AdManager.dismissDialog();
                            AdManager.cancelTimer();
                            // Navigation after this show is left to unityShowListener, on
                            // completion or on failure.
                            UnityAds.show(activity, "video", InterstitialLoader.unityShowListener);
                        }
                    };
                    AdManager.countDownTimer.start();
                } else {
                    // Set before loadUnityAd runs, because both its timeout and its ready callback
                    // test this flag.
                    AdManager.unityAdPending = true;
                    loadUnityAd(activity, intent, adType);
                }
            } else {
                AdManager.openNextActivity(activity, intent);
            }
        } else {
            // An unrecognised ad type shows no ad and goes straight to the next screen.
            AdManager.openNextActivity(activity, intent);
        }
    }

    /**
     * adType is passed to showOnFailAd when loading or display fails.
     */
    public static void loadApplovin(Activity activity, Intent intent, String adId, String adType) {
        // A null id skips the ad and navigates at once.
        if (adId != null) {
            AdManager.showAdDialog(activity);
            // nextScreenOpened becomes true once navigation has happened, so a late load must not show the ad
            // over the next screen.
            AdManager.nextScreenOpened = false;
            // Cleared before a new timer is stored in the same shared AdManager field.
            AdManager.cancelTimer();
            // Gives up waiting for the ad after the timeout and moves on.
            AdManager.countDownTimer = new CountDownTimer(30000L, 1000) {
                public void onTick(long millisUntilFinished) {
                    AdManager.logDebug("LoadDialogAd", "loadApplovin onTick: " + (millisUntilFinished / 1000));
                }

                public void onFinish() {
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    // Setting the flag after navigating makes a late onAdLoaded skip showAd and a
                    // late onAdLoadFailed skip the fallback.
                    if (!AdManager.nextScreenOpened) {
                        AdManager.openNextActivity(activity, intent);
                        AdManager.nextScreenOpened = true;
                    }
                }
            };
             AdManager.countDownTimer.start();
            AdManager.logDebug("LoadDialogAd", "loadApplovin:>>>>>> ");
            // A new MaxInterstitialAd is made per call; the listener captures it to show it and
            // later destroy it.
            MaxInterstitialAd interstitialAd = new MaxInterstitialAd(adId,activity);
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    Log.e("LoadDialogAd", "onAdLoaded Apploin:loadApplovin ");
                    // The timer is stopped before showing so the timeout cannot navigate while the
                    // ad is on screen.
                    AdManager.cancelTimer();
                    AdManager.dismissDialog();
                    if (!AdManager.nextScreenOpened) {
                        interstitialAd.showAd();
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    AdManager.logDebug("LoadDialogAd", "onAdDisplayed Apploin: ");
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    AdManager.logDebug("LoadDialogAd", "onAdHidden Apploin: ");
                    // The ad object is released once closed, then the app moves on. The flag is
                    // not checked because showAd ran only while it was clear.
                    interstitialAd.destroy();
                    AdManager.openNextActivity(activity, intent);
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    AdManager.logDebug("LoadDialogAd", "onAdClicked Apploin: ");
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    AdManager.logDebug("LoadDialogAd", "onAdLoadFailed Apploin: " + error.getMessage());
                    AdManager.cancelTimer();
                    // A load failure that arrives after the timeout has navigated is ignored.
                    // Otherwise the fallback continues with this adType.
                    if (!AdManager.nextScreenOpened) {
                        InterstitialAdLoader.showOnFailAd(activity, intent, adType);
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    AdManager.logDebug("LoadDialogAd", "onAdDisplayFailed Apploin: " + error.getMessage());
                    AdManager.cancelTimer();
                    // A display failure falls back without testing the flag, since display follows
                    // showAd, which ran only while the flag was clear.
                    InterstitialAdLoader.showOnFailAd(activity, intent, adType);
                }

            });
            interstitialAd.loadAd();
        } else {
            AdManager.logDebug("LoadDialogAd", "loadGoogle: no ad id found");
            AdManager.openNextActivity(activity,intent);
        }
    }

    public static void loadFacebook(Activity activity, Intent intent, String adId, String adType) {
        // Same timer and flag pattern as loadApplovin, using Facebook's InterstitialAd.
        if (adId != null) {
            AdManager.showAdDialog(activity);
            AdManager.nextScreenOpened = false;
            AdManager.cancelTimer();
            AdManager.countDownTimer = new CountDownTimer(30000L, 1000) {
                public void onTick(long millisUntilFinished) {
                    AdManager.logDebug("LoadDialogAd", "loadFacebook onTick: " + (millisUntilFinished / 1000));
                }

                // Unlike the other loaders, this sets nextScreenOpened and navigates without checking it
                // first.
                public void onFinish() {
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    AdManager.nextScreenOpened = true;
                    AdManager.openNextActivity(activity, intent);
                }
            };
            AdManager.countDownTimer.start();
            AdManager.logDebug("LoadDialogAd", "loadFacebook:>>>>>> ");
            // The Facebook constructor takes the activity first and the id second.
            InterstitialAd interstitialAd = new InterstitialAd(activity, adId);
            InterstitialAdListener listener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d("LoadDialogAd", "onInterstitialDisplayed: Facebook InterstitialAd");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.d("LoadDialogAd", "onInterstitialDismissed: Facebook InterstitialAd");
                    // Navigation after the ad closes; showing is skipped when nextScreenOpened is set, so
                    // this cannot run twice with the timeout.
                    AdManager.openNextActivity(activity, intent);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdManager.logDebug("LoadDialogAd", "onError: Facebook InterstitialAd");
                    AdManager.cancelTimer();
                    // Errors after the timeout has already navigated are dropped, so the fallback
                    // chain does not start over the next screen.
                    if (!AdManager.nextScreenOpened) {
                        InterstitialAdLoader.showOnFailAd(activity, intent, adType);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdManager.logDebug("LoadDialogAd", "onAdLoaded: Facebook InterstitialAd");
                    AdManager.cancelTimer();
                    // The dialog is closed before show, and the flag is tested last, so a load
                    // that arrives after the timeout only tidies up.
                    AdManager.dismissDialog();
                    if (!AdManager.nextScreenOpened) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("LoadDialogAd", "onAdClicked: Facebook InterstitialAd");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("LoadDialogAd", "onLoggingImpression: Facebook InterstitialAd");
                }
            };
            // The listener is attached through the load config built here, and loading starts at
            // once.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(listener).build());
        }else  {
            AdManager.logDebug("LoadDialogAd", "loadFacebook: no ad id found");
            AdManager.openNextActivity(activity, intent);
        }
    }

    /**
     * The fourth argument is the ad type handed on to PrimaryGoogleInterstitialCallback.
     */
    public static void loadGoogle(Activity activity, Intent intent, String adId, String adType) {
        // A null id skips the ad and navigates at once.
        if (adId != null) {
            AdManager.showAdDialog(activity);
            AdManager.nextScreenOpened = false;
            AdManager.cancelTimer();
            AdManager.countDownTimer = new CountDownTimer(30000L, 1000) {
                public void onTick(long millisUntilFinished) {
                    AdManager.logDebug("LoadDialogAd", "loadGoogle onTick: " + (millisUntilFinished / 1000));
                }

                public void onFinish() {
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    // Navigates only if no earlier path has set the flag, then sets it so the load
                    // callback will not show the ad.
                    if (!AdManager.nextScreenOpened) {
                        AdManager.openNextActivity(activity, intent);
                        AdManager.nextScreenOpened = true;
                    }
                }
            };
            AdManager.countDownTimer.start();
            AdManager.logDebug("LoadDialogAd", "loadGoogle:>>>>>> ");
            // The result arrives in PrimaryGoogleInterstitialCallback, which carries activity,
            // intent and adType to the show and fallback paths. After a successful load the dialog
            // stays up until GoogleFullScreenCallback or this timeout closes it.
            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adId, new AdRequest.Builder().build(),
                    new PrimaryGoogleInterstitialCallback(activity, intent, adType));
        } else {
            AdManager.logDebug("LoadDialogAd", "loadGoogle: no ad id found");
            AdManager.openNextActivity(activity, intent);
        }
    }

    public static void loadUnityAd(Activity activity, Intent intent, String adType) {
        // The game id is checked again because this public method can be reached without
        // showInterstitial's check.
        if (AdManager.getConfig().getUnityGameId() != null && AdManager.getConfig().getUnityGameId().trim().length() > 0) {
            // Uses currentActivity rather than the activity parameter, so showInterstitial must
            // have stored it first.
            AdManager.showAdDialog(currentActivity);
            AdManager.nextScreenOpened = false;
            AdManager.cancelTimer();
            AdManager.countDownTimer = new CountDownTimer(30000L, 1000) {
                public void onTick(long millisUntilFinished) {
                    AdManager.logDebug("LoadDialogAd", "loadUnityAd onTick: " + (millisUntilFinished / 1000));
                }

                public void onFinish() {
                    AdManager.dismissDialog();
                    AdManager.cancelTimer();
                    // The timeout navigates only while unityAdPending is still set, meaning the ad was
                    // never shown.
                    if (AdManager.unityAdPending) {
                        AdManager.nextScreenOpened = true;
                        AdManager.openNextActivity(currentActivity, currentIntent);
                    }
                }
            };
              AdManager.countDownTimer.start();
            AdManager.logDebug("LoadDialogAd", "loadUnityAd:>>>>>> ");
            // Initialization runs on every call; the third argument is the SDK's test-mode flag,
            // passed as false.
            UnityAds.initialize(currentActivity.getApplicationContext(), AdManager.getConfig().getUnityGameId(), false);
            final IUnityAdsExtendedListener unityAdsFullListener = new IUnityAdsExtendedListener() {
                @Override
                public void onUnityAdsReady(final String placementId) {
                    AdManager.logDebug("LoadDialogAd", "onUnityAdsReady: " + placementId);
                    // The listener is captured here because inside the Runnable below, this would
                    // refer to the Runnable, not the listener.
                    final IUnityAdsExtendedListener listener = this;
                    Utilities.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the fullscreen placement named in the string resource triggers
                            // a show. Other placements becoming ready are ignored, and the
                            // listener stays registered.
                            if (placementId.equals(currentActivity.getResources().getString(R.string.unity_ad_placement_fullscreen))) {
                                // A cleared flag means this load was already handled, so a
                                // repeated ready event does nothing. Clearing it below also keeps
                                // the timeout from navigating.
                                if (AdManager.unityAdPending) {
                                    UnityAds.removeListener(listener);
                                    AdManager.cancelTimer();
                                    AdManager.dismissDialog();
                                    AdManager.unityAdPending = false;
                                    if (!AdManager.nextScreenOpened) {
                                        // Navigation then waits for unityShowListener.
                                        UnityAds.show(currentActivity, placementId, unityShowListener);
                                    }
                                }
                            }
                        }
                    });
                }

                @Override
                public void onUnityAdsClick(String placementId) {
                    AdManager.logDebug("LoadDialogAd", "onUnityAdsClick: ");
                }

                @Override
                public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
                    AdManager.logDebug("LoadDialogAd", "onUnityAdsPlacementStateChanged: " + placementId);
                }

                @Override
                public void onUnityAdsStart(String placementId) {
                    AdManager.logDebug("LoadDialogAd", "onUnityAdsStart: ");
                }

                // Left empty, because navigation after a Unity show is driven by
                // unityShowListener.
                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                    AdManager.logDebug("LoadDialogAd", "onUnityAdsError: 2222" + message);
                    // After removing itself, this listener receives no further ready or error
                    // events for this load.
                    UnityAds.removeListener(this);
                    AdManager.cancelTimer();
                    // nextScreenOpened guards against falling back after the timeout already navigated.
                    if (!AdManager.nextScreenOpened) {
                        AdManager.nextScreenOpened = true;
                        // The fallback uses this method's activity and intent parameters, not the
                        // stored currentActivity and currentIntent.
                        InterstitialAdLoader.showOnFailAd(activity, intent, adType);
                    }
                }
            };
            // Added on every call; it removes itself once it has shown the ad or had an error.
            UnityAds.addListener(unityAdsFullListener);
        } else {
            AdManager.logDebug("LoadDialogAd", "loadUnityAd: no ad id found");
            AdManager.openNextActivity(currentActivity, currentIntent);
        }
    }

    /**
     * Show listener shared by every Unity show started here. It navigates with currentActivity and
     * currentIntent, so those must still describe the screen that asked for the ad.
     */
    public static IUnityAdsShowListener unityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowClick(String placementId) {
            AdManager.logDebug("LoadDialogAd", "onUnityAdsShowClick: " + placementId);
        }

        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            AdManager.logDebug("LoadDialogAd", "onUnityAdsShowFailure: " + placementId);
            // A failed show still moves on, so the user is never left on the current screen.
            AdManager.openNextActivity(currentActivity, currentIntent);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            AdManager.logDebug("LoadDialogAd", "onUnityAdsShowStart: " + placementId);
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            AdManager.logDebug("LoadDialogAd", "onUnityAdsFinish:0002 Next " + placementId);
            // Navigates when the placement is "video", or when the completion state is SKIPPED or
            // COMPLETED; states are compared by enum name.
            if (placementId.equals("video") || state.name().equals("SKIPPED") || state.name().equals("COMPLETED")) {
                AdManager.openNextActivity(currentActivity, currentIntent);
            }
        }
    };
}
