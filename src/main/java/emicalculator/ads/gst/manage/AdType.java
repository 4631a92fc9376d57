package emicalculator.ads.gst.manage;

/**
 * Ad network tokens of the order and mapping strings: g/gs AdMob (resource or server id),
 * f/fs Facebook, a/as AppLovin, u Unity.
 */
public enum AdType {
    /**
     * The name() of each constant is the token showNextAd compares.
     */
    g, gs, f, fs, a, as, u
}
