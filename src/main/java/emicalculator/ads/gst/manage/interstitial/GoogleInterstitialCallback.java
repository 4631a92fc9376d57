package emicalculator.ads.gst.manage.interstitial;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import emicalculator.ads.gst.manage.AdManager;

/**
 * Load callback for one Google interstitial request. It keeps the activity and intent to open
 * afterwards. adType is handed to the fallback chain on failure.
 */
final class GoogleInterstitialCallback extends InterstitialAdLoadCallback {

    final Activity activity;
    final Intent intent;
    final String adType;

    GoogleInterstitialCallback(Activity activity, Intent intent, String adType) {

        this.activity = activity;
        this.intent = intent;
        this.adType = adType;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {

        AdManager.logDebug("LoadDialogAd", "onAdLoaded: Google InterstitialAd");

        AdManager.cancelTimer();
        AdManager.dismissDialog();

        // The content callback is attached before show, so dismissal reliably triggers navigation.
        interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this));

        // If the timeout already opened the next screen, the loaded ad is not shown.
        if (!AdManager.nextScreenOpened) {

            interstitialAd.show(activity);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {

        AdManager.logDebug("LoadDialogAd", "onAdFailedToLoad: Google InterstitialAd");

        // With the recheck on, control goes to the fallback chain. Otherwise it clears the dialog
        // and timer and moves on. Nothing is done once the timeout has opened the next screen.
        if (!AdManager.nextScreenOpened) {
            if (AdManager.isInterstitialRecheckOn()) {

                emicalculator.gst.manage.ads2.InterstitialAdLoader.showOnFailAd(activity, intent, adType);

            } else {

                AdManager.dismissDialog();
                AdManager.cancelTimer();
                AdManager.openNextActivity(activity, intent);
            }
        }
    }
}
