/*
 * Start screen that shows a three-column grid of trending apps from the ad configuration, plus
 * native ads. Its start button does not open MainActivity directly. It hands an intent for
 * MainActivity, with AdManager.finishScreenExtra set, to AdManager.openFullscreenOrNext.
 */
package emicalculator.aa.gst.trendingapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspiration.gstcalculator.R;

import emicalculator.aa.gst.calculator.BaseActivity;
import emicalculator.aa.gst.calculator.MainActivity;
import emicalculator.ads.gst.manage.AdManager;

public class ISplashScreen extends BaseActivity {
    private RecyclerView recyclerView;
    private TextView startButton;
    TrendingAppAdapter adapter;

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        startButton = findViewById(R.id.btnStartApp);

    }

    public void loadApps() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TrendingAppAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setApps(AdManager.config.getTrendingApps());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.btranding_splash_activity);

        // initViews must run after setContentView, because findViewById needs the layout. It must
        // also run before loadApps, which uses the recycler view that initViews finds.
        initViews();
        AdManager.showNativeSequenceAdIfNeeded(this, false);
        // The extra native ad call runs only when the config exists and its preload-native-ads
        // value, trimmed, equals "1". An absent or blank value skips it.
        if (AdManager.getConfig() != null && AdManager.getConfig().getIsPreloadNativeAds() != null && AdManager.getConfig().getIsPreloadNativeAds().trim().length() > 0&& AdManager.getConfig().getIsPreloadNativeAds() != null && AdManager.getConfig().getIsPreloadNativeAds().trim().equals("1") ) {
            AdManager.showNativeAdIfNeeded(this, false);
        }

        loadApps();

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ISplashScreen.this, MainActivity.class);
                intent.putExtra(AdManager.finishScreenExtra, true);
                AdManager.openFullscreenOrNext(ISplashScreen.this, intent);
            }
        });

    }


}
