/*
 * Binds a JSON array of promoted apps to grid cells. Each cell shows the app name, loads its icon
 * with Glide, pulses the icon and opens the app's Play Store listing when tapped. The array starts
 * empty, and setApps replaces it and refreshes the whole grid.
 */
package emicalculator.aa.gst.trendingapp;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspiration.gstcalculator.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import emicalculator.ads.gst.manage.AdManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrendingAppAdapter extends RecyclerView.Adapter<TrendingAppAdapter.ViewHolder> {

    protected Activity activity;
    private JSONArray apps = new JSONArray();

    public TrendingAppAdapter(Activity activity) {
        this.activity = activity;
    }

    private void pulse(View view) {
        // Fades between 20% and full opacity over 1000 ms in each direction after a 100 ms delay
        // and reverses without end, so one full fade out and back takes 2 seconds.
        Animation animation = new AlphaAnimation(0.2f, 1.0f);
        animation.setDuration(1000);
        animation.setStartOffset(100);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        // setApps stores whatever it is given, so a null array counts as zero rows.
        return apps == null ? 0 : apps.length();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            final JSONObject app = (JSONObject) apps.get(position);
            if (app != null) {
                holder.title.setText(app.optString("app_name"));
                holder.title.setSelected(true);

                // The icon URL joins, in this order, the stored "BASE_URL" preference (empty if
                // unset), the half_url string resource and the entry's "app_icon" value.
                RequestBuilder iconRequest = Glide.with(activity)
                        .load(AdManager.getPrefString(activity, "BASE_URL", "") + activity.getResources().getString(R.string.half_url) + app.optString("app_icon")).centerCrop();


                iconRequest.into(holder.logo);
                pulse(holder.logo);

                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // optString returns an empty string when "app_id" is absent, so the
                        // listing call then receives "".
                        AdManager.openPlayStoreListing(activity, app.optString("app_id"));
                    }
                });
            }
        } catch (Exception e) {
            // A failed lookup or a non-object entry lands here and the row is left unbound. A
            // recycled holder then keeps the previous row's text, icon and click handler.
            Log.e("TrendingAppAdapter", "onBindViewHolder: ");
        }

    }

    @Override
    public TrendingAppAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.btrading_grid_row, parent, false);
        return new TrendingAppAdapter.ViewHolder(v);
    }

    public void setApps(JSONArray apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView title;
        RelativeLayout container;

        ViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.imgAppLogo);
            title = view.findViewById(R.id.txtAppTitle);
            container = view.findViewById(R.id.main);

        }
    }
}
