/*
 * Full-screen callback for an app-open ad loaded through AppOpenLoadCallback. When the ad is
 * dismissed or fails to show, it starts the pending next screen through
 * AdManager.startActivityDelayed, using the activity and intent the load callback holds.
 */
package emicalculator.ads.gst.manage;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AppOpenContentCallback extends FullScreenContentCallback {
    final AppOpenLoadCallback loadCallback;

    AppOpenContentCallback(AppOpenLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdManager.logDebug("OnlyAdsCallMethod", "AppOpenAd: close ad app_open_onstart");
        AdManager.startActivityDelayed(loadCallback.activity, loadCallback.intent);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdManager.logDebug("OnlyAdsCallMethod", "AppOpenAd: Fail 1 app_open_onstart");
        AdManager.startActivityDelayed(loadCallback.activity, loadCallback.intent);
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

}
