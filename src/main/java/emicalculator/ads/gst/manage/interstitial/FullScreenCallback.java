package emicalculator.ads.gst.manage.interstitial;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import emicalculator.ads.gst.manage.AdManager;

/**
 * Handles the shown Google interstitial. It reads the activity and intent from the load callback
 * that created it.
 */
class FullScreenCallback extends FullScreenContentCallback {

    final GoogleInterstitialCallback outer;

    FullScreenCallback(GoogleInterstitialCallback callback) {

        outer = callback;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A show failure only logs here. It does not navigate.
        super.onAdFailedToShowFullScreenContent(adError);

        AdManager.logDebug("LoadDialogAd", "onAdFailedToShowFullScreenContent: Google InterstitialAd");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdManager.logDebug("LoadDialogAd", "onAdDismissedFullScreenContent: Google InterstitialAd");

        // Dismissal is the only path here that opens the next screen.
        AdManager.openNextActivity(outer.activity, outer.intent);
    }

    @Override
    public void onAdShowedFullScreenContent() {

        Log.d("LoadDialogAd", "onAdShowedFullScreenContent: Google InterstitialAd");
    }
}
