// Stand-in for the Facebook Audience Network SDK (not served here): the native ad host layout (a FrameLayout).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }
}
