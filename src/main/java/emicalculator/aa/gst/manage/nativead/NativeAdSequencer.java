/*
 * Drives the primary native ad load. showNativeSequenceAd finds the adsLayout container in the
 * activity, checks the network and config, takes a type from AdManager.getNextNativeAdType and
 * calls the matching loader, passing that type as sequence. Each loader requests an ad and renders
 * it into the container on success. On failure it passes the same sequence on, so the fallback
 * mapping is keyed by the type that actually failed. The render and bind helpers follow the same
 * steps as those in NativeAdLoader, and nothing is stored in fields between calls.
 */
package emicalculator.aa.gst.manage.nativead;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * Picks the next native ad provider from the configured sequence and loads it; any load failure
 * hands off to NativeAdLoader.showFallbackAd for a single fallback.
 */
public class NativeAdSequencer {


    /**
     * Fills a NativeAdLayout inside ad_layout with the loaded Facebook ad and wires up clicks.
     * loadFacebookAd calls it from onAdLoaded only after the identity check on the ad.
     */
    public static void renderFacebookAd(final NativeAd ad, Activity activity, LinearLayout ad_layout, boolean isSmall) {


        // Clears earlier view registrations so the ad can be registered again below.
        ad.unregisterView();



        ad_layout.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Add the Ad view into the ad container.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(activity);


        LinearLayout adView;
        if(isSmall) {
            // Whichever layout isSmall selects must provide the icon, title, media, body and
            // call-to-action ids read below, because the findViewById results are used directly.
            adView = (LinearLayout) inflater.inflate(R.layout.facebook_native_layout_small, nativeAdLayout, false);
        } else {
            adView = (LinearLayout) inflater.inflate(R.layout.facebook_native_layout, nativeAdLayout, false);
        }
        nativeAdLayout.addView(adView);

        // Attached before the options lookup on the next lines, which searches the activity's
        // hierarchy and so needs the new views to be in it.
        ad_layout.addView(nativeAdLayout);

        LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, ad, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // removeAllViews just before this keeps a single options view, and index 0 places it
        // first.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        final Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        // When hasCallToAction is false the button is hidden but keeps its space and still
        // receives the text from getAdCallToAction.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());

        // Create a list of clickable views
        final List<View> clickableViews = new ArrayList<>();
        // The title and the button are the click targets; the media and icon views are passed to
        // the SDK separately as the ad's media and icon.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        ad.registerViewForInteraction(
                adView, nativeAdMedia, nativeAdIcon, clickableViews);

