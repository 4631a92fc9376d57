/*
 * Loads and renders native ads from the Google Mobile Ads, Facebook and AppLovin MAX SDKs into a
 * LinearLayout supplied by the caller. It serves as the fallback path. showFallbackAd maps a
 * failed type through AdManager.getNativeFailMappedId, matches the result against AdType names and
 * starts one loader with an id fetched from AdManager. Each loader sends a request; on success its
 * callback builds a view, fills it through the render or bind helpers and adds it to the layout. A
 * blank id hides the layout at once, and load failures here only log, so no further provider is
 * tried. No fields hold state; the layout and activity travel inside listener closures.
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

import emicalculator.ads.gst.manage.AdManager;
import emicalculator.ads.gst.manage.AdType;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods; every call works on its arguments and on the closures it creates.
 */
public class NativeAdLoader {


    /**
     * Builds the Facebook native view inside ad_layout: it wraps the small or full layout, chosen
     * by isSmall, in a NativeAdLayout, attaches the AdOptionsView, fills the texts and registers
     * the title and call to action for clicks. loadFacebookAd calls it from onAdLoaded, so it runs
     * only once the ad has content.
     */
    public static void renderFacebookAd(final NativeAd ad, Activity activity, LinearLayout ad_layout, boolean isSmall) {


        // Drops any registration left on this ad so that registerViewForInteraction further down
        // starts clean; a newly loaded ad has nothing to drop.
        ad.unregisterView();



        ad_layout.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Add the Ad view into the ad container.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(activity);


        LinearLayout adView;
        if(isSmall) {
            // Inflated with nativeAdLayout as the parent but not attached, so the XML root's
            // layout params apply; the addView below attaches it.
            adView = (LinearLayout) inflater.inflate(R.layout.facebook_native_layout_small, nativeAdLayout, false);
        } else {
            adView = (LinearLayout) inflater.inflate(R.layout.facebook_native_layout, nativeAdLayout, false);
        }
        nativeAdLayout.addView(adView);

        // The container is not cleared here, so each call appends one more NativeAdLayout to
        // ad_layout.
        ad_layout.addView(nativeAdLayout);

        // Looked up through the activity rather than adView, which works only because the ad view
        // was attached to ad_layout just above; ad_layout must therefore be in the activity's
        // window.
        LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, ad, nativeAdLayout);
        // Clearing first keeps a single options view across renders; index 0 puts it at the front
        // of the container.
        adChoicesContainer.removeAllViews();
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
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());

        // Create a list of clickable views
        final List<View> clickableViews = new ArrayList<>();
        // Only the title and the button become click targets for the SDK; the body text stays
        // inert.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        ad.registerViewForInteraction(
                adView, nativeAdMedia, nativeAdIcon, clickableViews);

        // Forwards taps on the whole container: if the ad has a call to action the button is
        // clicked, otherwise the title gets a long click. A later render replaces this listener
        // with one bound to the newer ad.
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
     * Creates a new, empty MaxNativeAdView whose binder maps each ad asset to a view id in the
     * small or full layout. loadApplovinAd passes it to loadAd, and the SDK fills it and returns
     * it in onNativeAdLoaded.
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
     * Registers the asset views of a Google NativeAdView, copies the headline, body, call to
     * action, media and, for the large layout only, the icon into them, then attaches the ad. The
     * caller must pass a view inflated from the layout that matches isSmall, because these ids are
     * looked up in it and cast to ImageView, TextView and Button.
     */
    public static void bindGoogleAd(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView, boolean isSmall) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        // The icon view is registered only for the large layout; the small path below never reads
        // getIconView, which would return null there.
        if(!isSmall) {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        }



        if(!isSmall) {
            // A missing icon collapses its view with GONE, while a missing body or call to action
            // below uses INVISIBLE and keeps its space.
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Media content is set with no check, so both layouts must contain the media view.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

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


        // Comes last so that every asset view is already registered when the ad is attached.
        adView.setNativeAd(nativeAd);

    }


    /**
     * Requests one AppLovin MAX native ad and, on success, replaces the container's children with
     * the filled view. A null or whitespace-only id, e.g. "  ", which trims to length 0, hides the
     * container and sends no request.
     */
    public static void loadApplovinAd(LinearLayout adsLayout, Activity activity, String id, boolean isSmall) {
        if(id != null && id.trim().length() > 0) {
            MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(  id, activity );
            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                    AdManager.logDebug("NativeAdFailMethod","onNativeAdLoaded:2 Applovin Native");
                    // Clean up any pre-existing native ad prior to showing one
                    adsLayout.removeAllViews();
                    // The container becomes visible only after a successful load has removed the
                    // old children.
                    adsLayout.setVisibility(View.VISIBLE);
                    adsLayout.addView( nativeAdView );
                }
                @Override
                public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                    // This is the end of the fallback chain started by showFallbackAd: a failure
                    // only logs, and the container keeps whatever it showed before.
                    AdManager.logDebug("NativeAdFailMethod","onNativeAdLoadFailed:2 Applovin Native");

                }
                @Override
                public void onNativeAdClicked(final MaxAd ad) {
                }
            } );

            // The listener is set before loadAd so no callback is missed; the SDK fills the empty
            // bound view passed here.
            nativeAdLoader.loadAd( createApplovinAdView(activity, isSmall ) );
        } else {
            adsLayout.setVisibility(View.GONE);
            AdManager.logDebug("NativeAdFailMethod","loadApplovinNativeAd: ad id not found");
        }
    }

    /**
     * Creates a Facebook NativeAd for the id and loads it with a listener that renders it through
     * renderFacebookAd; errors only log. A blank id is handled the same way as in loadApplovinAd.
     */
    public static void loadFacebookAd(final LinearLayout adsLayout, final Activity activity, String id, boolean isSmall) {
        if(id != null && id.trim().length() > 0) {
            final NativeAd nativeAd = new NativeAd(activity, id);
            NativeAdListener adListener = new NativeAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    AdManager.logDebug("NativeAdFailMethod","onAdLoaded: Facebook Native");
                    // Only show the ad this listener was created for
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    // Inflate Native Ad into Container

                    renderFacebookAd(nativeAd, activity, adsLayout, isSmall);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdManager.logDebug("NativeAdFailMethod","onError: Facebook Native");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("NativeAdFailMethod", "onAdClicked: Facebook Native");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("NativeAdFailMethod", "onLoggingImpression: Facebook Native");
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.d("NativeAdFailMethod", "onMediaDownloaded: Facebook Native");
                }
            };

            // The listener is carried in the load config, so it serves only this one request.
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(adListener).build());

        } else {
            adsLayout.setVisibility(View.GONE);
            AdManager.logDebug("NativeAdFailMethod","loadFacebookNativeAd: ad id not found");
        }

    }

    /**
     * Builds an AdLoader for the id with a native-ad callback, muted-start video options and a
     * failure listener, then sends one default AdRequest. On success a new NativeAdView is
     * inflated, filled by bindGoogleAd and swapped in for the container's children.
     */
    public static void loadGoogleAd(final LinearLayout adsLayout, final Activity activity, String id, final boolean isSmall) {
        if(id != null && id.trim().length() > 0) {

            final AdLoader.Builder builder = new AdLoader.Builder(activity, id);


            AdListener adListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AdManager.logDebug("NativeAdFailMethod","onAdLoaded: Google Native");
                }
            };

            // This listener is replaced by failListener below, since the builder keeps only the
            // last one set, so it never receives callbacks.
            builder.withAdListener(adListener);

            builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                    AdManager.logDebug("NativeAdFailMethod","onNativeAdLoaded: Google Native");
                    adsLayout.setVisibility(View.VISIBLE);

                    final NativeAdView clickView;
                    if(isSmall) {
                        // Inflated without a parent, so the XML root's layout attributes are not
                        // applied; the addView below gives it the container's default parameters.
                        clickView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_ad_layout_small, null);
                    } else {
                        clickView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_ad_layout, null);
                    }

                    bindGoogleAd(nativeAd, clickView, isSmall);
                    // Old children are removed only after binding, so if bindGoogleAd throws, the
                    // previous ad stays in the container.
                    adsLayout.removeAllViews();

                    // Taps on the card outside the asset views are passed to the call-to-action
                    // view, or to the headline when the ad has no call to action.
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

                    adsLayout.addView(clickView);
                }
            });

            // Video ads in the native ad start with sound off.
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
                    AdManager.logDebug("NativeAdFailMethod","onAdFailedToLoad: Google Native");
                }

            };

            // failListener is set last, so the loader uses it; its failure path only logs, and
            // nothing else is tried.
            AdLoader adLoader = builder.withAdListener(failListener).build();

            adLoader.loadAd(new AdRequest.Builder().build());



        } else {
            // A blank id hides the container without sending a request.
            adsLayout.setVisibility(View.GONE);
            AdManager.logDebug("NativeAdFailMethod","loadGoogleNativeAd: ad id not found");
        }

    }




    /**
     * Fallback entry: maps the type that failed to its replacement with getNativeFailMappedId and
     * loads that provider once; a null mapping or a value matching no branch loads nothing and
     * leaves the layout as it is.
     */
    public static void showFallbackAd(LinearLayout adsLayout, Activity activity, boolean smallLayout, String adsType) {
        // The type to try next comes from AdManager's mapping of the type that failed.
        String newAdType = AdManager.getNativeFailMappedId(adsType);
        AdManager.logDebug("NativeAdFailMethod","Native Ad Fail Ad Type: " + adsType + "  New Load --> "+newAdType);
        if (newAdType != null) {
            // Google branches match with contains, so any mapped value containing the name of
            // AdType.gs or AdType.g goes to loadGoogleAd, and the whole value is used as the id
            // key. The other branches need an exact match and look up the id by the enum name.
            if (newAdType.contains(AdType.gs.name())) {
                loadGoogleAd(adsLayout, activity, AdManager.getAdmobNativeId(activity, newAdType), smallLayout);
            } else if (newAdType.contains(AdType.g.name())) {
                loadGoogleAd(adsLayout, activity, AdManager.getAdmobNativeId(activity, newAdType), smallLayout);

            } else if (newAdType.equals(AdType.f.name())) {
                loadFacebookAd(adsLayout, activity, AdManager.getFacebookNativeId(activity, AdType.f.name()), smallLayout);

            } else if (newAdType.equals(AdType.fs.name())) {
                loadFacebookAd(adsLayout, activity, AdManager.getFacebookNativeId(activity, AdType.fs.name()), smallLayout);

            } else if (newAdType.equals(AdType.a.name())) {
                loadApplovinAd(adsLayout, activity, AdManager.getApplovinNativeId(activity, AdType.a.name()), smallLayout);

            } else if (newAdType.equals(AdType.as.name())) {
                loadApplovinAd(adsLayout, activity, AdManager.getApplovinNativeId(activity, AdType.as.name()), smallLayout);
            }
        }
    }

}
