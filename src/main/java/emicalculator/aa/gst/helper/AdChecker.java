package emicalculator.aa.gst.helper;

import emicalculator.aa.gst.calculator.BaseActivity;
import emicalculator.ads.gst.manage.AdManager;

public class AdChecker {

    // Ads are allowed when the ad config has been loaded and the user has not bought ad removal.
    // Also runs in the keyboard service, where no screen may have set up BaseActivity.prefStore.
    public static boolean shouldShowAds() {
        // The null checks short-circuit, so isPurchased runs only when a config and prefStore are
        // both present.
        return AdManager.getConfig() != null && BaseActivity.prefStore != null && !BaseActivity.isPurchased();
    }
}
