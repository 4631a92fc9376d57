/*
 * Shows the splash screen while fetching a remote ad and feature config, then decides where the
 * app goes next. onCreate sets up the billing processor in AppState, clears the current config and
 * stores the string from the native library with AdManager.storeBaseUrl. It then starts
 * ConfigFetchTask, or shows a no-internet dialog when there is no network. The task builds an
 * AdConfig from the JSON on a worker thread and saves it through AdManager.setConfig. On the main
 * thread it either resets the ad counters and moves on through checkUpdateAndProceed, or falls
 * back to loadDefaultAds. Every successful path ends in openMainScreen or the update dialog, and
 * openMainScreen records the purchase state in prefStore first.
 */
package emicalculator.aa.gst.calculator;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import com.aspiration.gstcalculator.R;
import com.loopj.android.http.HttpGet;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.HttpClients;

import emicalculator.aa.gst.helper.AppState;
import emicalculator.ads.gst.manage.AdConfig;
import emicalculator.ads.gst.manage.AdManager;
import emicalculator.ads.gst.manage.DefaultValues;
import emicalculator.ads.gst.manage.preload2.PreloadAds;
import emicalculator.gst.manage.nativead.NativeAdPresenter;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the billing handler passed to BillingProcessor in onCreate, so the callbacks below
 * run on this activity.
 */
public class ActivitySplash extends BaseActivity implements BillingProcessor.IBillingHandler {

    /**
     * Final step of both the fetched-config path and the default path.
     */
    private void openMainScreen() {
        // The purchase state is read from the billing processor at the moment of leaving the
        // splash rather than in a billing callback, so the "ispurchase" preference always reflects
        // the latest query before the next screen reads it.
        if (AppState.billingProcessor.isPurchased(AppState.productId)) {
            prefStore.putString("ispurchase", "yes");
        } else {
            prefStore.putString("ispurchase", "no");
        }
        AdManager.openFirstScreen(this);
    }

    static {
        // Runs once when the class loads, so the native method below is bound before onCreate
        // calls it.
        System.loadLibrary("native-lib");
    }

    /**
     * Its result is passed to AdManager.storeBaseUrl in onCreate.
     */
    public native String stringFromJNI();

    /**
     * The four billing callbacks are empty, because purchase state is checked directly with
     * isPurchased when navigating.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

    }

    /**
     * Fallback used by onPostExecute whenever the fetch did not finish with loadSucceeded set,
     * whether from a network error, an empty body or bad JSON. It resets the saved ad counters and
     * builds a fixed config whose ad unit ids come from string resources. It then goes straight to
     * openMainScreen, skipping the update check, since this config never sets an update flag or
     * version code.
     */
    public void loadDefaultAds() {

        // Zeroes the position and priority counters so ad rotation starts from the beginning of
        // the sequence in this session.
        AdManager.putPrefInt(ActivitySplash.this, "Pre_Load_FullscreenAdPosition_OnBackpress", 0);
        AdManager.putPrefInt(ActivitySplash.this, "FullscreenAdPosition_OnBackpress", 0);
        AdManager.putPrefInt(ActivitySplash.this, "FullscreenAdPriority", 0);
        AdManager.putPrefInt(ActivitySplash.this, "BannerAdPriority", 0);
        AdManager.putPrefInt(ActivitySplash.this, "NativeAdPriority", 0);
        AdManager.putPrefInt(ActivitySplash.this, "FullscreenAdPosition", 0);
        AdManager.putPrefInt(ActivitySplash.this, "NativeAdPosition", 0);
        AdManager.putPrefInt(ActivitySplash.this, "BannerAdPosition", 0);

        // Preloading, native and reward ads are switched off with "0", and banners and the
        // app-open ad are turned on.
        AdConfig config = new AdConfig();
        config.setAdsPriority(3);
        config.setAdsSequence("g,f,u");
        config.setGetStarted("1");
        config.setShowBanner("g,f");
        config.setShowNative("0");
        config.setAppOpen("1");
        config.setAppOpenOnStart(0);
        config.setShowReward("0");
        config.setIsPreloadAds("0");
        config.setGoogleBanner(getResources().getString(R.string.admob_banner_id));
        config.setGoogleNative(getResources().getString(R.string.admob_native_id));
        config.setGoogleInterstitial(getResources().getString(R.string.admob_interstitial_id));
        config.setGoogleReward(getResources().getString(R.string.admob_rewarded_id));
        config.setGoogleAppOpen(getResources().getString(R.string.admob_app_open_id));
        config.setFacebookNativeBanner(getResources().getString(R.string.facebook_native_banner_id));
        config.setFacebookNative(getResources().getString(R.string.facebook_native_id));
        config.setFacebookInterstitial(getResources().getString(R.string.facebook_interstitial_id));
        config.setUnityGameId(getResources().getString(R.string.unity_game_id));
        // Saving makes this the current config in AdManager.
        AdManager.setConfig(config, getApplicationContext());

        // Called only after setConfig, so the next screen already sees the default config.
        openMainScreen();
    }

