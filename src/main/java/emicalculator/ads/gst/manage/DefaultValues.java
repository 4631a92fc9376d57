/*
 * Overwrites the AdMob, Facebook and Unity ids held by AdManager's config with the ids from the
 * app's string resources. Every other config field keeps its value.
 */
package emicalculator.ads.gst.manage;

import android.content.Context;

import com.aspiration.gstcalculator.R;

// While the app is in review the saved config keeps its flags but takes the bundled ad ids,
// the same ones loadDefaultAds uses.
public class DefaultValues {

    public static void apply(Context context) {
        AdConfig config = AdManager.getConfig();
        // With no config loaded yet this returns silently and nothing is written.
        if (config == null) return;
        config.setGoogleBanner(context.getResources().getString(R.string.admob_banner_id));
        config.setGoogleNative(context.getResources().getString(R.string.admob_native_id));
        config.setGoogleInterstitial(context.getResources().getString(R.string.admob_interstitial_id));
        config.setGoogleReward(context.getResources().getString(R.string.admob_rewarded_id));
        config.setGoogleAppOpen(context.getResources().getString(R.string.admob_app_open_id));
        config.setFacebookNativeBanner(context.getResources().getString(R.string.facebook_native_banner_id));
        config.setFacebookNative(context.getResources().getString(R.string.facebook_native_id));
        config.setFacebookInterstitial(context.getResources().getString(R.string.facebook_interstitial_id));
        config.setUnityGameId(context.getResources().getString(R.string.unity_game_id));
    }
}
