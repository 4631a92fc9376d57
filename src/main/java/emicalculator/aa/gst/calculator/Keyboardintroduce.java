/*
 * Shows a static intro screen: it loads the keyboardintro layout, shows a native ad, sets the Exo2
 * SemiBold font on two labels, and routes both the back arrow and the system back key through
 * ActivityNavigator.
 */
package emicalculator.aa.gst.calculator;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspiration.gstcalculator.R;

import emicalculator.ads.gst.manage.ActivityNavigator;
import emicalculator.ads.gst.manage.AdManager;

public class Keyboardintroduce extends BaseActivity {
    ImageView backKeyView;
    TextView gstKeyboardView, insKeyboardView;
    @Override
    public void onBackPressed() {
        ActivityNavigator.goBack(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboardintro);
        // Same ad choice as the GST screen: preload only when the trimmed flag is exactly "1",
        // otherwise use the sequence ad.
        if (AdManager.getConfig() != null && AdManager.getConfig().getIsPreloadNativeAds() != null && AdManager.getConfig().getIsPreloadNativeAds().trim().length() > 0 && AdManager.getConfig().getIsPreloadNativeAds().trim().equals("1")) {
            AdManager.showNativeAdIfNeeded(this, true);
        } else {
            AdManager.showNativeSequenceAdIfNeeded(this, true);
        }
        gstKeyboardView = findViewById(R.id.gstkeyboard);
        insKeyboardView = findViewById(R.id.inskeyboard);
        backKeyView = findViewById(R.id.back_key);
        Typeface exoSemiBold = Typeface.createFromAsset(getAssets(), "fonts/Exo2-SemiBold.otf");
        gstKeyboardView.setTypeface(exoSemiBold);
        insKeyboardView.setTypeface(exoSemiBold);
        backKeyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