    /**
     * Shows the update dialog only when all three checks hold: a config exists, its is_update flag
     * is positive, and its app_version_code is higher than the installed one. For example, with
     * is_update 1, remote code 12 and installed code 10, the dialog is shown; with installed code
     * 12, the app opens the main screen. Otherwise control goes to openMainScreen.
     */
    public void checkUpdateAndProceed() {
        if (AdManager.getConfig() != null &&
                AdManager.getConfig().getIsUpdate() > 0) {

            if (AdManager.getConfig().getAppVersionCode() > AdManager.getAppVersionCode(getApplicationContext())) {
                // The purchase state is stored here as well, because this branch shows the dialog
                // instead of calling openMainScreen, which would otherwise be the place that
                // records it.
                if (AppState.billingProcessor.isPurchased(AppState.productId)) {
                    prefStore.putString("ispurchase", "yes");
                } else {
                    prefStore.putString("ispurchase", "no");
                }
                AdManager.showUpdateDialog(this);
            } else {
                openMainScreen();
            }
        } else {
            openMainScreen();
        }
    }

    /**
     * Inner, non-static task. It uses the outer activity's getApplicationContext, getResources and
     * getPackageName from the worker thread, and it keeps the activity passed in for the
     * preference writes done on the main thread.
     */
    public class ConfigFetchTask extends AsyncTask<String, Void, Void> {
        private Activity activity;
        /**
         * A new client is created for each task instance, and only one request is made with it.
         */
        private HttpClient httpClient = HttpClients.createDefault();
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask orders these, so the main
         * thread sees the final value.
         */
        private boolean loadSucceeded;

