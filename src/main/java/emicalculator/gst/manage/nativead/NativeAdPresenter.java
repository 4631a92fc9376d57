/*
 * Decides which ad network to preload next, loads it, and renders whatever ad is held in the
 * static preloadedAd into the activity's adsLayout slot. A screen calls showPreloadedAd, which
 * first displays the stored ad, if any, and picks the Facebook, Google or AppLovin path by the
 * object's runtime type. It then calls showNativeSequence, which asks AdManager for the next
 * network type and starts the matching preload. A preload that succeeds overwrites preloadedAd for
 * the following call; one that fails hands its type to NativeAdLoader.loadNativeSequence for a
 * single fallback. preloadedAd is not cleared after display, so the same ad object may be shown
 * again by a later call.
 */
package emicalculator.gst.manage.nativead;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.aspiration.gstcalculator.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import emicalculator.ads.gst.manage.AdConfig;
import emicalculator.ads.gst.manage.AdManager;
import emicalculator.ads.gst.manage.AdType;

import java.util.ArrayList;
import java.util.List;

public class NativeAdPresenter {
    // Last loaded native ad: a Google NativeAd, a Facebook NativeAd or an AppLovin MaxNativeAdView
    public static Object preloadedAd = null;

    /*
    Facebook Native Ad
    */
    public static void renderFacebookAd(final NativeAd nativeAd, Activity activity, LinearLayout containerLayout, boolean small) {
        // Unregister last ad
        nativeAd.unregisterView();

        // Unregistering first lets the same preloaded ad be registered again with the fresh views
        // below. The view is inflated without attaching, placed in a NativeAdLayout, and that
        // layout is appended to the container; earlier children of the container are not removed.
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Layout that hosts the Ad view.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(activity);
        // Inflate the Ad view.
        LinearLayout adView;
        if (small) {
            adView = (LinearLayout) inflater.inflate(R.layout.facebook_native_layout_small, nativeAdLayout, false);
        } else {
            adView = (LinearLayout) inflater.inflate(R.layout.facebook_native_layout, nativeAdLayout, false);
        }
        nativeAdLayout.addView(adView);
        // The ad is added to the container before the lookup below, because ad_choices_container
        // is looked up from the activity and not from adView.
        containerLayout.addView(nativeAdLayout);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        // Clearing first leaves a single options view even when the same ad is rendered again.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button are passed as clickable; the body, icon and media are not.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

        // A tap anywhere on the container is forwarded to the button when the ad has a call to
        // action, and otherwise to a long click on the title.
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nativeAd.hasCallToAction()) {
                    nativeAdCallToAction.performClick();
                } else {
                    nativeAdTitle.performLongClick();
                }
            }
        });
    }

    /*
    Applovin Native Ad
     */
    public static MaxNativeAdView createApplovinNativeView(Activity context, boolean smallNative) {
        // Builds the same template as NativeAdLoader.createApplovinNativeView; preloadApplovinAd
        // uses this copy.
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

    public static AdConfig getConfig() {
        // Returns AdManager's shared config, which may be null before it is loaded;
        // showNativeSequence checks for that.
        return AdManager.config;
    }

    /*
    Binding for google Native Ad
     */
    public static void bindGoogleAd(final com.google.android.gms.ads.nativead.NativeAd nativeAd, final NativeAdView adView, boolean smallNative) {

        // Each asset view is registered with the NativeAdView before it is filled, so the getters
        // below return these views. The icon is registered only for the full layout.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        if (!smallNative) {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        }

        // For the small layout, getIconView is never touched, since no icon view was registered
        // above.
        if (!smallNative) {
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // The MediaView gets the ad's media content; video starts muted because both Google
        // loaders request muted video.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (nativeAd.getBody() == null) {
            // A missing body hides the text but keeps its space, as INVISIBLE does.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }


        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // Taps on the ad view outside its assets are forwarded to the button, or to the headline
        // when the ad has no call to action.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nativeAd.getCallToAction()!=null){
                    adView.getCallToActionView().performClick();
                }
                else
                adView.getHeadlineView().performClick();
            }
        });

        // setNativeAd comes last, after every asset view is registered and filled, so the ad is
        // tied to the views set above.
        adView.setNativeAd(nativeAd);

    }


    /**
     * Uses the same request setup as NativeAdLoader.loadGoogleAd, with one difference: a failure
     * passes adType on to NativeAdLoader.loadNativeSequence, which tries the mapped next network
     * once.
     */
    public static void preloadGoogleAd(final LinearLayout adsLayout, final Activity context, String admobId, boolean smallNative, String adType) {
        // A missing id is not a load failure: the slot is hidden if it is empty, and no fallback
        // network is tried.
        if (admobId == null || admobId.trim().length() <= 0) {
            if (adsLayout.getChildCount() == 0) adsLayout.setVisibility(View.GONE);
            AdManager.logDebug("NativePreloadAdMethod", "loadGoogleNativeAd: ad id not found");
            return;
        }

        AdLoader.Builder adBuilder = new AdLoader.Builder(context, admobId);
        adBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdManager.logDebug("NativePreloadAdMethod", "onAdLoaded: Google Native");
            }
        });
        adBuilder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                // Success replaces preloadedAd; the ad is shown only by the next showPreloadedAd
                // call.
                preloadedAd = unifiedNativeAd;
                AdManager.logDebug("NativePreloadAdMethod", "onNativeAdLoaded: Google Native");
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        adBuilder.withNativeAdOptions(adOptions);
        AdLoader adLoader = adBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                NativeAdLoader.loadNativeSequence(adsLayout, context, smallNative, adType);

            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /*
    Facebook preload Native Ad
     */
    public static void preloadFacebookAd(final LinearLayout adsLayout, final Activity context, String facebookId, boolean smallNative, final String adType) {
        if (facebookId == null || facebookId.trim().length() <= 0) {
            if (adsLayout.getChildCount() == 0) adsLayout.setVisibility(View.GONE);
            AdManager.logDebug("NativePreloadAdMethod", "loadFacebookNativeAd: ad id not found");
            return;
        }
        // As in NativeAdLoader, the instance is created first so the listener can store exactly
        // this object.
        NativeAd nativeAd = new NativeAd(context, facebookId);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                AdManager.logDebug("NativePreloadAdMethod", "onError: Facebook Native");
                // The fallback receives the type this preload was started with, for example "fs"
                // when showNativeSequence chose the fs branch.
                NativeAdLoader.loadNativeSequence(adsLayout, context, smallNative, adType);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdManager.logDebug("NativePreloadAdMethod", "onAdLoaded: Facebook Native");
                preloadedAd = nativeAd;
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("NativePreloadAdMethod", "onAdClicked: Facebook Native");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("NativePreloadAdMethod", "onLoggingImpression: Facebook Native");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.d("NativePreloadAdMethod", "onMediaDownloaded: Facebook Native");
            }
        };
        NativeAd.NativeLoadAdConfig config = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
        nativeAd.loadAd(config);
    }

    /*
    Applovin preload Native Ad
     */
    public static void preloadApplovinAd(final LinearLayout adsLayout, final Activity context, String appLovinId, boolean smallNative, final String adType) {
        if (appLovinId != null && appLovinId.trim().length() > 0) {
            MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(appLovinId, context);
            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd nativeAd) {
                    AdManager.logDebug("NativePreloadAdMethod", "onNativeAdLoaded: Applovin Native");
                    // The filled template view is stored, not the MaxAd, so showPreloadedAd can
                    // add it as it is.
                    preloadedAd = nativeAdView;
                }

                @Override
                public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                    AdManager.logDebug("NativePreloadAdMethod", "onNativeAdLoadFailed: Applovin Native");
                    NativeAdLoader.loadNativeSequence(adsLayout, context, smallNative, adType);
                }

                @Override
                public void onNativeAdClicked(MaxAd nativeAd) {

                }
            });
            nativeAdLoader.loadAd(createApplovinNativeView(context, smallNative));

        } else {
            if (adsLayout.getChildCount() == 0) adsLayout.setVisibility(View.GONE);
            AdManager.logDebug("NativePreloadAdMethod", "loadApplovinNativeAd: ad id not found");
        }
    }


    /**
     * Starts preloading the next network in the sequence. A slot that shows no ad is hidden when
     * there is no network connection, when no config has been loaded, or when the preload sequence
     * is empty or set to "0".
     */
    public static void showNativeSequence(Activity context, boolean smallNative) {
        // Both show methods read the slot by the fixed id adsLayout, so the current screen is
        // expected to contain it.
        LinearLayout adsLayout = context.findViewById(R.id.adsLayout);
        // The chain is skipped when the device is offline or when the config gives no order. For
        // example, an order of "  " trims to empty and an order of "0" counts as disabled, so both
        // stop here.
        if (!AdManager.isNetworkAvailable(context) || getConfig() == null || getConfig().getNativeAdOrder() == null || getConfig().getNativeAdOrder().trim().length() <= 0 || getConfig().getNativeAdOrder().equals("0")) {
            AdManager.logDebug("NativePreloadAdMethod", "showNativeSequnceAd: Empty Sequnce");
            if (adsLayout.getChildCount() == 0) adsLayout.setVisibility(View.GONE);
            return;
        }
        // AdManager decides which type comes next; this method only routes that type to a network.
        String currentAdType = AdManager.getNextNativeAdType(context);
        // Google types are matched by contains and pass the full type string as both id key and
        // fallback key. The other types must match exactly and pass their constant name.
        if (currentAdType.contains(AdType.gs.name())) {
            preloadGoogleAd(adsLayout, context, AdManager.getAdmobNativeId(context, currentAdType), smallNative, currentAdType);
        } else if (currentAdType.contains(AdType.g.name())) {
            preloadGoogleAd(adsLayout, context, AdManager.getAdmobNativeId(context, currentAdType), smallNative, currentAdType);
        } else if (currentAdType.equals(AdType.f.name())) {
            preloadFacebookAd(adsLayout, context, AdManager.getFacebookNativeId(context, AdType.f.name()), smallNative, AdType.f.name());
        } else if (currentAdType.equals(AdType.fs.name())) {
            preloadFacebookAd(adsLayout, context, AdManager.getFacebookNativeId(context, AdType.fs.name()), smallNative, AdType.fs.name());
        } else if (currentAdType.equals(AdType.a.name())) {
            preloadApplovinAd(adsLayout, context, AdManager.getApplovinNativeId(context, AdType.a.name()), smallNative, AdType.a.name());
        } else if (currentAdType.equals(AdType.as.name())) {
            preloadApplovinAd(adsLayout, context, AdManager.getApplovinNativeId(context, AdType.as.name()), smallNative, AdType.as.name());
        } else {
            // An unknown type starts no load and hides the slot only if it holds nothing yet.
            AdManager.logDebug("NativePreloadAdMethod", "showNativeSequnceAd: No Match Sequnce");
            if (adsLayout.getChildCount() == 0) adsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the stored ad, if any, and then always starts the next preload, so each call displays
     * one ad and requests the one for the next call.
     */
    public static void showPreloadedAd(Activity context, boolean smallNative) {
        LinearLayout adsLayout = context.findViewById(R.id.adsLayout);
        // With nothing stored, for example on the first call before any load has finished, no view
        // is added and visibility is left alone here.
        if (preloadedAd != null) {
            // The branch is picked by runtime type. NativeAd here is com.facebook.ads.NativeAd, so
            // a Google ad never matches this first check.
            if (preloadedAd instanceof NativeAd) {
                adsLayout.setVisibility(View.VISIBLE);
                NativeAdPresenter.renderFacebookAd(((NativeAd) preloadedAd), context, adsLayout, smallNative);
            } else if (preloadedAd instanceof com.google.android.gms.ads.nativead.NativeAd) {
                adsLayout.setVisibility(View.VISIBLE);
                NativeAdView adView;
                if (smallNative) {
                    // The small or full Google layout is inflated with no parent, and its root has
                    // to be a NativeAdView for this cast to succeed.
                    adView=(NativeAdView) context.getLayoutInflater().inflate(R.layout.native_ad_layout_small, null);
                } else
                    adView=(NativeAdView) context.getLayoutInflater().inflate(R.layout.native_ad_layout, null);

                NativeAdPresenter.bindGoogleAd(((com.google.android.gms.ads.nativead.NativeAd) preloadedAd), adView, smallNative);
                // The bound view is appended; views already in adsLayout stay in place.
                adsLayout.addView(adView);
            } else if (preloadedAd instanceof MaxNativeAdView) {
                MaxNativeAdView maxNativeAdView = (MaxNativeAdView) preloadedAd;
                adsLayout.setVisibility(View.VISIBLE);
                // The same view object stays in preloadedAd until a new load replaces it, so it is
                // taken off the slot of the screen that showed it before.
                if (maxNativeAdView.getParent() != null) {
                    ((ViewGroup) maxNativeAdView.getParent()).removeView(maxNativeAdView);
                }
                adsLayout.addView(maxNativeAdView);
            }

        }
        // This runs even when nothing was shown, so a failed or empty first call still starts a
        // load for the next one.
        NativeAdPresenter.showNativeSequence(context, smallNative);
    }

}
