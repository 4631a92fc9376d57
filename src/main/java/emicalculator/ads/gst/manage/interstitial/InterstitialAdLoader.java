/*
 * Loads one full-screen ad from Google, Facebook, AppLovin or Unity. Every loader shares two
 * pieces of static state in AdManager: the countDownTimer field and the nextScreenOpened flag. A
 * loader replaces the timer with a 30-second timeout and checks the flag before showing or moving
 * on. showOnFailAd maps a failed ad type through AdManager.getInterstitialFailMappedId and starts
 * the matching loader. When a loader fails and the recheck is on, it hands off to the ads2
 * package's showOnFailAd. Otherwise each path ends in openNextActivity when the ad is hidden,
 * fails, or the timeout expires. The static currentActivity and currentIntent fields link
 * showOnFailAd to unityShowListener.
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
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.services.core.misc.Utilities;

import emicalculator.ads.gst.manage.AdManager;
import emicalculator.ads.gst.manage.AdType;

public class InterstitialAdLoader {
    /**
     * Set only by showOnFailAd and read only by unityShowListener, so they stay null until
     * showOnFailAd first runs.
     */
    public static Activity currentActivity;
    public static Intent currentIntent;

    /**
     * An id that is null or only whitespace skips loading and moves on at once. Otherwise the
     * method arms a 30-second timeout, then loads the ad and shows it when it arrives. This method
     * never shows the dialog; it only dismisses it.
     */
    public static void loadApplovinAd(final Activity activity, final Intent intent, String adId, final String type) {
        // trim() makes an id such as "   " count as missing, because its trimmed length is 0.
        if (adId == null || adId.trim().length() <= 0) {
            AdManager.logDebug("LoadDialogAd", "loadFacebook: no ad id found");
            AdManager.dismissDialog();
            AdManager.openNextActivity(activity, intent);

            return;
        }

        // Cleared so that the timeout and the listener callbacks below start from "next screen not
        // yet opened"; each of them checks the flag before acting.
        AdManager.nextScreenOpened = false;
        // Called before the field is overwritten, because a CountDownTimer that is only
        // dereferenced keeps running and would still fire its onFinish.
        AdManager.cancelTimer();
        // 30000 ms in total with 1000 ms ticks: onTick logs the whole seconds left, and onFinish
        // fires after about 30 s unless a callback cancelled the timer first.
        AdManager.countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                AdManager.logDebug("LoadDialogAd", "loadApplovin onTick: " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                AdManager.dismissDialog();
                AdManager.cancelTimer();

                // The next screen opens only if nothing has set the flag yet. Setting it
                // afterwards makes any load callback that arrives after the timeout do nothing.
                if (!AdManager.nextScreenOpened) {
                    AdManager.openNextActivity(activity, intent);
                    AdManager.nextScreenOpened = true;
                }
            }
        };
        AdManager.countDownTimer.start();
        AdManager.logDebug("LoadDialogAd", "loadAppLovinOnGoogleFail:>>>>>> ");

        // Declared final so the listener below can show and destroy this same instance.
        final MaxInterstitialAd ad = new MaxInterstitialAd(adId, activity);
        ad.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                android.util.Log.d("LoadDialogAd", "onAdLoaded Apploin: ");
                AdManager.cancelTimer();
                AdManager.dismissDialog();
                // A load that completes after the timeout has already moved on is dropped rather
                // than shown over the next screen.
                if (!AdManager.nextScreenOpened) {
                    ad.showAd();
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                AdManager.logDebug("LoadDialogAd", "onAdLoadFailed Apploin: " + maxError.getMessage());
                // With the recheck on, failure goes to the next network in the fallback chain.
                // That chain takes over the dialog and timer, so they are not touched here. A
                // failure after the timeout has opened the next screen is ignored.
                if (!AdManager.nextScreenOpened) {
                    if (AdManager.isInterstitialRecheckOn())
                        emicalculator.gst.manage.ads2.InterstitialAdLoader.showOnFailAd(activity, intent, type);
                    else {
                        AdManager.dismissDialog();
                        AdManager.cancelTimer();
                        AdManager.openNextActivity(activity, intent);
                    }
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                AdManager.logDebug("LoadDialogAd", "onAdDisplayed Apploin: ");
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // A display failure is not sent to the fallback chain; it closes the dialog and
                // timer and moves straight on.
                AdManager.logDebug("LoadDialogAd", "onAdDisplayFailed Apploin: " + maxError.getMessage());
                AdManager.dismissDialog();
                AdManager.cancelTimer();
                AdManager.openNextActivity(activity, intent);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                android.util.Log.d("LoadDialogAd", "onAdHidden Apploin: ");
                // Each call creates a new MaxInterstitialAd, so this one is released once hidden
                // and is never shown again.
                ad.destroy();
                AdManager.openNextActivity(activity, intent);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                AdManager.logDebug("LoadDialogAd", "onAdClicked Apploin: ");
            }
        });
        // The load starts only after the listener is attached, so no load event can arrive before
        // there is a listener to receive it.
        ad.loadAd();
    }

    /**
     * Unlike the other loaders, this one opens the loading dialog itself. It relies on
     * AdManager.unityAdPending having been set to true by the caller. Without that, neither the
     * ready callback nor the timeout acts.
     */
    public static void loadUnityAd(final Activity activity, final Intent intent, final String type) {
        // This checks the configured Unity game id rather than a placement id. With none, the
        // method moves on before any dialog or timer is created.
        if (AdManager.getConfig().getUnityGameId() == null || AdManager.getConfig().getUnityGameId().trim().length() <= 0) {
            AdManager.logDebug("LoadDialogAd", "loadUnityAd: no ad id found");
            AdManager.openNextActivity(activity, intent);
            return;
        }

        AdManager.showAdDialog(activity);
        AdManager.nextScreenOpened = false;
        AdManager.cancelTimer();
        AdManager.countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                AdManager.logDebug("LoadDialogAd", "loadUnityAd onTick: " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                AdManager.dismissDialog();
                AdManager.cancelTimer();

                // Unlike the other timeouts, this one tests unityAdPending instead of
                // nextScreenOpened. If the ready callback has already cleared that flag, the
                // timeout leaves moving on to the show listener.
                if (AdManager.unityAdPending) {
                    AdManager.nextScreenOpened = true;
                    AdManager.openNextActivity(activity, intent);
                }
            }
        };
        AdManager.countDownTimer.start();

        AdManager.logDebug("LoadDialogAd", "loadUnityAd:>>>>>> ");

        // Unity is initialised on every call, with test mode off.
        UnityAds.initialize(activity.getApplicationContext(), AdManager.getConfig().getUnityGameId(), false);

        // The listener is added on every call and removes itself once it has shown the ad or had
        // an error.
        UnityAds.addListener(new IUnityAdsExtendedListener() {
            @Override
            public void onUnityAdsReady(final String placementId) {
                AdManager.logDebug("LoadDialogAd", "onUnityAdsReady: " + placementId);
                // Captured so the Runnable can remove this listener; inside run(), "this" would
                // refer to the Runnable instead.
                final IUnityAdsExtendedListener listener = this;
                // If the ready Placement is mine, show the Ad :
                Utilities.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ready events for other placements are ignored, and the listener stays
                        // registered for later events.
                        if (placementId.equals(activity.getResources().getString(R.string.unity_ad_placement_fullscreen))) {
                            if (AdManager.unityAdPending) {
                                // Removing the listener and clearing unityAdPending in the same
                                // step keep a second ready event, or the timeout, from acting
                                // again on this request.
                                UnityAds.removeListener(listener);
                                AdManager.cancelTimer();
                                AdManager.dismissDialog();
                                AdManager.unityAdPending = false;
                                if (!AdManager.nextScreenOpened) {
                                    // Show results go to the shared unityShowListener, which moves
                                    // on with currentActivity and currentIntent rather than this
                                    // method's activity and intent.
                                    UnityAds.show(activity, placementId, unityShowListener);
                                }
                            }
                        }
                    }
                });

            }

            @Override
            public void onUnityAdsStart(String placementId) {
                AdManager.logDebug("LoadDialogAd", "onUnityAdsStart: ");

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                AdManager.logDebug("LoadDialogAd", "onUnityAdsError: 2222" + message);
                UnityAds.removeListener(this);
                AdManager.dismissDialog();
                AdManager.cancelTimer();

                // An error after the next screen has opened is ignored. Otherwise it tries the
                // fallback chain, or moves on when the recheck is off.
                if (!AdManager.nextScreenOpened) {
                    if (AdManager.isInterstitialRecheckOn())
                        emicalculator.gst.manage.ads2.InterstitialAdLoader.showOnFailAd(activity, intent, type);
                    else {
                        AdManager.nextScreenOpened = true;
                        AdManager.openNextActivity(activity, intent);
                    }
                }
            }

            @Override
            public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
                AdManager.logDebug("LoadDialogAd", "onUnityAdsPlacementStateChanged: " + placementId);

            }

            @Override
            public void onUnityAdsClick(String placementId) {
                AdManager.logDebug("LoadDialogAd", "onUnityAdsClick: ");

            }
        });
    }

    /**
     * Shared by both Unity show paths. A completed show moves on only when the placement is
     * "video" or the state name is SKIPPED or COMPLETED. For example, a fullscreen placement
     * finishing as COMPLETED moves on, and so does "video" in any state. A show failure always
     * moves on.
     */
    public static IUnityAdsShowListener unityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            AdManager.logDebug("LoadDialogAd", "onUnityAdsFinish:0003 Next " + placementId);
            if (placementId.equals("video") || state.name().equals("SKIPPED") || state.name().equals("COMPLETED")) {
                AdManager.openNextActivity(currentActivity, currentIntent);
            }
        }

        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            AdManager.logDebug("LoadDialogAd", "onUnityAdsShowFailure: " + placementId);
            AdManager.openNextActivity(currentActivity, currentIntent);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            AdManager.logDebug("LoadDialogAd", "onUnityAdsShowStart: " + placementId);
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            AdManager.logDebug("LoadDialogAd", "onUnityAdsShowClick: " + placementId);

        }
    };

    /**
     * Uses the same id check and 30-second timeout as the AppLovin loader. The load result, and
     * later the show lifecycle, go to GoogleInterstitialCallback and FullScreenCallback, which
     * carry the activity, intent and type.
     */
    public static void loadGoogleAd(final Activity activity, final Intent intent, String admobId, final String type) {
        if (admobId == null || admobId.trim().length() <= 0) {
            AdManager.logDebug("LoadDialogAd", "loadFacebook: no ad id found");
            AdManager.dismissDialog();
            AdManager.openNextActivity(activity, intent);
            return;
        }

        AdManager.nextScreenOpened = false;
        AdManager.cancelTimer();
        AdManager.countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                AdManager.logDebug("LoadDialogAd", "loadApplovin onTick: " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                AdManager.dismissDialog();
                AdManager.cancelTimer();

                if (!AdManager.nextScreenOpened) {
                    AdManager.openNextActivity(activity, intent);
                    AdManager.nextScreenOpened = true;
                }
            }
        };
        AdManager.countDownTimer.start();

        /*Google Ad Load*/
        AdManager.logDebug("LoadDialogAd", "loadGoogleOnGoogleFail:>>>>>> ");

        // The type passed here is what GoogleInterstitialCallback hands to the fallback chain if
        // this load fails as well.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, admobId, new AdRequest.Builder().build(), new GoogleInterstitialCallback(activity, intent, type));
    }

    /**
     * Follows the same pattern as the other loaders, except that the listener is attached through
     * the load config rather than set on the ad.
     */
    public static void loadFacebookAd(final Activity activity, final Intent intent, String adId, final String type) {
        if (adId == null || adId.trim().length() <= 0) {
            AdManager.logDebug("LoadDialogAd", "loadFacebook: no ad id found");
            AdManager.dismissDialog();
            AdManager.openNextActivity(activity, intent);
            return;
        }

        AdManager.nextScreenOpened = false;
        AdManager.cancelTimer();
        AdManager.countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                AdManager.logDebug("LoadDialogAd", "loadApplovin onTick: " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                AdManager.dismissDialog();
                AdManager.cancelTimer();

                if (!AdManager.nextScreenOpened) {
                    AdManager.openNextActivity(activity, intent);
                    AdManager.nextScreenOpened = true;
                }
            }
        };
        AdManager.countDownTimer.start();

        /*Facebook Ad Load*/
        AdManager.logDebug("LoadDialogAd", "loadFacebookOnGoogleFail:>>>>>> ");

        // Declared final so onAdLoaded can call show() on the instance that loaded.
        final com.facebook.ads.InterstitialAd facebookAd = new com.facebook.ads.InterstitialAd(activity, adId);

        InterstitialAdListener facebookListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                android.util.Log.d("LoadDialogAd", "onInterstitialDisplayed: Facebook InterstitialAd");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                android.util.Log.d("LoadDialogAd", "onInterstitialDismissed: Facebook InterstitialAd");
                // Dismissal moves on directly; the timer was already cancelled when the ad loaded.
                AdManager.openNextActivity(activity, intent);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdManager.logDebug("LoadDialogAd", "onError: Facebook InterstitialAd");
                // Handled like the AppLovin load failure: it is ignored once the next screen has
                // opened, and otherwise it goes to the fallback chain or moves on, depending on
                // the recheck setting.
                if (!AdManager.nextScreenOpened) {
                    if (AdManager.isInterstitialRecheckOn())
                        emicalculator.gst.manage.ads2.InterstitialAdLoader.showOnFailAd(activity, intent, type);
                    else {
                        AdManager.dismissDialog();
                        AdManager.cancelTimer();

                        AdManager.openNextActivity(activity, intent);
                    }
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdManager.logDebug("LoadDialogAd", "onAdLoaded: Facebook InterstitialAd");
                AdManager.cancelTimer();
                AdManager.dismissDialog();

                if (!AdManager.nextScreenOpened) {
                    facebookAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                android.util.Log.d("LoadDialogAd", "onAdClicked: Facebook InterstitialAd");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                android.util.Log.d("LoadDialogAd", "onLoggingImpression: Facebook InterstitialAd");
            }
        };

        com.facebook.ads.InterstitialAd.InterstitialLoadAdConfig loadAdConfig = facebookAd.buildLoadAdConfig().withAdListener(facebookListener).build();
        facebookAd.loadAd(loadAdConfig);
    }

    /**
     * Stores the activity and intent for unityShowListener, maps the failed type to the next type
     * to try, and starts the matching loader. Each branch either loads an ad or moves on.
     */
    public static void showOnFailAd(Activity activity, Intent intent, String type) {
        currentActivity = activity;
        currentIntent = intent;

        String mappedType = AdManager.getInterstitialFailMappedId(type);
        Log.e("LoadDialogAd", "showOnFailAd Fail AD: " + type + "  Load New Ad: " + mappedType);
        AdManager.showToast(activity, "showOnFailAd Fail AD: " + type + "  Load New Ad: " + mappedType);

        // A null mapping is replaced so the contains and equals checks below cannot throw; it then
        // matches no type and reaches the final else.
        if (mappedType == null)
            mappedType = "";

        // Google types are matched with contains, so suffixed names such as "gs2" or "g3" still
        // load Google, and the full mapped name is passed to getAdmobInterstitialId. The other
        // networks need an exact name.
        if (mappedType.contains(AdType.gs.name())) {
            InterstitialAdLoader.loadGoogleAd(activity, intent, AdManager.getAdmobInterstitialId(activity, mappedType), mappedType);
        } else if (mappedType.contains(AdType.g.name())) {
            InterstitialAdLoader.loadGoogleAd(activity, intent, AdManager.getAdmobInterstitialId(activity, mappedType), mappedType);
        } else if (mappedType.equals(AdType.f.name())) {
            // Facebook and AppLovin ids are looked up by the base type name rather than
            // mappedType, although mappedType is still passed on as the type for the next failure.
            InterstitialAdLoader.loadFacebookAd(activity, intent, AdManager.getFacebookFullscreenId(activity, AdType.f.name()), mappedType);
        } else if (mappedType.equals(AdType.fs.name())) {
            InterstitialAdLoader.loadFacebookAd(activity, intent, AdManager.getFacebookFullscreenId(activity, AdType.fs.name()), mappedType);
        } else if (mappedType.equals(AdType.a.name())) {
            InterstitialAdLoader.loadApplovinAd(activity, intent, AdManager.getApplovinFullscreenId(activity, AdType.a.name()), mappedType);
        } else if (mappedType.equals(AdType.as.name())) {
            InterstitialAdLoader.loadApplovinAd(activity, intent, AdManager.getApplovinFullscreenId(activity, AdType.as.name()), mappedType);
        } else if (mappedType.equals(AdType.u.name())) {
            // Without a Unity game id, this branch moves on at once and touches no timer or
            // dialog.
            if (AdManager.getConfig().getUnityGameId() != null && AdManager.getConfig().getUnityGameId().trim().length() > 0) {
                /*Check Unity Ad ReadyState*/
                if (UnityAds.isReady("video")) {
                    AdManager.logDebug("LoadDialogAd", "showOnGoogleFailAd: Unity");
                    AdManager.cancelTimer();
                    // 3000 ms with 1000 ms ticks: after about three seconds the dialog closes and
                    // the ad is shown. This replaces any running 30-second timeout, and the show
                    // result reaches unityShowListener through the currentActivity and
                    // currentIntent just stored.
                    AdManager.countDownTimer = new CountDownTimer(3000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            AdManager.logDebug("LoadDialogAd", "Unity InterstitialAd onTick: " + (millisUntilFinished / 1000));
                        }

                        @Override
                        public void onFinish() {
                            AdManager.dismissDialog();
                            AdManager.cancelTimer();
                            /*Show UnityAd*/
                            UnityAds.show(activity, "video", unityShowListener);
                        }
                    };
                    AdManager.countDownTimer.start();
                } else {
                    // Must be set before loadUnityAd, whose ready callback and timeout act only
                    // while this flag is true.
                    AdManager.unityAdPending = true;
                    AdManager.logDebug("LoadDialogAd", "showOnGoogleFailAd: Unity Local ID");
                    InterstitialAdLoader.loadUnityAd(activity, intent, mappedType);
                }
            } else {
                AdManager.openNextActivity(activity, intent);
            }
        } else {
            // Any mapped type that matches no network, including a null mapping, closes the dialog
            // and timer and moves on.
            AdManager.dismissDialog();
            AdManager.cancelTimer();
            AdManager.openNextActivity(activity, intent);
        }
    }
}
