/*
 * Carries the activity, the next-screen intent and the provider key through one app-open load. On
 * success it attaches AppOpenContentCallback, which navigates once the ad closes or fails to show,
 * and then shows the ad; on failure it hands the same key to AdManager.showAppOpenOrFallback.
 */
package emicalculator.ads.gst.manage;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    final Activity activity;
    final Intent intent;
    final String adKey;

    AppOpenLoadCallback(Activity activity, Intent intent, String adKey) {
        this.activity = activity;
        this.intent = intent;
        this.adKey = adKey;
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        AdManager.logDebug("OnlyAdsCallMethod", "AppOpenAd: Loaded ad app_open_onstart");
        ad.setFullScreenContentCallback(new AppOpenContentCallback(this));
        ad.show(activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdManager.logDebug("OnlyAdsCallMethod", "AppOpenAd: Fail 2 app_open_onstart");
        AdManager.showAppOpenOrFallback(activity, intent, adKey);
    }
}