        public ConfigFetchTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread. It performs the GET request, parses the body and saves the
         * config. Every failure is caught here, leaving loadSucceeded false so that onPostExecute
         * chooses the default path.
         */
        @Override
        public Void doInBackground(String... params) {

            try {

                Log.e("ActivitySplash", "Api Call: start");
                String packagename = getPackageName();
                // The URL is the BASE_URL preference followed by the adsManageUrl resource, the
                // package name and the device id. It depends on storeBaseUrl having run in
                // onCreate before the task started. If the preference is missing, it falls back to
                // "" and the request starts with the resource value alone.
                HttpRequestBase requestBase = new HttpGet(AdManager.getPrefString(getApplicationContext(), "BASE_URL", "") + getResources().getString(R.string.adsManageUrl)+packagename+"&device_id="+AdManager.getDeviceId(getApplicationContext()));
                // Connection-request and socket timeouts are both 60000 ms, so a stalled server
                // can hold the splash for up to a minute before the default path runs.
                RequestConfig.Builder requestBuilder = RequestConfig.custom();
                requestBuilder.setConnectionRequestTimeout(60000);
                requestBuilder = requestBuilder.setMaxRedirects(1);
                requestBuilder.setSocketTimeout(60000);
                requestBuilder = requestBuilder.setMaxRedirects(1);
                requestBase.setConfig(requestBuilder.build());
                BasicResponseHandler responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string and throws an
                // HttpResponseException, a ClientProtocolException, for status codes of 300 and
                // above, so error responses end in the first catch block.
                String response = httpClient.execute(requestBase, responseHandler);
                // Reset before parsing, so an empty body or a JSONException leaves it false.
                loadSucceeded =  false;

                // An empty body skips parsing entirely and leads to loadDefaultAds.
                if (response != null && response.length() > 0) {
                    try {
                        JSONObject rootObj = new JSONObject(response);
                        AdConfig config = new AdConfig();

                        // Each flag is an object whose "value" field holds the setting.
                        // optJSONObject returns null when the key is missing or is not an object,
                        // so absent flags are skipped and leave that AdConfig field at its own
                        // default. optInt yields 0 and optString yields "" when "value" is
                        // missing.
                        JSONObject flagObj = rootObj.optJSONObject("Flags");

                        if (flagObj != null) {

                            if (flagObj.optJSONObject("ads_priority") != null)
                                config.setAdsPriority(flagObj.optJSONObject("ads_priority").optInt("value"));

                            if (flagObj.optJSONObject("google_banner") != null)
                                config.setGoogleBanner(flagObj.optJSONObject("google_banner").optString("value"));

                            if (flagObj.optJSONObject("show_rate") != null)
                                config.setShowRate(flagObj.optJSONObject("show_rate").optInt("value"));

                            if (flagObj.optJSONObject("ads_sequence") != null)
                                config.setAdsSequence(flagObj.optJSONObject("ads_sequence").optString("value"));

                            if (flagObj.optJSONObject("get_started") != null)
                                config.setGetStarted(flagObj.optJSONObject("get_started").optString("value"));

                            if (flagObj.optJSONObject("is_update") != null)
                                config.setIsUpdate(flagObj.optJSONObject("is_update").optInt("value"));

                            // Notification text and time are also written to their own
                            // preferences, so they stay available outside the in-memory config.
                            if (flagObj.optJSONObject("noti_text") != null) {
                                String notiText = flagObj.optJSONObject("noti_text").optString("value");
                                if (notiText == null) notiText = "";
                                config.setNotiText(notiText);
                                AdManager.putPrefString(getApplicationContext(), "NOTI_TEXT", notiText);
                            }

                            if (flagObj.optJSONObject("noti_time") != null) {
                                String notiTime = flagObj.optJSONObject("noti_time").optString("value");
                                if (notiTime == null) notiTime = "";
                                config.setNotiTime(notiTime);
                                AdManager.putPrefString(getApplicationContext(), "NOTI_TIME", notiTime);
                            }

                            // A value of "0" stores an empty JSON array under TIME_SLOT. Any other
                            // value asks AdManager to recompute the notification slots from the
                            // preferences written just above.
                            if (flagObj.optJSONObject("is_notification") != null) {

                                String isNotification = flagObj.optJSONObject("is_notification").optString("value");
                                if (isNotification == null) isNotification = "0";
                                config.setIsNotification(isNotification);
                                AdManager.putPrefString(getApplicationContext(), "IS_NOTIFICATION", isNotification);

                                if (isNotification.equals("0")) {
                                    AdManager.putPrefString(getApplicationContext(), "TIME_SLOT", "[]");
                                } else {
                                    AdManager.updateNotificationSlots(getApplicationContext());
                                }
                            }

                            if (flagObj.optJSONObject("show_native") != null)
                                config.setShowNative(flagObj.optJSONObject("show_native").optString("value"));

                            if (flagObj.optJSONObject("show_banner") != null)
                                config.setShowBanner(flagObj.optJSONObject("show_banner").optString("value"));

                            if (flagObj.optJSONObject("show_reward") != null)
                                config.setShowReward(flagObj.optJSONObject("show_reward").optString("value"));

                            if (flagObj.optJSONObject("app_open") != null)
                                config.setAppOpen(flagObj.optJSONObject("app_open").optString("value"));

                            if (flagObj.optJSONObject("google_native") != null)
                                config.setGoogleNative(flagObj.optJSONObject("google_native").optString("value"));

                            if (flagObj.optJSONObject("google_interstitial") != null)
                                config.setGoogleInterstitial(flagObj.optJSONObject("google_interstitial").optString("value"));

                            if (flagObj.optJSONObject("google_reward") != null)
                                config.setGoogleReward(flagObj.optJSONObject("google_reward").optString("value"));

                            if (flagObj.optJSONObject("google_app_open") != null)
                                config.setGoogleAppOpen(flagObj.optJSONObject("google_app_open").optString("value"));

                            if (flagObj.optJSONObject("facebook_native_banner") != null)
                                config.setFacebookNativeBanner(flagObj.optJSONObject("facebook_native_banner").optString("value"));

                            if (flagObj.optJSONObject("facebook_native") != null)
                                config.setFacebookNative(flagObj.optJSONObject("facebook_native").optString("value"));

                            if (flagObj.optJSONObject("facebook_interstitial") != null)
                                config.setFacebookInterstitial(flagObj.optJSONObject("facebook_interstitial").optString("value"));

                            if (flagObj.optJSONObject("applovin_interstitial") != null)
                                config.setApplovinInterstitial(flagObj.optJSONObject("applovin_interstitial").optString("value"));

                            if (flagObj.optJSONObject("unity_game_id") != null)
                                config.setUnityGameId(flagObj.optJSONObject("unity_game_id").optString("value"));

                            // With a "0" check flag, the unity_game_id from the server is replaced
                            // by the bundled resource id. Otherwise the value read just above is
                            // kept.
                            if (flagObj.optJSONObject("unity_game_id_check") != null) {

                                String unityGameIdCheck = flagObj.optJSONObject("unity_game_id_check").optString("value");
                                if (unityGameIdCheck.equals("0")) {
                                    config.setUnityGameId(getResources().getString(R.string.unity_game_id));
                                } else {
                                    config.setUnityGameId(config.getUnityGameId());
                                }
                            }

                            if (flagObj.optJSONObject("app_version_code") != null)
                                config.setAppVersionCode(flagObj.optJSONObject("app_version_code").optInt("value"));

                            if (flagObj.optJSONObject("is_preload_ads") != null)
                                config.setIsPreloadAds(flagObj.optJSONObject("is_preload_ads").optString("value"));

                            if (flagObj.optJSONObject("is_adslog") != null)
                                config.setIsAdsLog(flagObj.optJSONObject("is_adslog").optString("value"));

                            if (flagObj.optJSONObject("is_ads_onback") != null)
                                config.setIsAdsOnBack(flagObj.optJSONObject("is_ads_onback").optInt("value"));

                            if (flagObj.optJSONObject("app_open_onstart") != null)
                                config.setAppOpenOnStart(flagObj.optJSONObject("app_open_onstart").optInt("value"));

                            if (flagObj.optJSONObject("is_app_open_fail") != null)
                                config.setIsAppOpenFail(flagObj.optJSONObject("is_app_open_fail").optString("value"));

                            // These app-open state flags are reset on each fetch, but only when a
                            // Flags object is present.
                            config.setAppOpenLoading(false);
                            config.setAppOpenAdLoaded(false);
                            config.setAppOpenShowing(false);

                            if (flagObj.optJSONObject("is_interstitial_fail") != null)
                                config.setIsInterstitialFail(flagObj.optJSONObject("is_interstitial_fail").optString("value"));

                            if (flagObj.optJSONObject("is_native_fail") != null)
                                config.setIsNativeFail(flagObj.optJSONObject("is_native_fail").optString("value"));

                            if (flagObj.optJSONObject("native_priority") != null)
                                config.setNativePriority(flagObj.optJSONObject("native_priority").optInt("value"));

                            if (flagObj.optJSONObject("is_banner_fail") != null)
                                config.setIsBannerFail(flagObj.optJSONObject("is_banner_fail").optString("value"));

                            if (flagObj.optJSONObject("banner_priority") != null)
                                config.setBannerPriority(flagObj.optJSONObject("banner_priority").optInt("value"));


                            if (flagObj.optJSONObject("ads_gift_ic") != null)
                                config.setAdsGiftIc(flagObj.optJSONObject("ads_gift_ic").optString("value"));


                            if (flagObj.optJSONObject("is_interstitial_fail_recheck") != null)
                                config.setIsInterstitialFailRecheck(flagObj.optJSONObject("is_interstitial_fail_recheck").optString("value"));

                            if (flagObj.optJSONObject("is_ads_onback_appopen") != null)
                                config.setIsAdsOnBackAppOpen(flagObj.optJSONObject("is_ads_onback_appopen").optInt("value"));

                            if (flagObj.optJSONObject("appopen_ads_sequence") != null)
                                config.setAppOpenAdsSequence(flagObj.optJSONObject("appopen_ads_sequence").optString("value"));

                            if (flagObj.optJSONObject("is_appopen_fail_recheck") != null)
                                config.setIsAppOpenFailRecheck(flagObj.optJSONObject("is_appopen_fail_recheck").optString("value"));

                            if (flagObj.optJSONObject("is_inreview") != null)
                                config.setIsInReview(flagObj.optJSONObject("is_inreview").optInt("value"));

                            if (flagObj.optJSONObject("applovin_native") != null)
                                config.setApplovinNative(flagObj.optJSONObject("applovin_native").optString("value"));

                            if (flagObj.optJSONObject("is_preload_native_ads") != null)
                                config.setIsPreloadNativeAds(flagObj.optJSONObject("is_preload_native_ads").optString("value"));

                        }

                        // The popup and trending arrays are kept only when they are present and
                        // not empty. The config is still saved even if Flags was missing, and then
                        // it carries only these arrays.
                        if (rootObj.optJSONArray("Popup_Ads") != null && rootObj.optJSONArray("Popup_Ads").length() > 0) {
                            config.setPopupAds(rootObj.optJSONArray("Popup_Ads"));
                        }

                        if (rootObj.optJSONArray("Trending_Apps") != null && rootObj.optJSONArray("Trending_Apps").length() > 0) {
                            config.setTrendingApps(rootObj.optJSONArray("Trending_Apps"));
                        }

                        Log.e("ActivitySplash", "Done Responce");

                        // The fetched config is saved from the background thread, which makes it
                        // the current config in AdManager.
                        AdManager.setConfig(config, getApplicationContext());
                        // Only the exact value 27 applies DefaultValues. For example, is_inreview
                        // 5 passes the outer check but changes nothing, while 0 or a missing flag
                        // skips both checks.
                        if (config.getIsInReview() > 0) {

                            if (config.getIsInReview() == 27) {
                                Log.e("ActivitySplash", "Is_inreview true -> setDefaultValue");
                                DefaultValues.apply(getApplicationContext());
                            }
                        }

                        // Set only after the config has been saved, so true means AdManager holds
                        // the fetched config.
                        loadSucceeded = true;

                    } catch (JSONException e) {
                        // A malformed body is only logged. The task then returns with
                        // loadSucceeded still false.
                        e.printStackTrace();
                        Log.e("ActivitySplash", "Api Call Exception: JSONException");
                    }
                }

            } catch (ClientProtocolException e) {
                // Network and protocol errors fall through to the same false result as bad JSON.
                e.printStackTrace();
                Log.e("ActivitySplash", "Api Call Exception: ClientProtocolException");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("ActivitySplash", "Api Call Exception: IOException");
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, and it is the single point that chooses
         * between the fetched and default paths.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e("ActivitySplash", "onPostExecute: ");
            if (loadSucceeded) {

                // Clears more counters than loadDefaultAds does, including the app-open, reward
                // and preload positions.
                AdManager.putPrefInt(activity, "FullscreenAdPosition_OnBackpress", 0);
                AdManager.putPrefInt(activity, "Pre_Load_FullscreenAdPosition_OnBackpress", 0);
                AdManager.putPrefInt(activity, "Pre_Load_FullscreenAdPosition", 0);
                AdManager.putPrefInt(activity, "FullscreenAdPriority", 0);
                AdManager.putPrefInt(activity, "BannerAdPriority", 0);
                AdManager.putPrefInt(activity, "NativeAdPriority", 0);
                AdManager.putPrefInt(activity, "FullscreenAdPosition", 0);
                AdManager.putPrefInt(activity, "AppOpenAdPosition", 0);
                AdManager.putPrefInt(activity, "RewardAdPosition", 0);
                AdManager.putPrefInt(activity, "NativeAdPosition", 0);
                AdManager.putPrefInt(activity, "BannerAdPosition", 0);

                // Preloading starts only for modes "1" or "2". A null mode or any other value
                // skips it.
                if (AdManager.getConfig() != null && AdManager.getConfig().getPreloadAdsMode() != null
                        && (AdManager.getConfig().getPreloadAdsMode().equals("1") || AdManager.getConfig().getPreloadAdsMode().equals("2"))) {
                    PreloadAds.preloadForCurrentNetwork(ActivitySplash.this);
                }

                // Runs after the counters are reset and any preload has started, so the next
                // screen starts from fresh rotation state.
                checkUpdateAndProceed();

            } else {
                loadDefaultAds();
            }
        }
    }

