/*
 * Formats numbers for display, grouping digits in the Indian or Western style and spelling them as
 * words, and shares a picture of the screen. The share runs as one chain: captureView draws the
 * root view into a bitmap, saveBitmap writes it as a PNG under the app's external pictures folder,
 * and shareImage offers that file through a FileProvider URI in a share chooser. Every failure in
 * that chain is caught and only printed or logged, so the caller gets no signal.
 */
package emicalculator.aa.gst.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

public class FormatUtils {

    // Digit grouping. Input may carry commas, a leading "-", a fraction ("106620.0", "12.")
    // or be empty; a whole number loses its ".0", any other fraction is kept as given. Output uses ',' and '.' whatever the locale.
    private static String group(String value, boolean indian) {
        if (value == null) {
            return "";
        }
        // Commas are stripped first, so already grouped text is regrouped instead of gaining extra
        // commas.
        String s = value.replace(",", "").trim();
        if (s.indexOf('E') >= 0) {
            try {
                // Scientific notation such as "1.2E5" becomes "120000" before grouping; text that
                // BigDecimal rejects is returned exactly as given.
                s = new BigDecimal(s).toPlainString();
            } catch (NumberFormatException e) {
                return value;
            }
        }
        String sign = "";
        if (s.startsWith("-")) {
            sign = "-";
            s = s.substring(1);
        }
        String fraction = "";
        int dot = s.indexOf('.');
        if (dot >= 0) {
            // Trace: "106620.0" gives an empty fraction, "12.50" keeps ".50", and "12." keeps "."
            // because the pattern needs at least one zero.
            fraction = s.substring(dot).matches("\\.0+") ? "" : s.substring(dot);
            s = s.substring(0, dot);
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            out.append(s.charAt(i));
            // left is the number of digits after position i. A comma follows when left is 3, then
            // every 2 more for Indian or every multiple of 3 for Western. Trace for "106620":
            // Indian adds commas at left 5 and 3, giving "1,06,620"; Western adds one only at left
            // 3, giving "106,620".
            int left = s.length() - 1 - i;
            if (left == 3 || (left > 3 && (indian ? (left - 3) % 2 == 0 : left % 3 == 0))) {
                out.append(',');
            }
        }
        return sign + out + fraction;
    }

    // Indian grouping: "106620" -> "1,06,620".
    public static String formatIndian(String value) {
        return group(value, true);
    }

    // Western grouping: "106620" -> "106,620".
    public static String formatWestern(String value) {
        return group(value, false);
    }

    // Western words: 150000 -> "One Hundred Fifty Thousand".
    public static String toWords(int number) {
        return NumberToWords.western(number);
    }

    public static String getCurrencySymbol(String currencyCode) {
        // Taking the symbol in the US locale keeps it the same whatever the device language; an
        // unknown code makes Currency.getInstance throw IllegalArgumentException.
        return Currency.getInstance(currencyCode).getSymbol(Locale.US);
    }

    // Screenshot share of the calculator screens: Activity_gst's capture, save and share, moved
    // here so that every screen shares the same way.
    public static void share(View view, Activity activity) {
        // The whole capture, save and share happens inside captureView; the bitmap it returns is
        // dropped here.
        captureView(view, activity);
    }

    public static Bitmap captureView(View view, Activity activity) {
        //Create a Bitmap with the same dimensions
        View rootView = view.getRootView();
        // The drawing cache is on only long enough to build the bitmap, then turned off again.
        rootView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());   //from the rootview.
        rootView.setDrawingCacheEnabled(false);
        // Each capture writes the same file name, so a new screenshot replaces the last one.
        saveBitmap(activity, bitmap, "Screeshot.png");
        return bitmap;
    }

    public static void shareImage(Activity activity, File file) {
        // getUriForFile needs a FileProvider declared with this exact authority, the package name
        // plus ".provider"; if none matches it throws, and the catch below only logs it.
        String authority = activity.getPackageName() + ".provider";
        try {

            Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), authority, file);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            activity.startActivity(Intent.createChooser(shareIntent, "Share Screenshot"));
        } catch (Exception e) {
            Log.e("Activity_gst", "shareImage: " + e);

        }
    }

    public static void saveBitmap(Activity activity, Bitmap bitmap, String imageName) {
        String folderPath = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + "Screenshots";
        File folder = new File(folderPath);
        if (!folder.exists())
            folder.mkdir();
        File imageFile = new File(folderPath, imageName);
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 85 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
            // The share starts only after the file is flushed and closed; an error while writing
            // skips the share.
            shareImage(activity, imageFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
