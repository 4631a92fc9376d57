package emicalculator.aa.gst.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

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
        String s = value.replace(",", "").trim();
        if (s.indexOf('E') >= 0) {
            try {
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
            fraction = s.substring(dot).matches("\\.0+") ? "" : s.substring(dot);
            s = s.substring(0, dot);
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            out.append(s.charAt(i));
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

    public static String formatIndianNumber(String value) {
        return formatIndian(value);
    }

    public static String formatLocalized(String value) {
        return formatIndian(value);
    }

    public static String formatRegional(String value) {
        return formatIndian(value);
    }

    public static String formatRupees(String value) {
        return formatIndian(value);
    }

    public static String formatAmount(String value) {
        return formatIndian(value);
    }

    public static String formatAmountAlternate(String value) {
        return formatIndian(value);
    }

    public static String formatPlain(String value) {
        return formatIndian(value);
    }

    // Western grouping: "106620" -> "106,620".
    public static String formatWestern(String value) {
        return group(value, false);
    }

    public static String formatNumber(String value) {
        return formatWestern(value);
    }

    public static String formatDefault(String value) {
        return formatWestern(value);
    }

    public static String formatStandard(String value) {
        return formatWestern(value);
    }

    public static String formatDollars(String value) {
        return formatWestern(value);
    }

    public static String formatAmountDefault(String value) {
        return formatWestern(value);
    }

    public static String formatCurrency(String value) {
        return formatWestern(value);
    }

    // Western words: 150000 -> "One Hundred Fifty Thousand".
    public static String toWords(int number) {
        return NumberToWords.western(number);
    }

    public static String numberToWords(int number) {
        return toWords(number);
    }

    public static String toWordsFormatted(int number) {
        return toWords(number);
    }

    public static String toDollarWords(int number) {
        return toWords(number);
    }

    public static String getCurrencySymbol(String currencyCode) {
        return Currency.getInstance(currencyCode).getSymbol(Locale.US);
    }

    // Captures the window of the view as a PNG under Pictures/Screenshots and shares it, as
    // Activity_gst.captureView/saveBitmap/shareImage do.
    public static void share(View view, Activity activity) {
        try {
            View rootView = view.getRootView();
            Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
            rootView.draw(new Canvas(bitmap));
            File folder = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Screenshots");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, "Screeshot.png");
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
            Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            activity.startActivity(Intent.createChooser(intent, "Share Screenshot"));
        } catch (Exception e) {
            Log.e("FormatUtils", "share: " + e);
        }
    }

    public static void shareScreen(View view, Activity activity) {
        share(view, activity);
    }

    public static void shareView(View view, Activity activity) {
        share(view, activity);
    }

    public static void shareScreenshot(View view, Activity activity) {
        share(view, activity);
    }

    // Sizes the list to its content (groups, plus children of expanded groups) so that it does
    // not scroll inside its parent ScrollView.
    public static void refreshList(ExpandableListView listView) {
        ExpandableListAdapter adapter = listView.getExpandableListAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            View groupItem = adapter.getGroupView(i, false, null, listView);
            groupItem.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            if (listView.isGroupExpanded(i)) {
                for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                    View listItem = adapter.getChildView(i, j, false, null, listView);
                    listItem.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = totalHeight + listView.getDividerHeight() * (adapter.getGroupCount() - 1);
        if (height < 10) {
            height = 200;
        }
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static void scrollToEnd(ExpandableListView listView) {
        refreshList(listView);
    }

    public static void adjustListHeight(ExpandableListView listView) {
        refreshList(listView);
    }

    public static void expandAll(ExpandableListView listView) {
        refreshList(listView);
    }
}
