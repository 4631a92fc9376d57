// Stand-in for the AdMob SDK (not served here): native load events; the stand-in only sends the failure.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
