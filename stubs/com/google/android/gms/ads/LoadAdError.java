// Stand-in for the AdMob SDK (not served here): the load error; the stand-in only ever sends code 3, "no fill".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
