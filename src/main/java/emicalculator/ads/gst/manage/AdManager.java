/*
 * Holds one shared AdConfig and turns it into ad decisions. It picks which provider key to use
 * next, using round-robin positions kept in the "my_pref_av" preferences. It resolves that key to
 * an ad unit id, and it uses call counters to decide whether a fullscreen ad, native ad or rate
 * prompt is due this time. openFirstScreen and openFullscreenOrNext start flows that end in
 * openNextActivity or startActivityDelayed; the app-open path cycles through loadAppOpenAd,
 * AppOpenLoadCallback and showAppOpenOrFallback. It also keeps notification hour slots as a JSON
 * array in prefs, marks them done once per day, and schedules a job plus a repeating alarm.
 * Several methods dereference the static config directly, so setConfig has to run before them.
 */
package emicalculator.ads.gst.manage;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.aspiration.gstcalculator.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import emicalculator.aa.gst.calculator.BaseActivity;
import emicalculator.aa.gst.calculator.MainActivity;
import emicalculator.aa.gst.helper.MyApplication;
import emicalculator.ads.gst.manage.interstitial.InterstitialLoader;
import emicalculator.aa.gst.manage.nativead.NativeAdSequencer;
import emicalculator.gst.manage.nativead.NativeAdPresenter;
import emicalculator.ads.gst.manage.preload2.PreloadAds;
import emicalculator.aa.gst.notification.MyReceiver;
import emicalculator.aa.gst.notification.NotificationService;
import emicalculator.aa.gst.trendingapp.ISplashScreen;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so all callers share the fields below, including the config and the
 * loading dialog.
 */
public class AdManager {

    /**
     * Boolean intent extra read by openNextActivity; when true, the current activity finishes
     * after the next one starts.
     */
    public static String finishScreenExtra = "FINISH_SCREEN";
    /**
     * Boolean intent extra that makes openNextActivity only log and not start the intent, leaving
     * the caller on screen.
     */
    public static String noActionExtra = "NO_ACTION";
    public static String fromGiftExtra = "FROM_GIFT";
    /**
     * Used both to schedule the notification job and by isJobScheduled to recognise it among this
     * app's pending jobs.
     */
    public static int jobId = 121;
    /**
     * Null until setConfig runs; getNext*AdType, the Applovin/Facebook server branches and
     * showAppOpenOrFallback read it without a null check.
     */
    public static AdConfig config;
    /**
     * cancelTimer cancels it and resets it to null, so a second cancel call does nothing.
     */
    public static CountDownTimer countDownTimer;
    public static boolean nextScreenOpened;
    public static boolean unityAdPending;
    /**
     * The loading dialog from showAdDialog, kept static so dismissDialog can close it from any
     * caller.
     */
    public static Dialog dialog;


    /**
     * Splits on '@' and returns one entry chosen uniformly at random, e.g. "a@b@c" gives a, b or
     * c. A null or '@'-free string comes back unchanged. Because split drops trailing empty parts,
     * "a@" yields one part and is also returned unchanged as "a@".
     */
    public static String pickRandomAdId(String ad, Activity activity) {
        if (ad != null){
            String[] ids = ad.split("@");
            if (ids != null && ids.length > 1)
                ad = ids[(new Random()).nextInt(ids.length)];
        }
        return ad;
    }

    /**
     * Replaces the shared config for every later call and logs the ad_version resource.
     */
    public static void setConfig(AdConfig config, Context context) {
        Log.e("OnlyAdsCallMethod", "Ad Version: " + context.getResources().getString(R.string.ad_version));
        AdManager.config = config;
    }

    public static AdConfig getConfig() {
        return config;
    }

    /**
     * Returns the fullscreen order entry recorded by getNextPreLoadFullscreenAdType, so the ad shown
     * matches the one preloaded. A stale position past the end falls back to entry 0 without
     * writing. getFullscreenAdOrder must not be null, because toLowerCase runs before the null
     * check.
     */
    public static String getShowPreLoadFullscreenAdType(Activity activity) {
        String rawIds = getConfig().getFullscreenAdOrder().toLowerCase();
        if (rawIds == null || rawIds.equals("")) return "";
        // Order entries are lower-cased but not trimmed. For example, with the order "g,f,a" and a
        // saved show position of 1 this returns "f", while "g, f" would give " f".
        String[] ids = rawIds.split(",");
        if (ids == null || ids.length <= 0) return "";
        int position = getPrefInt(activity, "Show_Pre_Load_FullscreenAdPosition", 0);
        if (position < ids.length) {
            String id = ids[position];
            logDebug("OnlyAdsCallMethod", "getShowPreLoadFullscreenLoadAd Load: " + id);
            return id;
        } else {
            String id = ids[0];
            logDebug("OnlyAdsCallMethod", "getShowPreLoadFullscreenLoadAd Load: " + id);
            return id;
        }
    }

