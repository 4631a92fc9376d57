/*
 * Loads a native ad from Google AdMob, Facebook Audience Network or AppLovin MAX and stores the
 * loaded object in NativeAdPresenter.preloadedAd, where NativeAdPresenter.showPreloadedAd later
 * picks it up; nothing is added to the screen here. loadNativeSequence is the fallback step.
 * NativeAdPresenter's preload methods call it with the network type that just failed, and it asks
 * AdManager for the mapped next type and starts that network's loader. Unlike the preload methods,
 * these loaders only log a failure and never call loadNativeSequence again, so the chain stops
 * after one fallback attempt. A missing id hides the slot only while it holds no child views.
 */
package emicalculator.gst.manage.nativead;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.aspiration.gstcalculator.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import emicalculator.ads.gst.manage.AdManager;
import emicalculator.ads.gst.manage.AdType;

public class NativeAdLoader {



    /*
    Admob Native Ad
     */
    public static void loadGoogleAd(final LinearLayout adsLayout, final Activity context, String admobId, boolean smallNative) {
        // A null, empty or blank id hides an empty ad slot and skips the request. The id "  "
        // counts as missing because it is trimmed first.
        if (admobId == null || admobId.trim().length() <= 0) {
            if (adsLayout.getChildCount() == 0) adsLayout.setVisibility(View.GONE);
            AdManager.logDebug("NatiPreloadAdFailMeth", "loadGoogleNativeAd: ad id not found");
            return;
        }
        // Builds an AdLoader for the given unit id. A successful load only replaces the shared
        // preloadedAd, so the ad appears on the next showPreloadedAd call.
        AdLoader.Builder adBuilder = new AdLoader.Builder(context, admobId);
        adBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdManager.logDebug("NatiPreloadAdFailMeth", "onAdLoaded: Google Native");

            }
        });
        adBuilder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                AdManager.logDebug("NatiPreloadAdFailMeth", "onNativeAdLoaded: Google Native");
                NativeAdPresenter.preloadedAd = unifiedNativeAd;

            }
        });
        // Video creatives start muted, and these options apply to the ads this loader returns.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        adBuilder.withNativeAdOptions(adOptions);
        // A failure here only logs, and no further network is tried from this path.
        AdLoader adLoader = adBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AdManager.logDebug("NatiPreloadAdFailMeth", "onAdFailedToLoad: Google Native");
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /*
    Facebook Native Ad
     */
    public static void loadFacebookAd(final LinearLayout adsLayout, final Activity context, String facebookId, boolean smallNative) {
        // A blank id hides an empty slot and makes no request, the same as the Google path.
        if (facebookId == null || facebookId.trim().length() <= 0) {
            if (adsLayout.getChildCount() == 0) adsLayout.setVisibility(View.GONE);
            AdManager.logDebug("NatiPreloadAdFailMeth", "loadFacebookNativeAd: ad id not found");
            return;
        }
        // The ad object is created before its listener so that onAdLoaded can store this same
        // instance, which renderFacebookAd later registers against its views.
        NativeAd nativeAd = new NativeAd(context, facebookId);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                AdManager.logDebug("NatiPreloadAdFailMeth", "onError: Facebook Native");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdManager.logDebug("NatiPreloadAdFailMeth", "onAdLoaded: Facebook Native");
                NativeAdPresenter.preloadedAd = nativeAd;
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("NatiPreloadAdFailMeth", "onAdClicked: Facebook Native");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("NatiPreloadAdFailMeth", "onLoggingImpression: Facebook Native");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.d("NatiPreloadAdFailMeth", "onMediaDownloaded: Facebook Native");
            }
        };
        // The listener is attached through the load config, which is the only place this code
        // registers it.
        NativeAd.NativeLoadAdConfig config = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
        nativeAd.loadAd(config);
    }

    /*
    Applovin Native Ad
     */
    public static void loadApplovinAd(final LinearLayout adsLayout, final Activity context, String appLovinId, boolean smallNative) {
        // The check is inverted compared with the other two loaders, but the rule is the same: a
        // null or blank id hides an empty slot.
        if (appLovinId != null && appLovinId.trim().length() > 0) {
            MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(appLovinId, context);
            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd nativeAd) {
                    AdManager.logDebug("NatiPreloadAdFailMeth", "onNativeAdLoaded:2 Applovin Native");
                    // The stored object is the already filled template view, not the MaxAd, so
                    // showPreloadedAd can add it to the slot directly.
                    NativeAdPresenter.preloadedAd = nativeAdView;

                }

                @Override
                public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                    // As with the other loaders, a failure only logs and ends the fallback chain.
                    AdManager.logDebug("NatiPreloadAdFailMeth", "onNativeAdLoadFailed:2 Applovin Native");

                }

                @Override
                public void onNativeAdClicked(MaxAd nativeAd) {

                }
            });
            // The template view chosen by smallNative is passed with the request; AppLovin fills
            // this view with the ad's assets and hands it back in onNativeAdLoaded.
            nativeAdLoader.loadAd(createApplovinNativeView(context, smallNative));

        } else {
            // This is the same hiding rule as the other loaders: a slot that already shows an ad
            // stays visible.
            if (adsLayout.getChildCount() == 0) adsLayout.setVisibility(View.GONE);
            AdManager.logDebug("NatiPreloadAdFailMeth", "loadApplovinNativeAd: ad id not found");
        }
    }

    public static MaxNativeAdView createApplovinNativeView(Activity context, boolean smallNative) {
        // The same view ids for title, body, icon, media, options and call to action are bound
        // whether the small or the full layout is chosen.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(smallNative ? R.layout.applovin_native_ad_view_small : R.layout.applovin_native_ad_view)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build();

        return new MaxNativeAdView(binder, context);
    }


    /*
    Loads the next ad network in the sequence after a failed preload
     */
    public static void loadNativeSequence(final LinearLayout adsLayout, final Activity context, boolean smallNative, String failAdType) {
        // AdManager holds the mapping from a failed type to the next type. A null result means no
        // fallback, and the slot is then left exactly as it is, not hidden.
        String nextAdType = AdManager.getNativeFailMappedId(failAdType);
        AdManager.logDebug("NatiPreloadAdFailMeth", "Native Ad Fail Ad Type: " + failAdType + "  New Load --> " + nextAdType);
        if (nextAdType != null) {
            // Google types are matched with contains and the others with equals. Any type string
            // holding "g", such as "gs", goes to the Google loader with its full string as the id
            // key, while "fs" never matches the "f" branch.
            if (nextAdType.contains(AdType.gs.name())) {
                loadGoogleAd(adsLayout, context, AdManager.getAdmobNativeId(context, nextAdType), smallNative);
            } else if (nextAdType.contains(AdType.g.name())) {
                loadGoogleAd(adsLayout, context, AdManager.getAdmobNativeId(context, nextAdType), smallNative);
            } else if (nextAdType.equals(AdType.f.name())) {
                // The Facebook and AppLovin branches look up ids with the constant name, which
                // equals nextAdType here because these branches match only on equality.
                loadFacebookAd(adsLayout, context, AdManager.getFacebookNativeId(context, AdType.f.name()), smallNative);
            } else if (nextAdType.equals(AdType.fs.name())) {
                loadFacebookAd(adsLayout, context, AdManager.getFacebookNativeId(context, AdType.fs.name()), smallNative);
            } else if (nextAdType.equals(AdType.a.name())) {
                loadApplovinAd(adsLayout, context, AdManager.getApplovinNativeId(context, AdType.a.name()), smallNative);
            } else if (nextAdType.equals(AdType.as.name())) {
                loadApplovinAd(adsLayout, context, AdManager.getApplovinNativeId(context, AdType.as.name()), smallNative);
            }
        }
    }


}
