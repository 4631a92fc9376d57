// Stand-in for the AdMob SDK (not served here): a request carries nothing, every load answers "no fill".
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