        // Redirects container taps: an ad with a call to action clicks the button, and one without
        // triggers a long click on the title.
        ad_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ad.hasCallToAction()){
                    nativeAdCallToAction.performClick();
                } else {
                    nativeAdTitle.performLongClick();
                }
            }
        });
    }

    /**
     * Returns a new, unfilled MaxNativeAdView bound to the small or full layout; the SDK populates
     * these ids when loadAd completes.
     */
    public static MaxNativeAdView createApplovinAdView(Activity activity, boolean isSmall)
    {
        final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder( isSmall ? R.layout.applovin_native_ad_view_small : R.layout.applovin_native_ad_view )
                .setTitleTextViewId( R.id.title_text_view )
                .setBodyTextViewId( R.id.body_text_view )
                .setIconImageViewId( R.id.icon_image_view )
                .setMediaContentViewGroupId( R.id.media_view_container )
                .setOptionsContentViewGroupId( R.id.ad_options_view )
                .setCallToActionButtonId( R.id.cta_button )
                .build();
        return new MaxNativeAdView( binder, activity );
    }


    /**
     * Reads the shared AdManager.config, which showNativeSequenceAd reads several times per call;
     * a null result makes that method hide the layout.
     */
    public static AdConfig getConfig() {
        return AdManager.config;
    }







    /**
     * Registers and fills the asset views of a Google native ad view, then attaches the ad with
     * setNativeAd. That step comes last so every asset view is registered before the ad is set.
     */
    public static void bindGoogleAd(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView, boolean isSmall) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        // Only the large layout registers its icon; the small path skips every icon access.
        if(!isSmall) {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        }



        if(!isSmall) {
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // For example, an ad with no body leaves the body view INVISIBLE, keeping its height,
        // whereas an ad with no icon sets the icon GONE.
        if (nativeAd.getBody() == null) {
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


        adView.setNativeAd(nativeAd);

    }


    /**
     * Follows the same flow as NativeAdLoader.loadApplovinAd, except that a failed load calls
     * showFallbackAd with sequence, the type that was tried. A blank id hides ad_layout and does
     * not fall back.
     */
    public static void loadApplovinAd(final LinearLayout ad_layout, final Activity activity, String ad_id, final boolean isSmall, final String sequence) {
        if(ad_id != null && ad_id.trim().length() > 0) {
            MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(  ad_id, activity );
            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                    AdManager.logDebug("NativeAdMethod","onNativeAdLoaded: Applovin Native");
                    // Clean up any pre-existing native ad prior to showing one
                    ad_layout.removeAllViews();
                    ad_layout.setVisibility(View.VISIBLE);
                    ad_layout.addView( nativeAdView );
                }
                @Override
                public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                    AdManager.logDebug("NativeAdMethod","onNativeAdLoadFailed: Applovin Native");
                    // sequence names the type that failed, so the fallback mapping can choose a
                    // different provider.
                    NativeAdLoader.showFallbackAd(ad_layout, activity, isSmall, sequence);
                }
                @Override
                public void onNativeAdClicked(final MaxAd ad) {
                }
            } );

            // The listener is attached first; the SDK fills this empty view and returns it in
            // onNativeAdLoaded.
            nativeAdLoader.loadAd( createApplovinAdView(activity, isSmall ) );
        } else {
            ad_layout.setVisibility(View.GONE);
            AdManager.logDebug("NativeAdMethod","loadApplovinNativeAd: ad id not found");
        }
    }

    /**
     * Loads one Facebook native ad for ad_id. A loaded ad is rendered only if it is the same
     * instance created here; an error hands sequence to showFallbackAd.
     */
    public static void loadFacebookAd(final LinearLayout ad_layout, final Activity activity, String ad_id, final boolean isSmall, final String sequence) {
        if(ad_id != null && ad_id.trim().length() > 0) {
            final NativeAd nativeAd = new NativeAd(activity, ad_id);
            NativeAdListener adListener = new NativeAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    AdManager.logDebug("NativeAdMethod","onAdLoaded: Facebook Native");
                    // Only show the ad this listener was created for
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    // Inflate Native Ad into Container

                    renderFacebookAd(nativeAd, activity, ad_layout, isSmall);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdManager.logDebug("NativeAdMethod","onError: Facebook Native");
                    // The fallback runs only from this SDK error callback; a blank ad_id never
                    // reaches it and just hides the layout.
                    NativeAdLoader.showFallbackAd(ad_layout, activity, isSmall, sequence);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("NativeAdMethod", "onAdClicked: Facebook Native");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("NativeAdMethod", "onLoggingImpression: Facebook Native");
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.d("NativeAdMethod", "onMediaDownloaded: Facebook Native");
                }
            };

            // The listener is carried in the load config for this single request.
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(adListener).build());

        } else {
            ad_layout.setVisibility(View.GONE);
            AdManager.logDebug("NativeAdMethod","loadFacebookNativeAd: ad id not found");
        }

    }

    /**
     * Builds an AdLoader with a native callback that inflates, binds and shows the ad, muted video
     * options, and a failure listener that starts the fallback with sequence. It then sends one
     * default AdRequest.
     */
    public static void loadGoogleAd(final LinearLayout ad_layout, final Activity activity, String ad_id, final boolean isSmall, final String sequence) {
        if(ad_id != null && ad_id.trim().length() > 0) {

            final AdLoader.Builder builder = new AdLoader.Builder(activity, ad_id);

            AdListener adListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AdManager.logDebug("NativeAdMethod","onAdLoaded: Google Native");
                }
            };

            // Overwritten by failListener below, since the builder keeps only the last listener
            // set, so this one never runs.
            builder.withAdListener(adListener);

            builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                    AdManager.logDebug("NativeAdMethod","onNativeAdLoaded: Google Native");
                    ad_layout.setVisibility(View.VISIBLE);

                    final NativeAdView clickView;
                    if(isSmall) {
                        // Inflated with no parent, so the XML root's layout attributes are dropped
                        // and the container's default parameters apply on addView.
                        clickView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_ad_layout_small, null);
                    } else {
                        clickView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_ad_layout, null);
                    }

                    bindGoogleAd(nativeAd, clickView, isSmall);
                    // The container is cleared after binding, so the previous ad stays until the
                    // new view is ready.
                    ad_layout.removeAllViews();

                    // Clicks outside the asset views go to the call to action, or to the headline
                    // when there is none.
                    clickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(nativeAd.getCallToAction() != null){
                                clickView.getCallToActionView().performClick();
                            } else {
                                clickView.getHeadlineView().performClick();
                            }
                        }
                    });

                    ad_layout.addView(clickView);
                }
            });

            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);

            AdListener failListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // A failure starts the fallback keyed by sequence; a success is handled only
                    // by the forNativeAd callback above.
                    NativeAdLoader.showFallbackAd(ad_layout, activity, isSmall, sequence);
                }

            };

            AdLoader adLoader = builder.withAdListener(failListener).build();

            adLoader.loadAd(new AdRequest.Builder().build());



        } else {
            ad_layout.setVisibility(View.GONE);
            AdManager.logDebug("NativeAdMethod","loadGoogleNativeAd: ad id not found");
        }

    }





    /**
     * Entry point; the activity's content must contain a LinearLayout with id adsLayout. The
     * layout is hidden if the network is unavailable, if the config or its native order is null,
     * blank or exactly "0", or if the type matches no branch. Otherwise exactly one loader is
     * started.
     */
    public static void showNativeSequenceAd(Activity activity, boolean isSmall) {

        LinearLayout adsLayout = activity.findViewById(R.id.adsLayout);

        if(AdManager.isNetworkAvailable(activity) && getConfig() != null && getConfig().getNativeAdOrder() != null && getConfig().getNativeAdOrder().trim().length() > 0 && !getConfig().getNativeAdOrder().equals("0")) {

            // This type from AdManager.getNextNativeAdType picks both the branch and the key used
            // for the id lookup.
            String sequence = AdManager.getNextNativeAdType(activity);

            // AdType.gs is tested before AdType.g, both with contains, so any value containing
            // either name loads Google, using the whole sequence as the id key and the fallback
            // key. The remaining branches need exact equality and pass the enum name.
            if (sequence.contains(AdType.gs.name())) {
                loadGoogleAd(adsLayout, activity, AdManager.getAdmobNativeId(activity, sequence), isSmall, sequence);
            } else if (sequence.contains(AdType.g.name())) {
                loadGoogleAd(adsLayout, activity, AdManager.getAdmobNativeId(activity, sequence), isSmall, sequence);
            } else if (sequence.equals(AdType.f.name())) {
                loadFacebookAd(adsLayout, activity, AdManager.getFacebookNativeId(activity, AdType.f.name()), isSmall, AdType.f.name());
            } else if (sequence.equals(AdType.fs.name())) {
                loadFacebookAd(adsLayout, activity, AdManager.getFacebookNativeId(activity, AdType.fs.name()), isSmall, AdType.fs.name());
            } else if (sequence.equals(AdType.a.name())) {
                loadApplovinAd(adsLayout, activity, AdManager.getApplovinNativeId(activity, AdType.a.name()), isSmall, AdType.a.name());
            } else if (sequence.equals(AdType.as.name())) {
                loadApplovinAd(adsLayout, activity, AdManager.getApplovinNativeId(activity, AdType.as.name()), isSmall, AdType.as.name());
            } else {
                AdManager.logDebug("NativeAdMethod","showNativeSequnceAd: No Match Sequnce");
                // A value that matches no branch, e.g. an unknown name, hides the layout with no
                // fallback attempt.
                adsLayout.setVisibility(View.GONE);
            }
        } else {
            AdManager.logDebug("NativeAdMethod","showNativeSequnceAd: Empty Sequnce");
            // With no network or no usable order, nothing is requested and the layout is hidden.
            adsLayout.setVisibility(View.GONE);
        }
    }


}
