/*
 * Grid of promoted apps with two modes chosen by the AdManager.fromGiftExtra flag. With the flag
 * set it lists gift apps and shows a back button. Otherwise it lists trending apps and shows a
 * close button that opens the exit dialog. Both modes then call
 * AdManager.showNativeSequenceAdIfNeeded.
 */
package emicalculator.aa.gst.trendingapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspiration.gstcalculator.R;

import emicalculator.aa.gst.calculator.BaseActivity;
import emicalculator.ads.gst.manage.AdManager;

public class iTrendingAppScreen extends BaseActivity {
    private RecyclerView recyclerView;
    TrendingAppAdapter adapter;
    protected ImageView backButton;
    private ImageView closeButton;

    private void initViews() {

        backButton = findViewById(R.id.btnBack);
        closeButton = findViewById(R.id.btnClose);
        recyclerView = findViewById(R.id.recyclerView);
        // Only one of the two buttons is visible at a time. The same flag later picks the list in
        // loadApps, so the visible button matches the list shown.
        if (getIntent().getBooleanExtra(AdManager.fromGiftExtra, false)) {
            closeButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
    }


    public void loadApps() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TrendingAppAdapter(this);
        recyclerView.setAdapter(adapter);

        if (getIntent().getBooleanExtra(AdManager.fromGiftExtra, false))
            adapter.setApps(AdManager.config.getGiftApps());
        else
            adapter.setApps(AdManager.config.getTrendingApps());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.btrading_activity);

        initViews();
        loadApps();

        // The listener is attached after initViews, where closeButton is looked up; before that
        // call the field is still null.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        AdManager.showNativeSequenceAdIfNeeded(this, false);

    }

}