    /**
     * AdManager.config is cleared before the fetch, so a config left in the static field from an
     * earlier run is not taken as current while this one loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The billing processor is created before any path can reach openMainScreen or
        // checkUpdateAndProceed, both of which call isPurchased on it.
        AppState.billingProcessor = BillingProcessor.newBillingProcessor(this, AppState.licenseKey, this);
        AppState.billingProcessor.initialize();
        AdManager.config = null;
        NativeAdPresenter.preloadedAd = null;
        // Must run before the task starts, because the request URL is built from the stored
        // BASE_URL preference.
        AdManager.storeBaseUrl(getApplicationContext(), stringFromJNI());

        // Without a network, neither the task nor loadDefaultAds runs here, so the splash stays on
        // the dialog.
        if(AdManager.isNetworkAvailable(this))
            new ConfigFetchTask(this).execute();
        else
            showNoInternetDialog(this);
    }

    /**
     * Repeats the version check from checkUpdateAndProceed, but only to show the update dialog
     * again when the activity comes back to the foreground. It never navigates and does not record
     * the purchase state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AdManager.getConfig() != null && AdManager.getConfig().getIsUpdate() > 0) {

            // Example: remote code 12 and installed code 10 show the dialog again on every resume
            // until the installed version reaches 12.
            if (AdManager.getConfig().getAppVersionCode() > AdManager.getAppVersionCode(getApplicationContext())) {
                AdManager.showUpdateDialog(this);
            }
        }
    }
}
