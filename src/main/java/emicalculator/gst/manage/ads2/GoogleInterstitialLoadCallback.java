/*
 * Handles the result of a Google interstitial load: on success it stops the shared timeout timer
 * and loading dialog, attaches a full-screen callback that navigates when the ad closes, and shows
 * the ad unless the next screen is already open; on failure it navigates directly.
 */
package emicalculator.gst.manage.ads2;

import static emicalculator.ads.gst.manage.AdManager.openNextActivity;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import emicalculator.ads.gst.manage.AdManager;

final class GoogleInterstitialLoadCallback extends InterstitialAdLoadCallback {
    private static final String LoadDialogAd = "LoadDialogAd";

    /**
     * Package-visible so the full-screen callback can navigate with the same activity and intent
     * once the ad is dismissed or fails to show.
     */
    final Activity activity;
    final Intent intent;

    GoogleInterstitialLoadCallback(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        AdManager.logDebug(LoadDialogAd, "onAdLoaded: Google InterstitialAd");
        AdManager.cancelTimer();
        AdManager.dismissDialog();
        // The content callback is attached before show, so a dismissal or show failure reaches the
        // navigation path.
        interstitialAd.setFullScreenContentCallback(new GoogleFullScreenCallback(this));
        // If the timeout has already opened the next screen, the loaded ad is not shown over it.
        if (!AdManager.nextScreenOpened) {
            interstitialAd.show(activity);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdManager.logDebug(LoadDialogAd, "onAdFailedToLoad: Google InterstitialAd");
        AdManager.dismissDialog();
        AdManager.cancelTimer();
        if (!AdManager.nextScreenOpened) {
            openNextActivity(activity, intent);
        }
    }
}
