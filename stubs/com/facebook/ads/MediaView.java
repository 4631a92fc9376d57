// Stand-in for the Facebook Audience Network SDK (not served here): the native media/icon view (a FrameLayout, used as an XML tag).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
