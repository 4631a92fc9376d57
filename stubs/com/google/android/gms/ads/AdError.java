// Stand-in for the AdMob SDK (not served here): the error handed to the failure callbacks.
package com.google.android.gms.ads;

public class AdError {
    final int code;
    final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
