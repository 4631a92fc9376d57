/*
 * Base activity for the app's screens. Its onCreate builds a PrefsHelper into the static prefStore
 * and then picks a theme or a fullscreen window from the status bar height. The static isPurchased
 * reads the "ispurchase" value from that shared store, so some BaseActivity must have run onCreate
 * before it is called. It also provides the exit and no-internet dialogs, plus static helpers that
 * convert dp to pixels and test numeric text.
 */
package emicalculator.aa.gst.calculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.aspiration.gstcalculator.R;

import emicalculator.aa.gst.helper.PrefsHelper;
import emicalculator.ads.gst.manage.AdManager;

public class BaseActivity extends AppCompatActivity {
    /**
     * Stays 0 when the platform dimen is not found, and 0 always takes the fullscreen branch of
     * applyStatusBarTheme.
     */
    int statusBarHeight = 0;
    /**
     * Static and shared by every screen. Each activity's onCreate replaces it with a new helper on
     * the application context.
     */
    public static PrefsHelper prefStore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefStore = new PrefsHelper(getApplicationContext());
        // Runs before a subclass calls setContentView, because subclasses call super.onCreate
        // first. This lets setTheme take effect on the layout they inflate.
        applyStatusBarTheme();
    }

    public static int dpToPx(float dp) {
        // Uses the system display metrics, not the activity's. For example, densityDpi 480 gives a
        // factor of 3.0, so 24 dp rounds to 72 px.
        return Math.round(dp * (Resources.getSystem().getDisplayMetrics().densityDpi / 160.0f));
    }


    public static boolean isPurchased() {
        // Only the exact stored string "yes" counts as purchased. The check needs prefStore to
        // have been set by an onCreate.
        if (prefStore.getString("ispurchase").equals("yes")) {
            return true;
        }
        return false;
    }

    /**
     * True when the text parses as a number, so a field holding only "." or "," is refused before
     * the screens and the keyboard's panels parse it.
     */
    public static boolean isNumber(String text) {
        // Double.parseDouble also accepts forms such as "1e3", "NaN" and surrounding whitespace,
        // so these return true. A null argument throws NullPointerException, which this catch does
        // not handle.
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void showExitDialog() {


        final Dialog dialog = new Dialog(BaseActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bexit_app);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With both flags off, neither back nor an outside touch closes the dialog, so only its
        // three buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView btnRateApp = dialog.findViewById(R.id.btnRateApp);
        TextView btnCancel = dialog.findViewById(R.id.btnCancel);
        TextView btnExit = dialog.findViewById(R.id.btnExit);


        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel only closes the dialog unless the app is unpurchased and the config lists
                // trending apps. That is the same test MainActivity.onBackPressed uses, so from
                // the main screen Cancel then opens the trending screen.
                if (!BaseActivity.isPurchased() && AdManager.getConfig() != null &&
                        AdManager.getConfig().getTrendingApps() != null && AdManager.getConfig().getTrendingApps().length() > 0)
                    onBackPressed();
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();
                // Closes the main screen through its static instance, then this screen. This
                // depends on MainActivity having been created so that getInstance is not null.
                MainActivity.getInstance().finish();
                BaseActivity.this.finish();
            }
        });
        btnRateApp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                AdManager.openPlayStoreListing(BaseActivity.this, getPackageName());

            }
        });
        dialog.show();
    }

    public void applyStatusBarTheme() {
        // Looks up the platform's own "status_bar_height" dimen by name. A result of 0 means no
        // such resource.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            this.statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // A status bar taller than 24 dp gets the no-action-bar theme. Otherwise FLAG_FULLSCREEN
        // hides the status bar.
        if (this.statusBarHeight > dpToPx(24.0f)) {
            setTheme(R.style.AppTheme_NoActionBar);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Close finishes the given activity, which may differ from the activity hosting the dialog.
     */
    public void showNoInternetDialog(final Activity activity) {

        final Dialog dialog = new Dialog(BaseActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.no_internet_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);


        ImageView btnClose = dialog.findViewById(R.id.btnClose);


        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();

            }
        });

        dialog.show();
    }

}
