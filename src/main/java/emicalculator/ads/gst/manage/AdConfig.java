/*
 * Holds the ad settings in plain fields behind setters and getters, where many getters return a
 * field under a different name, plus five runtime booleans that start false. It does no parsing or
 * checking. ActivityNavigator reads it through AdManager.getConfig: isAdsOnBack and the
 * comma-separated adsSequence decide whether a back-press ad runs at all, and isPreloadAds picks a
 * preloaded ad or one loaded on the spot.
 */
package emicalculator.ads.gst.manage;

import org.json.JSONArray;

/**
 * The ad and app config that ActivitySplash reads from the server, or builds in loadDefaultAds.
 * String values that callers read without a null check
 * start from what the fallback config implies: nothing ordered, preloading and natives off, no
 * fail-over mapping ("0").
 */
public class AdConfig {

    /**
     * Every int field here is 0 until its setter is called.
     */
    private int adsPriority;
    private int showRate;
    /**
     * Comma-separated network order. ActivityNavigator lowercases it, splits it on commas and
     * walks it round-robin, and goBack skips the ad when it is blank. The "" start lets
     * getShowAdType and nextAdType call toLowerCase when the setter is never called.
     */
    private String adsSequence = "";
    private String getStarted = "0";
    private int isUpdate;
    private String notiText;
    private String notiTime;
    private String isNotification;
    private String showNative = "0";
    private String showBanner;
    private String showReward;
    private String appOpen;
    private String googleBanner;
    private String googleNative;
    private String googleInterstitial;
    private String googleReward;
    private String googleAppOpen;
    private String facebookNativeBanner;
    private String facebookNative;
    private String facebookInterstitial;
    private String applovinInterstitial;
    private String applovinNative;
    private String unityGameId;
    private int appVersionCode;
    /**
     * goBack shows a preloaded back-press ad only for "1" or "2", so the "0" start, like any other
     * value, loads one on the spot. It must not be set to null, since goBack calls equals on it.
     */
    private String isPreloadAds = "0";
    private String isAdsLog = "0";
    /**
     * goBack goes straight back for 0 or any negative value; only a positive value lets a
     * back-press ad run.
     */
    private int isAdsOnBack;
    private int appOpenOnStart;
    /**
     * The app-open and interstitial fail and recheck mappings below start at "0" and are read
     * through the get...FailMapping and get...RecheckMapping getters.
     */
    private String isAppOpenFail = "0";
    private String isAppOpenFailRecheck = "0";
    private String isInterstitialFail = "0";
    private String isInterstitialFailRecheck = "0";
    private String isNativeFail = "0";
    private String isBannerFail = "0";
    private int nativePriority;
    private int bannerPriority;
    private String adsGiftIc = "0";
    private int isAdsOnBackAppOpen;
    /**
     * Read through getAppOpenAdOrder; "" until set, like adsSequence.
     */
    private String appOpenAdsSequence = "";
    private int isInReview;
    private String isPreloadNativeAds = "0";
    /**
     * Read through getGiftApps; like trendingApps, it stays null until its setter is called.
     */
    private JSONArray popupAds;
    private JSONArray trendingApps;

    /**
     * Runtime state, not server values: the app-open loading, loaded and showing flags are set and
     * read only through their own accessors and start false in each new instance.
     */
    private boolean appOpenLoading;
    private boolean appOpenAdLoaded;
    private boolean appOpenShowing;
    /**
     * Two more runtime flags with the same false start; this class never sets them together or
     * resets them.
     */
    private boolean firstFallbackUsed;
    private boolean secondFallbackUsed;

    public void setAdsPriority(int adsPriority) { this.adsPriority = adsPriority; }
    /**
     * The value set as adsPriority comes back here as the fullscreen ad interval.
     */
    public int getFullscreenAdInterval() { return adsPriority; }

    public void setShowRate(int showRate) { this.showRate = showRate; }
    public int getShowRate() { return showRate; }

