/*
 * Reacts to the full-screen life cycle of a loaded Google interstitial. Showing only logs, while a
 * failure to show and a dismissal both close the loading dialog and open the next screen. The
 * activity and intent come from the load callback that created this object.
 */
package emicalculator.ads.gst.manage.interstitial;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import emicalculator.ads.gst.manage.AdManager;

class GoogleFullScreenCallback extends FullScreenContentCallback {

    /**
     * Load callback that created this object; only its activity and intent are read here.
     */
    final PrimaryGoogleInterstitialCallback callback;

    GoogleFullScreenCallback(PrimaryGoogleInterstitialCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("LoadDialogAd", "onAdShowedFullScreenContent: Google InterstitialAd");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        AdManager.logDebug("LoadDialogAd", "onAdFailedToShowFullScreenContent: Google InterstitialAd");
        AdManager.dismissDialog();
        // The same navigation as on dismissal, so a failed show still moves on to the screen the
        // ad was meant to precede.
        AdManager.openNextActivity(this.callback.activity, this.callback.intent);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("LoadDialogAd", "onAdDismissedFullScreenContent: Google InterstitialAd");
        AdManager.dismissDialog();
        AdManager.openNextActivity(this.callback.activity, this.callback.intent);
    }
}
