/*
 * Receives the result of a Google interstitial load started by InterstitialLoader.loadGoogle. On
 * success it stops the shared timer, attaches a GoogleFullScreenCallback that will later close the
 * dialog and navigate, and shows the ad unless the timeout already opened the next screen. On
 * failure it hands the same activity, intent and ad type to InterstitialAdLoader.showOnFailAd.
 */
package emicalculator.ads.gst.manage.interstitial;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import emicalculator.ads.gst.manage.AdManager;

final class PrimaryGoogleInterstitialCallback extends InterstitialAdLoadCallback {

    /**
     * Read by GoogleFullScreenCallback, which navigates with these after the ad closes or fails to
     * show.
     */
    final Activity activity;
    final Intent intent;
    final String adType;

    /**
     * adType is kept for the fallback chain on failure.
     */
    PrimaryGoogleInterstitialCallback(Activity activity, Intent intent, String adType) {
        this.activity = activity;
        this.intent   = intent;
        this.adType = adType;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        AdManager.logDebug("LoadDialogAd", "onAdLoaded: Google InterstitialAd");
        AdManager.cancelTimer();
        // The full-screen callback is set before show so no dismissal or show failure is missed.
        interstitialAd.setFullScreenContentCallback(new GoogleFullScreenCallback(this));
        if (!AdManager.nextScreenOpened) {
            interstitialAd.show(this.activity);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdManager.logDebug("LoadDialogAd", "onAdFailedToLoad: Google InterstitialAd");
        AdManager.cancelTimer();
        if (!AdManager.nextScreenOpened) {
            InterstitialAdLoader.showOnFailAd(this.activity, this.intent, adType);
        }
    }
}