    public void setAdsSequence(String adsSequence) { this.adsSequence = adsSequence; }
    /**
     * Returns adsSequence; the name and the ActivityNavigator readers are the only link to ad
     * order.
     */
    public String getFullscreenAdOrder() { return adsSequence; }

    public void setGetStarted(String getStarted) { this.getStarted = getStarted; }
    /**
     * Returns the getStarted field, "0" until set.
     */
    public String getTrendingSplashEnabled() { return getStarted; }

    public void setIsUpdate(int isUpdate) { this.isUpdate = isUpdate; }
    public int getIsUpdate() { return isUpdate; }

    public void setNotiText(String notiText) { this.notiText = notiText; }
    public void setNotiTime(String notiTime) { this.notiTime = notiTime; }

    public void setIsNotification(String isNotification) { this.isNotification = isNotification; }
    /**
     * Returns the isNotification field, null until set.
     */
    public String getServiceFlag() { return isNotification; }

    public void setShowNative(String showNative) { this.showNative = showNative; }
    /**
     * Returns showNative, "0" until set.
     */
    public String getNativeAdOrder() { return showNative; }

    public void setShowBanner(String showBanner) { this.showBanner = showBanner; }
    public void setShowReward(String showReward) { this.showReward = showReward; }
    public void setAppOpen(String appOpen) { this.appOpen = appOpen; }
    public String getAppOpen() { return appOpen; }

    public void setGoogleBanner(String googleBanner) { this.googleBanner = googleBanner; }
    public void setGoogleNative(String googleNative) { this.googleNative = googleNative; }
    public String getAdmobNativeId() { return googleNative; }
    public void setGoogleInterstitial(String googleInterstitial) { this.googleInterstitial = googleInterstitial; }
    public String getAdmobInterstitialId() { return googleInterstitial; }
    public void setGoogleReward(String googleReward) { this.googleReward = googleReward; }
    public void setGoogleAppOpen(String googleAppOpen) { this.googleAppOpen = googleAppOpen; }
    public String getAdmobAppOpenId() { return googleAppOpen; }

    public void setFacebookNativeBanner(String facebookNativeBanner) { this.facebookNativeBanner = facebookNativeBanner; }
    public void setFacebookNative(String facebookNative) { this.facebookNative = facebookNative; }
    public String getFacebookNativeId() { return facebookNative; }
    public void setFacebookInterstitial(String facebookInterstitial) { this.facebookInterstitial = facebookInterstitial; }
    public String getFacebookInterstitialId() { return facebookInterstitial; }

    public void setApplovinInterstitial(String applovinInterstitial) { this.applovinInterstitial = applovinInterstitial; }
    public String getApplovinInterstitialId() { return applovinInterstitial; }
    public void setApplovinNative(String applovinNative) { this.applovinNative = applovinNative; }
    public String getApplovinNativeId() { return applovinNative; }

    public void setUnityGameId(String unityGameId) { this.unityGameId = unityGameId; }
    public String getUnityGameId() { return unityGameId; }

    public void setAppVersionCode(int appVersionCode) { this.appVersionCode = appVersionCode; }
    public int getAppVersionCode() { return appVersionCode; }

    public void setIsPreloadAds(String isPreloadAds) { this.isPreloadAds = isPreloadAds; }
    /**
     * Returns isPreloadAds, the value goBack compares with "1" and "2".
     */
    public String getPreloadAdsMode() { return isPreloadAds; }

    public void setIsAdsLog(String isAdsLog) { this.isAdsLog = isAdsLog; }
    public String getDebugMode() { return isAdsLog; }

    public void setIsAdsOnBack(int isAdsOnBack) { this.isAdsOnBack = isAdsOnBack; }
    /**
     * Read by goBack, where a value of 0 or less skips the back-press ad.
     */
    public int getIsAdsOnBack() { return isAdsOnBack; }