    /**
     * Looks up id in the comma-separated "key-value" records of the app-open fail mapping, e.g.
     * "g-gs,gs-g" maps "g" to "gs". Only the first two dash-separated columns count, the first
     * match wins, and "" comes back when config is null or nothing matches. The key is trimmed but
     * the record's first column is not.
     */
    public static String getAppOpenFailMappedId(String id) {
        AdConfig config = getConfig();
        if (config == null)
            return "";
        if (config.getAppOpenFailMapping() != null){
            // Whitespace around commas is kept, so in "g-gs, f-a" the second key is " f", which a
            // trimmed id never equals. Values are not trimmed either, so "g-gs " maps g to "gs ".
            String[] records = config.getAppOpenFailMapping().split(",");
            if (records != null){
                for (int i = 0; i < records.length; i++){
                    String record = records[i];
                    if (record != null && record.trim().length() > 1){
                        // split drops trailing empty strings, so a record like "g-" gives one
                        // column and is skipped by the length check below. In "g-gs-x" only "gs"
                        // is used.
                        String[] cols = record.split("-");
                        if (cols != null && cols.length > 1){
                            String col_1 = cols[0];
                            String col_2 = cols[1];
                            // id is trimmed at each comparison, so a null id throws as soon as any
                            // well-formed record reaches this point.
                            if (col_1.equals(id.trim())){
                                return (col_2 != null) ? col_2 : "";
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * App-open recheck counterpart of getAppOpenFailMappedId; same "key-value" record format and the same
     * empty-string results.
     */
    public static String getAppOpenRecheckMappedId(String id) {
        AdConfig config = getConfig();
        if (config == null)
            return "";
        if (config.getAppOpenRecheckMapping() != null){
            String[] records = config.getAppOpenRecheckMapping().split(",");
            if (records != null){
                for (int i = 0; i < records.length; i++){
                    String record = records[i];
                    if (record != null && record.trim().length() > 1){
                        String[] cols = record.split("-");
                        if (cols != null && cols.length > 1){
                            String col_1 = cols[0];
                            String col_2 = cols[1];
                            if (col_1.equals(id.trim())){
                                return (col_2 != null) ? col_2 : "";
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Interstitial fail counterpart of getAppOpenFailMappedId; same record format and fallbacks.
     */
    public static String getInterstitialFailMappedId(String id) {
        AdConfig config = getConfig();
        if (config == null)
            return "";
        if (config.getInterstitialFailMapping() != null){
            String[] records = config.getInterstitialFailMapping().split(",");
            if (records != null){
                for (int i = 0; i < records.length; i++){
                    String record = records[i];
                    if (record != null && record.trim().length() > 1){
                        String[] cols = record.split("-");
                        if (cols != null && cols.length > 1){
                            String col_1 = cols[0];
                            String col_2 = cols[1];
                            if (col_1.equals(id.trim())){
                                return (col_2 != null) ? col_2 : "";
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Interstitial recheck counterpart of getAppOpenFailMappedId; same record format and fallbacks.
     */
    public static String getInterstitialRecheckMappedId(String id) {
        AdConfig config = getConfig();
        if (config == null)
            return "";
        if (config.getInterstitialRecheckMapping() != null){
            String[] records = config.getInterstitialRecheckMapping().split(",");
            if (records != null){
                for (int i = 0; i < records.length; i++){
                    String record = records[i];
                    if (record != null && record.trim().length() > 1){
                        String[] cols = record.split("-");
                        if (cols != null && cols.length > 1){
                            String col_1 = cols[0];
                            String col_2 = cols[1];
                            if (col_1.equals(id.trim())){
                                return (col_2 != null) ? col_2 : "";
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Native fail counterpart of getAppOpenFailMappedId; same record format and fallbacks.
     */
    public static String getNativeFailMappedId(String id) {
        AdConfig config = getConfig();
        if (config == null)
            return "";
        if (config.getNativeFailMapping() != null){
            String[] records = config.getNativeFailMapping().split(",");
            if (records != null){
                for (int i = 0; i < records.length; i++){
                    String record = records[i];
                    if (record != null && record.trim().length() > 1){
                        String[] cols = record.split("-");
                        if (cols != null && cols.length > 1){
                            String col_1 = cols[0];
                            String col_2 = cols[1];
                            if (col_1.equals(id.trim())){
                                return (col_2 != null) ? col_2 : "";
                            }
                        }
                    }
                }
            }
        }
        return "";
    }


    /**
     * Key "a" uses the bundled resource id list and "as" uses the server list from config; any
     * other key also falls back to the resource list. Both go through pickRandomAdId, so an
     * '@'-joined list yields one random id.
     */
    public static String getApplovinFullscreenId(Activity activity, String fsAdType) {
        if (fsAdType.equals(AdType.a.name())) {
            logDebug("OnlyAdsCallMethod", "Ad ID Type:ApplovinFullscreen Local ID");
            return pickRandomAdId(activity.getResources().getString(R.string.applovin_interstitial_id), activity);
        } else if (fsAdType.equals(AdType.as.name())) {
            logDebug("OnlyAdsCallMethod", "Ad ID Type:ApplovinFullscreen Server ID");
            return pickRandomAdId(config.getApplovinInterstitialId(), activity);
        }
        logDebug("OnlyAdsCallMethod", "Ad ID Type:ApplovinFullscreen Local ID");
        return pickRandomAdId(activity.getResources().getString(R.string.applovin_interstitial_id), activity);
    }

    /**
     * Same selection as getApplovinFullscreenId, with "f" for the bundled Facebook ids, "fs" for
     * the config ids, and the bundled ids for anything else.
     */
    public static String getFacebookFullscreenId(Activity activity, String fsAdType) {
        if (fsAdType.equals(AdType.f.name())) {
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookFullscreen Local ID");
            return pickRandomAdId(activity.getResources().getString(R.string.facebook_interstitial_id), activity);
        } else if (fsAdType.equals(AdType.fs.name())) {
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookFullscreen Server ID");
            return pickRandomAdId(config.getFacebookInterstitialId(), activity);
        }
        logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookFullscreen Local ID");
        return pickRandomAdId(activity.getResources().getString(R.string.facebook_interstitial_id), activity);
    }

    /**
     * Resolves a key such as "g", "g1", "gs" or "gs2" to one id from an '@'-joined list. Unlike
     * the Applovin and Facebook lookups there is no random pick: the index comes from the key's
     * number, and "" means no id. Debug-mode toasts show which key form matched.
     */
    public static String getAdmobInterstitialId(Activity activity, String fsAdType) {

        // "gs" itself contains "g", so this test accepts any key with a 'g' anywhere in it and
        // rejects keys like "a" or "f".
        if (fsAdType.contains(AdType.gs.name()) || fsAdType.contains(AdType.g.name())) {

            String ids = "";
            // Only the exact key "g" reads the bundled resource; "g1", "gs", "gs0" and similar
            // read the config list and stay "" when the config has none.
            if (fsAdType.equals("g")) {
                ids = activity.getResources().getString(R.string.admob_interstitial_id);
            } else if (config != null && config.getAdmobInterstitialId() != null && config.getAdmobInterstitialId().length() > 0) {
                ids = config.getAdmobInterstitialId();
            }
            if (ids != null && ids.length() > 0) {
                String[] adIds = ids.split("@");
                if (adIds != null && adIds.length > 1) {
                    // On the first pass, "g" and "gs" already return, so they always get the first
                    // id. Numbered keys match only at their own 0-based index: "gs2" over "x@y@z"
                    // returns "z", while "g5" runs past the end and falls to "".
                    for (int i = 0; i < adIds.length; i++) {
                        if (fsAdType.equals("g") || fsAdType.equals("g" + i)) {
                            if (fsAdType.equals("g")) {
                                showToast(activity, "g");
                            } else {
                                showToast(activity, "g" + i);
                            }
                            return adIds[i];
                        } else if (fsAdType.equals("gs")) {
                            showToast(activity, "gs");
                            return adIds[i];
                        } else if (fsAdType.equals("gs" + i)) {
                            showToast(activity, "gs" + i);
                            return adIds[i];
                        }
                    }
                    return "";
                } else if (adIds != null && adIds.length > 0) {
                    if (fsAdType.equals("g")) {
                        showToast(activity, "g");
                    } else {
                        showToast(activity, "gs");
                    }
                    return adIds[0];
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public static void openFullscreenOrNext(Activity activity, Intent intent) {
        // Purchased users never reach the counter. For everyone else, shouldShowFullscreenAd
        // advances its counter on every call, so an ad runs only once per interval. When no
        // fullscreen order is configured, the next screen opens directly.
        if (BaseActivity.isPurchased() || !shouldShowFullscreenAd(activity)) {
            openNextActivity(activity, intent);
        }
        else if (getConfig() != null && getConfig().getFullscreenAdOrder() != null && getConfig().getFullscreenAdOrder().trim().length() > 0)
            if (getConfig().getPreloadAdsMode().equals("1") || getConfig().getPreloadAdsMode().equals("2")) {
                // Preload modes "1" and "2" go to PreloadAds and any other value goes to
                // InterstitialLoader; getPreloadAdsMode must be non-null on this path.
                PreloadAds.showAd(activity, intent);
            }
            else
                InterstitialLoader.showInterstitial(activity, intent);
        else
            openNextActivity(activity, intent);
    }

    /**
     * Picks the trending splash or MainActivity as the next screen, then either runs the app-open
     * flow, which ends by starting that screen, or starts it at once and finishes this activity.
     * With a null config nothing happens and the caller stays where it is.
     * getTrendingSplashEnabled must be non-null.
     */
    public static void openFirstScreen(Activity activity) {
        if (getConfig() != null) {
            if (!BaseActivity.isPurchased() && getConfig().getTrendingSplashEnabled().equals("1")) {
                Intent intent = new Intent(activity, ISplashScreen.class);
                if (getConfig().getAppOpenOnStart() == 1) {
                    // Advances the app-open round-robin before loading, so the next launch starts
                    // from the following key.
                    String adKey = getNextAppOpenAdType(activity);
                    logDebug("OnlyAdsCallMethod", "AppOpenAd: 3101");
                    loadAppOpenAd(activity, intent, getAdmobAppOpenId(activity, adKey), adKey);
                } else {
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else {
                // Purchased users land here too, and the purchase check is repeated so they also
                // skip the app-open ad.
                Intent intent = new Intent(activity, MainActivity.class);
                if (!BaseActivity.isPurchased() && getConfig().getAppOpenOnStart() == 1) {
                    String adKey = getNextAppOpenAdType(activity);
                    logDebug("OnlyAdsCallMethod", "AppOpenAd: 3102");
                    loadAppOpenAd(activity, intent, getAdmobAppOpenId(activity, adKey), adKey);
                } else {
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        }
    }

    // Starts the intent and finishes the activity after 500 ms.
    public static void startActivityDelayed(final Activity activity, final Intent intent) {
        // Posting to the main looper means callers on any thread get startActivity and finish run
        // on the UI thread.
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }, 500);
    }

    /**
     * A null intent does nothing. With NO_ACTION set the intent is only logged; otherwise it
     * starts, and the current activity finishes only when FINISH_SCREEN is true.
     */
    public static void openNextActivity(Activity activity, Intent intent) {
        if (intent != null) {
            if (intent.getBooleanExtra(noActionExtra, false))
                Log.e("OnlyAdsCallMethod", "openNextActivity: " + noActionExtra);
            else {
                activity.startActivity(intent);
                if (intent.getBooleanExtra(finishScreenExtra, false)) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * The intent is bound to the Play Store package. startActivity throws
     * ActivityNotFoundException when no installed app handles it, and that reaches the caller.
     */
    public static void openPlayStoreListing(Activity activity, String app_id) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + app_id));
        i.setPackage("com.android.vending");
        activity.startActivity(i);
    }

    public static int getPrefInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static String getPrefString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    /**
     * Every pref helper here uses the same private file "my_pref_av", so positions, counters,
     * slots and BASE_URL share one key space.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("my_pref_av", Context.MODE_PRIVATE);
    }

    /**
     * Clears noti_done on every entry in TIME_SLOT so isNotificationSlotActive treats each slot as
     * unsent again. An empty array skips the write.
     */
    public static void resetAllNotificationSlots(Context context) {
        try {
            JSONArray jsonArray = new JSONArray(getPrefString(context, "TIME_SLOT", "[]"));
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    // Each entry must be a JSON object, since optJSONObject returns null for
                    // anything else and the put would then throw.
                    jsonObject.put("noti_done", false);
                    jsonArray.put(i, jsonObject);
                    logDebug("AdsCallMethod", "resetAllNotificationSlot: " + i + "   " + jsonObject.optBoolean("noti_done"));
                }
                putPrefString(context, "TIME_SLOT", jsonArray.toString());
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    public static void putPrefInt(Context context, String key, int value) {
        // commit writes synchronously and blocks until the value is on disk; the counters below
        // read the value back on their next call.
        getPrefEditor(context).putInt(key, value).commit();
    }

    public static void putPrefString(Context context, String key, String value) {
        getPrefEditor(context).putString(key, value).commit();
    }

    public static SharedPreferences.Editor getPrefEditor(Context context) {
        return getPrefs(context).edit();
    }

    public static void initAppOpenManager() {
        // The new instance is not stored in this class.
        new AppOpenManager(MyApplication.getInstance());
    }

    /**
     * Builds a non-cancelable dialog from ad_dialog on the UI thread and keeps it in the static
     * field until dismissDialog. Nothing happens while one is already showing.
     */
    public static void showAdDialog(final Activity activity) {
        if (dialog == null || !dialog.isShowing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog = new Dialog(activity);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setContentView(R.layout.ad_dialog);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
        }
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Returns the fixed default 27 when the package lookup throws NameNotFoundException.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 27;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    public static void showUpdateDialog(final Activity activity) {
        final AlertDialog.Builder alertdialog = new AlertDialog.Builder(activity);
        alertdialog.setTitle("Update App");
        alertdialog.setMessage("A new version of " + activity.getResources().getString(R.string.app_name) + " is available. Please update to latest version");
        alertdialog.setCancelable(false);
        alertdialog.setPositiveButton("Update App", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openPlayStoreListing(activity, activity.getPackageName());
            }
        });
        // With isUpdate equal to 1 there is no Cancel button and the dialog is not cancelable, so
        // the only choice is the store listing. Otherwise, Cancel continues to openFirstScreen.
        if (getConfig() == null || getConfig().getIsUpdate() != 1) {
            alertdialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    openFirstScreen(activity);
                }
            });
        }
        alertdialog.create().show();
    }

    /**
     * Same a/as selection as getApplovinFullscreenId, over the Applovin native resource and config
     * field.
     */
    public static String getApplovinNativeId(Activity activity, String nativeAdType) {
        if (nativeAdType.equals(AdType.a.name())) {
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookNative Local ID");
            return pickRandomAdId(activity.getResources().getString(R.string.applovin_native_id), activity);
        } else if (nativeAdType.equals(AdType.as.name())) {
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookNative Server ID");
            return pickRandomAdId(config.getApplovinNativeId(), activity);
        }
        logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookNative Local ID");
        return pickRandomAdId(activity.getResources().getString(R.string.applovin_native_id), activity);
    }

    /**
     * Same f/fs selection as getFacebookFullscreenId, over the Facebook native resource and config
     * field.
     */
    public static String getFacebookNativeId(Activity activity, String nativeAdType) {
        if (nativeAdType.equals(AdType.f.name())) {
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookNative Local ID");
            return pickRandomAdId(activity.getResources().getString(R.string.facebook_native_id), activity);
        } else if (nativeAdType.equals(AdType.fs.name())) {
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookNative Server ID");
            return pickRandomAdId(config.getFacebookNativeId(), activity);
        }
        logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookNative Local ID");
        return pickRandomAdId(activity.getResources().getString(R.string.facebook_native_id), activity);
    }

    /**
     * Same key parsing and index rules as getAdmobInterstitialId, over the native id resource and
     * config field.
     */
    public static String getAdmobNativeId(Activity activity, String nativeAdType) {
        if (nativeAdType.contains(AdType.gs.name()) || nativeAdType.contains(AdType.g.name())) {
            String ids = "";
            if (nativeAdType.equals("g")) {
                ids = activity.getResources().getString(R.string.admob_native_id);
            } else if (config != null && config.getAdmobNativeId() != null && config.getAdmobNativeId().length() > 0) {
                ids = config.getAdmobNativeId();
            }
            if (ids != null && ids.length() > 0) {
                String[] adIds = ids.split("@");
                if (adIds != null && adIds.length > 1) {
                    for (int i = 0; i < adIds.length; i++) {
                        if (nativeAdType.equals("g") || nativeAdType.equals("g" + i)) {
                            if (nativeAdType.equals("g")) {
                                showToast(activity, "g");
                            } else {
                                showToast(activity, "g" + i);
                            }
                            return adIds[i];
                        } else if (nativeAdType.equals("gs")) {
                            showToast(activity, "gs");
                            return adIds[i];
                        } else if (nativeAdType.equals("gs" + i)) {
                            showToast(activity, "gs" + i);
                            return adIds[i];
                        }
                    }
                    return "";
                } else if (adIds != null && adIds.length > 0) {
                    if (nativeAdType.equals("g")) {
                        showToast(activity, "g");
                    } else {
                        showToast(activity, "gs");
                    }
                    return adIds[0];
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public static void showNativeAdIfNeeded(Activity activity, boolean isSmall) {
        // The native counter is consulted and advanced only for non-purchased users; the preloaded
        // ad shows only on the call where it reaches the interval.
        if (!BaseActivity.isPurchased() && shouldShowNativeAd(activity)) {
            NativeAdPresenter.showPreloadedAd(activity, isSmall);
        }
    }

    public static void showNativeSequenceAdIfNeeded(final Activity activity, boolean isSmall) {
        // Same gate as showNativeAdIfNeeded, but it hands off to NativeAdSequencer.
        if (!BaseActivity.isPurchased() && shouldShowNativeAd(activity)) {
            NativeAdSequencer.showNativeSequenceAd(activity, isSmall);
        }
    }

    /**
     * Same key parsing as getAdmobInterstitialId over the app-open ids. It takes a Context, so the
     * fallback chain can call it with the activity it carries.
     */
    public static String getAdmobAppOpenId(Context context, String appOpenAdType) {

        if (appOpenAdType.contains(AdType.gs.name()) || appOpenAdType.contains(AdType.g.name())) {

            String ids = "";
            if (appOpenAdType.equals("g")) {
                ids = context.getResources().getString(R.string.admob_app_open_id);
            } else if (config != null && config.getAdmobAppOpenId() != null && config.getAdmobAppOpenId().length() > 0) {
                ids = config.getAdmobAppOpenId();
            }
            if (ids != null && ids.length() > 0) {
                String[] adIds = ids.split("@");
                if (adIds != null && adIds.length > 1) {
                    for (int i = 0; i < adIds.length; i++) {
                        if (appOpenAdType.equals("g") || appOpenAdType.equals("g" + i)) {
                            if (appOpenAdType.equals("g")) {
                                showToast(context, "g");

                            } else {
                                showToast(context, "g" + i);
                            }
                            return adIds[i];
                        } else if (appOpenAdType.equals("gs")) {
                            showToast(context, "gs");
                            return adIds[i];
                        } else if (appOpenAdType.equals("gs" + i)) {
                            showToast(context, "gs" + i);
                            return adIds[i];
                        }
                    }
                    return "";
                } else if (adIds != null && adIds.length > 0) {
                    if (appOpenAdType.equals("g")) {
                        showToast(context, "g");
                    } else {
                        showToast(context, "gs");
                    }
                    return adIds[0];
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Shows a toast only when debug mode is "1"; otherwise it writes a fixed log line and the text
     * itself is dropped.
     */
    public static void showToast(Context context, String text) {
        if (getConfig() != null && getConfig().getDebugMode() != null && getConfig().getDebugMode().equals("1"))
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        else
            Log.e("OnlyAdsCallMethod", "showToast Hidden");
    }

    /**
     * Counts calls in NativeAdPriority and returns true on every Nth, where N is the native
     * interval. With N=3 the stored values run 0→1 (false), 1→2 (false), 2→3, which matches,
     * resets to 0 and returns true. If N later drops below the stored count, the next call sees
     * priority > N, resets to 0 and returns false. A null config or N ≤ 0 returns false and leaves
     * the counter alone.
     */
    public static boolean shouldShowNativeAd(Activity activity) {
        if (getConfig() != null && getConfig().getNativeAdInterval() > 0) {
            int priority = getPrefInt(activity, "NativeAdPriority", 0) + 1;
            logDebug("OnlyAdsCallMethod", "getNativePriority: " + priority);
            if (priority == getConfig().getNativeAdInterval()) {
                putPrefInt(activity, "NativeAdPriority", 0);
                return true;
            } else {
                putPrefInt(activity, "NativeAdPriority", priority > getConfig().getNativeAdInterval() ? 0 : priority);
            }
        }
        return false;
    }

    /**
     * Same counter as shouldShowNativeAd, under FullscreenAdPriority with the fullscreen interval
     * as N. With N=1 every call returns true.
     */
    public static boolean shouldShowFullscreenAd(Activity activity) {
        if (getConfig() != null && getConfig().getFullscreenAdInterval() > 0) {
            int priority = getPrefInt(activity, "FullscreenAdPriority", 0) + 1;
            logDebug("OnlyAdsCallMethod", "getRandomNumber: " + priority);
            if (priority == getConfig().getFullscreenAdInterval()) {
                putPrefInt(activity, "FullscreenAdPriority", 0);
                return true;
            } else {
                putPrefInt(activity, "FullscreenAdPriority", priority > getConfig().getFullscreenAdInterval() ? 0 : priority);
            }
        }
        return false;
    }

    /**
     * Round-robin over the lower-cased comma list in appOpenAdOrder, keeping the next index in
     * AppOpenAdPosition. For "g,f", calls return g (stores 1), f (stores 2), then g again, because
     * 2 is past the end and it stores 1. A shortened list wraps the same way. The order must be
     * non-null, since toLowerCase runs before the null check; an empty order returns "" without
     * touching the position.
     */
    public static String getNextAppOpenAdType(Context context) {
        String rawIds = getConfig().getAppOpenAdOrder().toLowerCase();
        if (rawIds == null || rawIds.equals("")) return "";
        String[] ids = rawIds.split(",");
        // A list of only commas, such as ",,", splits to a zero-length array and returns "" here.
        if (ids == null || ids.length <= 0) return "";
        int position = getPrefInt(context, "AppOpenAdPosition", 0);
        if (position < ids.length) {
            String id = ids[position];
            logDebug("OnlyAdsCallMethod", "getNextAppOpenAdID Load: " + id);
            putPrefInt(context, "AppOpenAdPosition", position + 1);
            return id;
        } else {
            String id = ids[0];
            putPrefInt(context, "AppOpenAdPosition", 1);
            logDebug("OnlyAdsCallMethod", "getNextAppOpenAdID Load: " + id);
            return id;
        }
    }

    /**
     * Same round-robin as getNextAppOpenAdType, over the native order under its own pref key.
     */
    public static String getNextNativeAdType(Activity activity) {
        String rawIds = getConfig().getNativeAdOrder().toLowerCase();
        if (rawIds == null || rawIds.equals("")) return "";
        String[] ids = rawIds.split(",");
        if (ids == null || ids.length <= 0) return "";
        int position = getPrefInt(activity, "NativeAdPosition", 0);
        if (position < ids.length) {
            String id = ids[position];
            logDebug("OnlyAdsCallMethod", "getNextNativeAd Load: " + id);
            putPrefInt(activity, "NativeAdPosition", position + 1);
            return id;
        } else {
            String id = ids[0];
            putPrefInt(activity, "NativeAdPosition", 1);
            logDebug("OnlyAdsCallMethod", "getNextNativeAd Load: " + id);
            return id;
        }
    }

    /**
     * Same round-robin as getNextAppOpenAdType, over the fullscreen order. Its position is kept
     * separate from the preload position.
     */
    public static String getNextFullscreenAdType(Activity activity) {
        String rawIds = getConfig().getFullscreenAdOrder().toLowerCase();
        if (rawIds == null || rawIds.equals("")) return "";
        String[] ids = rawIds.split(",");
        if (ids == null || ids.length <= 0) return "";
        int position = getPrefInt(activity, "FullscreenAdPosition", 0);
        if (position < ids.length) {
            String id = ids[position];
            logDebug("OnlyAdsCallMethod", "getNextFullscreenLoadAd Load: " + id);
            putPrefInt(activity, "FullscreenAdPosition", position + 1);
            return id;
        } else {
            String id = ids[0];
            putPrefInt(activity, "FullscreenAdPosition", 1);
            logDebug("OnlyAdsCallMethod", "getNextFullscreenLoadAd Load: " + id);
            return id;
        }
    }

    /**
     * Advances like getNextFullscreenAdType, but under its own key, and it also records the index
     * of the entry it returns. For "g,f", calls give g (show 0, next 1), f (show 1, next 2), then
     * wrap to g (show 0, next 1).
     */
    public static String getNextPreLoadFullscreenAdType(Activity activity) {
        String rawIds = getConfig().getFullscreenAdOrder().toLowerCase();
        if (rawIds == null || rawIds.equals("")) return "";
        String[] ids = rawIds.split(",");
        if (ids == null || ids.length <= 0) return "";
        int position = getPrefInt(activity, "Pre_Load_FullscreenAdPosition", 0);
        if (position < ids.length) {
            String id = ids[position];
            logDebug("OnlyAdsCallMethod", "getNextPreLoadFullscreenLoadAd Load: " + id);
            // getShowPreLoadFullscreenAdType reads this key, so writing it together with the
            // advance keeps the shown provider the same as the preloaded one.
            putPrefInt(activity, "Show_Pre_Load_FullscreenAdPosition", position);
            putPrefInt(activity, "Pre_Load_FullscreenAdPosition", position + 1);
            return id;
        } else {
            String id = ids[0];
            putPrefInt(activity, "Show_Pre_Load_FullscreenAdPosition", 0);
            putPrefInt(activity, "Pre_Load_FullscreenAdPosition", 1);
            logDebug("OnlyAdsCallMethod", "getNextPreLoadFullscreenLoadAd Load: " + id);
            return id;
        }
    }

    /**
     * Inclusive on both ends; a range whose from exceeds to wraps past midnight.
     */
    public static boolean isHourInRange(int currentHour, float fromTime, float toTime) {
        // With from 18 and to 9, hours 22 and 9 pass and hour 12 fails.
        if (fromTime > toTime) return currentHour >= fromTime || currentHour <= toTime;
        // Equal bounds match only that one hour.
        return currentHour >= fromTime && currentHour <= toTime;
    }

    public static int getCurrentHour24() {
        // Formats in the device's default time zone; "HH" is 00–23, so the parsed value is 0–23.
        SimpleDateFormat format24Hour = new SimpleDateFormat("HH");
        String time = format24Hour.format(new Date());
        int hour24 = Integer.parseInt(time);
        logDebug("AdsCallMethod", "getcurrentHour24Format: " + hour24);
        return hour24;
    }

    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Returns the literal "Device Issue" when ANDROID_ID comes back null.
        return (deviceId != null) ? deviceId : "Device Issue";
    }

    /**
     * Builds a non-cancelable promo dialog from one trending-app object. Tapping mainView
     * dismisses it and opens that app's store listing. When is_redirect is "1" the close button is
     * hidden, so tapping the promo is the only way to leave the dialog.
     */
    public static void showCustomAdDialog(final JSONObject ads, final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ads_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView btnClose = dialog.findViewById(R.id.btnClose);
        ImageView imgLogo = dialog.findViewById(R.id.imgLogo);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtDescription = dialog.findViewById(R.id.txtDescription);
        RelativeLayout mainView = dialog.findViewById(R.id.mainView);
        String imgUrl = "";
        // optString gives "" for a missing key, so the equals checks decide. app_icon wins over
        // ads_image, and each is appended to BASE_URL plus the half_url resource. With neither
        // present, Glide receives an empty URL.
        if (ads != null && ads.optString("app_icon") != null && !ads.optString("app_icon").equals("")) {
            imgUrl = getPrefString(activity, "BASE_URL", "") + activity.getResources().getString(R.string.half_url) + ads.optString("app_icon");
        } else if (ads != null && ads.optString("ads_image") != null && !ads.optString("ads_image").equals("")) {
            imgUrl = getPrefString(activity, "BASE_URL", "") + activity.getResources().getString(R.string.half_url) + ads.optString("ads_image");
        }
        Glide.with(activity).load(imgUrl).into(imgLogo);
        txtTitle.setText(ads.optString("app_name"));
        txtDescription.setText(ads.optString("app_description"));
        if (ads.optString("is_redirect").equals("1")) {
            btnClose.setVisibility(View.GONE);
        } else {
            btnClose.setVisibility(View.VISIBLE);
        }
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openPlayStoreListing(activity, ads.optString("app_id"));
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showTrendingAdDialog(Activity activity) {
        // Only non-purchased users with a non-empty trending list in the config get a dialog.
        if (!BaseActivity.isPurchased() && getConfig() != null && getConfig().getTrendingApps() != null && getConfig().getTrendingApps().length() > 0) {
            JSONObject ads = pickRandomTrendingApp(getConfig().getTrendingApps());
            if (ads != null)
                showCustomAdDialog(ads, activity);
        } else logDebug("OnlyAdsCallMethod", "showCustomAdDialog: No Any Trending_Apps.");
    }

    public static JSONObject pickRandomTrendingApp(JSONArray jsonArray) {
        // A null or empty array returns null, and a one-entry array uses bound 1, so it always
        // yields entry 0.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        int bound = (jsonArray.length() > 1) ? jsonArray.length() - 1 : 1;
        return jsonArray.optJSONObject(new Random().nextInt(bound));
    }

    // Keeps every second character of the input, Base64-decodes it and stores it as BASE_URL.
    public static void storeBaseUrl(Context context, String base64) {
        if (base64 != null && base64.length() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < base64.length(); i++) {
                if (i % 2 != 0)
                    stringBuilder.append(base64.charAt(i));
            }
            if (stringBuilder.toString() != null && stringBuilder.toString().length() > 0) {
                // android.util.Base64.decode throws IllegalArgumentException on malformed input;
                // it is not caught here, so it reaches the caller.
                byte[] data = Base64.decode(stringBuilder.toString(), Base64.DEFAULT);
                String decodedText = "";
                try {
                    decodedText = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
                // Stored even when decoding produced an empty string; showCustomAdDialog prefixes
                // image paths with this value.
                putPrefString(context, "BASE_URL", decodedText);
            }
        }
    }

    /**
     * Compares today's date, formatted dd-MMM-yyyy in the default locale, with RESET_DATE. On the
     * first ever call this only records today, so nothing resets. On the first call of a later day
     * it stores the new date and clears every slot's noti_done.
     */
    public static void resetDailySlotsIfNeeded(Context context) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        // "0" marks a first run, and writing today's date here makes the comparison below match.
        if (getPrefString(context, "RESET_DATE", "0").equals("0"))
            putPrefString(context, "RESET_DATE", sdf.format(Calendar.getInstance().getTime()));
        String resetDate = getPrefString(context, "RESET_DATE", "0");
        if (resetDate != null && resetDate.length() > 0) {
            if (sdf.format(Calendar.getInstance().getTime()).equals(resetDate)) {
                logDebug("AdsCallMethod", "isRestAllSlot: false");
            } else {
                putPrefString(context, "RESET_DATE", sdf.format(Calendar.getInstance().getTime()));
                logDebug("AdsCallMethod", "isRestAllSlot: true");
                resetAllNotificationSlots(context);
            }
        }
    }

    public static void showPriorityRateDialog(Activity activity) {
        // A null config or a non-positive showRate turns the prompt off before the counter is
        // touched.
        if (getConfig() == null || getConfig().getShowRate() <= 0) {
            logDebug("OnlyAdsCallMethod", "showRateDialog: Show_rate not Match");
            return;
        }
        // shouldShowRateDialog runs first, so its counter advances even after the user has rated.
        // Once RATE_APP is 1, the dialog never shows again, even when the counter matches.
        if (shouldShowRateDialog(activity) && getPrefInt(activity, "RATE_APP", 0) == 0) {
            showRateAppDialog(activity);
        } else logDebug("OnlyAdsCallMethod", "showRateDialog: One Time Rate Done");
    }

    /**
     * Tapping the main layout saves RATE_APP=1 before opening the store, which stops later
     * prompts. The close icon only dismisses, so the prompt can return at a later interval.
     */
    public static void showRateAppDialog(final Activity activity) {
        final Dialog rateDialog = new Dialog(activity);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(R.layout.rateapp_dialog);
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        rateDialog.setCanceledOnTouchOutside(false);
        rateDialog.setCancelable(false);
        LinearLayout rateNow = rateDialog.findViewById(R.id.main);
        ImageView closeButton = rateDialog.findViewById(R.id.iv_close);
        rateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putPrefInt(activity, "RATE_APP", 1);
                openPlayStoreListing(activity, activity.getPackageName());
                rateDialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
            }
        });
        rateDialog.show();
    }

    /**
     * Same every-Nth counter as shouldShowNativeAd, under RateAlertPosition with showRate as N.
     */
    public static boolean shouldShowRateDialog(Activity activity) {
        if (getConfig() != null && getConfig().getShowRate() > 0) {
            int priority = getPrefInt(activity, "RateAlertPosition", 0) + 1;
            logDebug("OnlyAdsCallMethod", "showPriorityBaseRateDialog: getShow_rate " + getConfig().getShowRate() + " ->> " + priority + "  RATE CLICK " + getPrefInt(activity, "RATE_APP", 0));
            if (priority == getConfig().getShowRate()) {
                putPrefInt(activity, "RateAlertPosition", 0);
                return true;
            } else {
                putPrefInt(activity, "RateAlertPosition", priority > getConfig().getShowRate() ? 0 : priority);
            }
        }
        return false;
    }

    /**
     * NOTI_TIME "9|13|18" yields slots 9-13, 13-18 and 18-9. The last one wraps past midnight to
     * the first value. Existing slots keep noti_done and get new hours.
     */
    public static void updateNotificationSlots(Context context) {
        try {
            String timeSlots = getPrefString(context, "NOTI_TIME", "");
            // The pipe is escaped because split takes a regular expression.
            String[] spl = timeSlots.split("\\|");
            // An empty NOTI_TIME still splits to one empty element, so isEmpty is the check that
            // actually skips it.
            if (spl.length > 0 && !timeSlots.isEmpty()) {
                JSONArray jsonArray = new JSONArray(getPrefString(context, "TIME_SLOT", "[]"));
                // Slots are matched to existing entries by index; if NOTI_TIME now has fewer
                // values than TIME_SLOT has entries, the extra old entries stay in place.
                for (int i = 0; i < spl.length; i++) {
                    if (i+1 < spl.length) {
                        // parseFloat throws NumberFormatException on a non-numeric part. That is
                        // not a JSONException, so it is not caught by this method.
                        float fromHour = Float.parseFloat(spl[i]);
                        float toHour = Float.parseFloat(spl[i+1]);
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            jsonObject.put("fromhour", fromHour);
                            jsonObject.put("tohour", toHour);
                            // optString turns a stored boolean into the string "true" or "false";
                            // optBoolean in isNotificationSlotActive still reads those strings as
                            // booleans.
                            jsonObject.put("noti_done", jsonObject.optString("noti_done"));
                            jsonArray.put(i, jsonObject);
                        } else {
                            JSONObject object = new JSONObject();
                            object.put("fromhour", fromHour);
                            object.put("tohour", toHour);
                            object.put("noti_done", false);
                            jsonArray.put(i, object);
                        }
                    } else {
                        // With a single value such as "9", the only slot runs from 9 to 9 and
                        // matches hour 9 alone.
                        float fromHour = Float.parseFloat(spl[i]);
                        float toHour = Float.parseFloat(spl[0]);
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            jsonObject.put("fromhour", fromHour);
                            jsonObject.put("tohour", toHour);
                            jsonObject.put("noti_done", jsonObject.optString("noti_done"));
                            jsonArray.put(i, jsonObject);
                        } else {
                            JSONObject object = new JSONObject();
                            object.put("fromhour", fromHour);
                            object.put("tohour", toHour);
                            object.put("noti_done", false);
                            jsonArray.put(i, object);
                        }
                    }
                }
                putPrefString(context, "TIME_SLOT", jsonArray.toString());
                logDebug("AdsCallMethod", "showNotificationSlotFound: ");
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    public static int getPendingCount(Context context) {
        // Kept in its own prefs file "counters", separate from my_pref_av.
        return context.getSharedPreferences("counters", Context.MODE_PRIVATE).getInt("pendingCount", 0);
    }

    public static void setPendingCount(Context context, int count) {
        context.getSharedPreferences("counters", Context.MODE_PRIVATE).edit().
                putInt("pendingCount", count).commit();
    }

    /**
     * Scans TIME_SLOT for slots containing the current hour. The first matching slot not yet done
     * is marked done and saved, and the method returns true; if the screen is off, pendingCount
     * also goes up so a later screen-on check can still fire. A matching slot already done gives
     * true only while the screen is on and pendingCount is positive. This method never lowers
     * pendingCount.
     */
    public static boolean isNotificationSlotActive(Context context) {
        boolean active = false;
        try {
            int currentHour24 = getCurrentHour24();
            JSONArray jsonArray = new JSONArray(getPrefString(context, "TIME_SLOT", "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // optDouble yields NaN for a missing hour, and every comparison with NaN is false,
                // so such a slot never matches.
                float fromHour = (float) jsonObject.optDouble("fromhour");
                float toHour = (float) jsonObject.optDouble("tohour");
                if (isHourInRange(currentHour24, fromHour, toHour)) {
                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    boolean isScreenOn = powerManager.isScreenOn();
                    if (jsonObject.optBoolean("noti_done")) {
                        int pendingCount = getPendingCount(context);
                        if (isScreenOn && pendingCount > 0) {
                            active = true;
                        }
                    } else {
                        int pendingCount = getPendingCount(context);
                        if (!isScreenOn) {
                            pendingCount++;
                            setPendingCount(context, pendingCount);
                            logDebug("AdsCallMethod", "add pendingCount: " + pendingCount);
                        }
                        jsonObject.put("noti_done", true);
                        jsonArray.put(i, jsonObject);
                        putPrefString(context, "TIME_SLOT", jsonArray.toString());
                        active = true;
                        // Stops at the first newly marked slot, so one call claims at most one
                        // slot.
                        break;
                    }
                }
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return active;
    }

    /**
     * Logs the message only when debug mode is "1"; otherwise a fixed line is written and both TAG
     * and message are dropped.
     */
    public static void logDebug(String TAG, String message) {
        if (getConfig() != null && getConfig().getDebugMode() != null && getConfig().getDebugMode().equals("1"))
            Log.e(TAG, message);
        else
            Log.e("OnlyAdsCallMethod", "showToast Hidden");
    }

    /**
     * Returns early while job jobId is pending, so repeated calls neither reschedule it nor re-arm
     * the alarm. Otherwise NotificationService runs once after 5 s, with minimum latency and
     * deadline both 5000 ms, and the daily alarm is set.
     */
    public static void scheduleNotificationJob(Context context) {
        if (isJobScheduled(context)) {
            logDebug("AdsCallMethod", "JobService already running: ");
            return;
        }
        ComponentName serviceComponent = new ComponentName(context, NotificationService.class);
        JobInfo.Builder builder = new JobInfo.Builder(jobId, serviceComponent);
        builder.setMinimumLatency(5000);
        builder.setOverrideDeadline(5000);
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        jobScheduler.schedule(builder.build());
        scheduleDailyAlarm(context);
    }

    /**
     * As a side effect, each other pending job of this app seen before jobId in the list is
     * cancelled; the loop stops at jobId, so jobs listed after it are kept.
     */
    public static boolean isJobScheduled(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        boolean hasBeenScheduled = false;
        for (JobInfo jobInfo : scheduler.getAllPendingJobs()) {
            if (jobInfo.getId() == jobId) {
                hasBeenScheduled = true;
                break;
            } else {
                Log.e("OnlyAdsCallMethod", "Job_Service_Off: " + jobInfo.getId());
                scheduler.cancel(jobInfo.getId());
            }
        }
        return hasBeenScheduled;
    }

    public static void scheduleDailyAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MyReceiver.class);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23, hence the version check. Request code 0 with the
        // same intent reuses one PendingIntent, so a new setRepeating replaces the earlier alarm
        // instead of adding one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        }
        // Only hour and minute are set; seconds and milliseconds keep their current values. The
        // repeat interval is 10 hours, so later triggers drift across the day instead of landing
        // at 06:30.
        Calendar calendarAlarm = Calendar.getInstance();
        calendarAlarm.setTimeInMillis(System.currentTimeMillis());
        calendarAlarm.set(Calendar.HOUR_OF_DAY, 6);
        calendarAlarm.set(Calendar.MINUTE, 30);
        // The first trigger is 06:30 today, which may already be past, so it fires right away.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), 10 * AlarmManager.INTERVAL_HOUR, pendingIntent);
    }

    /**
     * True when the interstitial recheck mapping is set and not the literal "0". A null config gives false.
     */
    public static boolean isInterstitialRecheckOn() {
        return (getConfig() != null && getConfig().getInterstitialRecheckMapping() != null) ? !getConfig().getInterstitialRecheckMapping().equals("0") : false;
    }

    /**
     * Picks one of the "|"-separated texts at random. An empty pref
     * still splits to one "" entry, so the default title is never reached this way.
     */
    public static String getRandomNotificationText(Context context) {
        String prefString = getPrefString(context, "NOTI_TEXT", "");
        String[] texts = prefString.split("\\|");
        if (texts.length > 0) {
            return texts[(new Random()).nextInt(texts.length)];
        }
        return context.getResources().getString(R.string.notification_default_title);
    }

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available, and a null active network means
        // none.
        return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
    }

    /**
     * Loads a portrait app-open ad for one id. AppOpenLoadCallback shows it and later starts
     * intent, or on failure passes the same key back into showAppOpenOrFallback. A blank id goes
     * straight to the fallback chain.
     */
    public static void loadAppOpenAd(Activity activity, Intent intent, String ad, String appOpenAdType) {
        if (ad != null && ad.trim().length() > 0) {
            AppOpenLoadCallback loadCallback = new AppOpenLoadCallback(activity, intent, appOpenAdType);
            AppOpenAd.load(activity, ad, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        } else { // No ad id to load
            logDebug("OnlyAdsCallMethod", "AppOpenAd: 3103");
            showAppOpenOrFallback(activity, intent, appOpenAdType);
        }
    }

    /**
     * Fallback chain after an app-open load fails or has no id. The first failure tries the
     * app-open fail mapping of the key, the second tries the app-open recheck mapping, and after
     * that the next screen opens. The two flags live on the shared config, so they persist across
     * calls until the chain is restarted.
     */
    public static void showAppOpenOrFallback(Activity activity, Intent intent, String appOpenAdType) {
        // config is dereferenced directly, so setConfig must have run.
        if (config.isFirstFallbackUsed()) {
            if (config.getAppOpenRecheckMapping() != null && config.getAppOpenRecheckMapping().trim().length() > 0 && !config.getAppOpenRecheckMapping().equals("0") && !config.isSecondFallbackUsed()) {
                // The recheck lookup uses the key that just failed, which after the first fallback
                // is the mapped key. For example, with start key g, fail mapping "g-gs" and
                // recheck "gs-f": g fails, gs loads and fails, then recheck gives f.
                // getAdmobAppOpenId returns "" for f, so the blank id re-enters with both flags
                // set and the next screen opens.
                String idType = getAppOpenRecheckMappedId(appOpenAdType);
                if (idType != null && idType.trim().length() > 0) {
                    config.setSecondFallbackUsed(true);
                    logDebug("OnlyAdsCallMethod", "AppOpenAd: 3108");
                    loadAppOpenAd(activity, intent, getAdmobAppOpenId(activity, idType), idType);
                } else {
                    config.setSecondFallbackUsed(false);
                    logDebug("OnlyAdsCallMethod", "AppOpenAd: 3109");
                    startActivityDelayed(activity, intent);
                }
            } else {
                logDebug("OnlyAdsCallMethod", "AppOpenAd: 3110");
                startActivityDelayed(activity, intent);
            }
        } else {
            // Both flags are set before the mapped load, so if that load also fails the next call
            // takes the recheck branch instead of repeating the fail mapping.
            config.setFirstFallbackUsed(true);
            config.setSecondFallbackUsed(false);
            // getAppOpenFailMapping must be non-null here; an empty value or "0" skips the mapping
            // and opens the next screen.
            if (getConfig() != null && getConfig().getAppOpenFailMapping().trim().length() > 0 && !getConfig().getAppOpenFailMapping().equals("0")) {
                logDebug("OnlyAdsCallMethod", "AppOpenAd: 3105");
                String idType = getAppOpenFailMappedId(appOpenAdType);
                if (idType != null && idType.trim().length() > 0) {
                    logDebug("OnlyAdsCallMethod", "AppOpenAd: 3107");
                    loadAppOpenAd(activity, intent, getAdmobAppOpenId(activity, idType), idType);
                } else {
                    logDebug("OnlyAdsCallMethod", "AppOpenAd: 3106");
                    startActivityDelayed(activity, intent);
                }
            } else {
                logDebug("OnlyAdsCallMethod", "AppOpenAd: 3104");
                startActivityDelayed(activity, intent);
            }
        }
    }
}
