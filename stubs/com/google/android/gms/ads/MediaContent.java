// Stand-in for the AdMob SDK (not served here): the media of a native ad (none ever loads).
package com.google.android.gms.ads;

public interface MediaContent {
}
