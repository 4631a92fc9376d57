// Stand-in for the AppLovin MAX SDK (not served here): a loaded ad (none ever loads).
package com.applovin.mediation;

public interface MaxAd {
}
