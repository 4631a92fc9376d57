// Stand-in for the Facebook Audience Network SDK (not served here): the load error; only NO_FILL is ever sent.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    final int code;
    final String message;

    private AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
