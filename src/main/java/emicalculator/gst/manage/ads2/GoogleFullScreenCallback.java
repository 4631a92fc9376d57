package emicalculator.gst.manage.ads2;

import static emicalculator.ads.gst.manage.AdManager.openNextActivity;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import emicalculator.ads.gst.manage.AdManager;

/**
 * Navigates when the ad is dismissed or fails to show; showing does not navigate.
 */
class GoogleFullScreenCallback extends FullScreenContentCallback {
    private static final String LoadDialogAd = "LoadDialogAd";

    /**
     * Provides the activity and intent used for navigation on dismiss or show failure.
     */
    final GoogleInterstitialLoadCallback parent;

    GoogleFullScreenCallback(GoogleInterstitialLoadCallback parent) {
        this.parent = parent;
    }

    @Override  public void onAdDismissedFullScreenContent() {
        AdManager.logDebug(LoadDialogAd, "onAdDismissedFullScreenContent: Google InterstitialAd");
        openNextActivity(parent.activity, parent.intent);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        AdManager.logDebug(LoadDialogAd, "onAdFailedToShowFullScreenContent: Google InterstitialAd");
        openNextActivity(parent.activity, parent.intent);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d(LoadDialogAd, "onAdShowedFullScreenContent: Google InterstitialAd");
    }
}