    public void setAppOpenOnStart(int appOpenOnStart) { this.appOpenOnStart = appOpenOnStart; }
    public int getAppOpenOnStart() { return appOpenOnStart; }

    public void setIsAppOpenFail(String isAppOpenFail) { this.isAppOpenFail = isAppOpenFail; }
    public String getAppOpenFailMapping() { return isAppOpenFail; }
    public void setIsAppOpenFailRecheck(String isAppOpenFailRecheck) { this.isAppOpenFailRecheck = isAppOpenFailRecheck; }
    public String getAppOpenRecheckMapping() { return isAppOpenFailRecheck; }
    public void setIsInterstitialFail(String isInterstitialFail) { this.isInterstitialFail = isInterstitialFail; }
    public String getInterstitialFailMapping() { return isInterstitialFail; }
    public void setIsInterstitialFailRecheck(String isInterstitialFailRecheck) { this.isInterstitialFailRecheck = isInterstitialFailRecheck; }
    public String getInterstitialRecheckMapping() { return isInterstitialFailRecheck; }
    public void setIsNativeFail(String isNativeFail) { this.isNativeFail = isNativeFail; }
    public String getNativeFailMapping() { return isNativeFail; }
    public void setIsBannerFail(String isBannerFail) { this.isBannerFail = isBannerFail; }

    public void setNativePriority(int nativePriority) { this.nativePriority = nativePriority; }
    /**
     * Returns nativePriority under the name native ad interval.
     */
    public int getNativeAdInterval() { return nativePriority; }
    public void setBannerPriority(int bannerPriority) { this.bannerPriority = bannerPriority; }

    public void setAdsGiftIc(String adsGiftIc) { this.adsGiftIc = adsGiftIc; }
    public String getGiftFlag() { return adsGiftIc; }

    public void setIsAdsOnBackAppOpen(int isAdsOnBackAppOpen) { this.isAdsOnBackAppOpen = isAdsOnBackAppOpen; }

    public void setAppOpenAdsSequence(String appOpenAdsSequence) { this.appOpenAdsSequence = appOpenAdsSequence; }
    public String getAppOpenAdOrder() { return appOpenAdsSequence; }

    public void setIsInReview(int isInReview) { this.isInReview = isInReview; }
    public int getIsInReview() { return isInReview; }

    public void setIsPreloadNativeAds(String isPreloadNativeAds) { this.isPreloadNativeAds = isPreloadNativeAds; }
    public String getIsPreloadNativeAds() { return isPreloadNativeAds; }

    public void setPopupAds(JSONArray popupAds) { this.popupAds = popupAds; }
    /**
     * Returns popupAds under the name gift apps.
     */
    public JSONArray getGiftApps() { return popupAds; }

    public void setTrendingApps(JSONArray trendingApps) { this.trendingApps = trendingApps; }
    public JSONArray getTrendingApps() { return trendingApps; }

    public void setAppOpenLoading(boolean appOpenLoading) { this.appOpenLoading = appOpenLoading; }
    public boolean isAppOpenLoading() { return appOpenLoading; }
    public void setAppOpenAdLoaded(boolean appOpenAdLoaded) { this.appOpenAdLoaded = appOpenAdLoaded; }
    public boolean isAppOpenAdLoaded() { return appOpenAdLoaded; }
    public void setAppOpenShowing(boolean appOpenShowing) { this.appOpenShowing = appOpenShowing; }
    public boolean isAppOpenShowing() { return appOpenShowing; }

    public void setFirstFallbackUsed(boolean firstFallbackUsed) { this.firstFallbackUsed = firstFallbackUsed; }
    public boolean isFirstFallbackUsed() { return firstFallbackUsed; }
    public void setSecondFallbackUsed(boolean secondFallbackUsed) { this.secondFallbackUsed = secondFallbackUsed; }
    public boolean isSecondFallbackUsed() { return secondFallbackUsed; }
}
