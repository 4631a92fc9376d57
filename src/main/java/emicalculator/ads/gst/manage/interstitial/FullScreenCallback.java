/*
 * Reacts to the display lifecycle of a Google interstitial loaded through
 * GoogleInterstitialCallback, reusing that callback's activity and intent. A failure to show and a
 * dismissal both pass that pair to AdManager.openNextActivity. A successful show only logs.
 */
package emicalculator.ads.gst.manage.interstitial;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import emicalculator.ads.gst.manage.AdManager;

class FullScreenCallback extends FullScreenContentCallback {

    /**
     * Holds the load callback that created this instance; only its activity and intent fields are
     * read here.
     */
    final GoogleInterstitialCallback loadCallback;

    FullScreenCallback(GoogleInterstitialCallback callback) {

        loadCallback = callback;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // The timer is already cancelled, so a show failure opens the next screen here.
        super.onAdFailedToShowFullScreenContent(adError);

        AdManager.logDebug("LoadDialogAd", "onAdFailedToShowFullScreenContent: Google InterstitialAd");
        AdManager.openNextActivity(loadCallback.activity, loadCallback.intent);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdManager.logDebug("LoadDialogAd", "onAdDismissedFullScreenContent: Google InterstitialAd");

        // Dismissal opens the next screen once the ad closes.
        AdManager.openNextActivity(loadCallback.activity, loadCallback.intent);
    }

    @Override
    public void onAdShowedFullScreenContent() {

        Log.d("LoadDialogAd", "onAdShowedFullScreenContent: Google InterstitialAd");
    }
}
