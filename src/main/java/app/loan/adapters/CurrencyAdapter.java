/*
 * Shows a list of currencies, each row with its symbol, name and code in the Exo2 Medium font.
 * Tapping a row stores its index under "position" and its symbol under "symbol" through
 * PrefsHelper, then finishes the hosting activity. The highlight on each bound row comes from the
 * adapter's own selectedPosition first and then from the stored "position". Because the stored
 * value is read with default 0, the first row is highlighted before any choice is saved.
 */
package app.loan.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspiration.gstcalculator.R;

import app.loan.models.Currency;
import emicalculator.aa.gst.helper.PrefsHelper;

import java.util.ArrayList;

public class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.CurrencyViewHolder> {


    protected Context context;

    /**
     * Starts at -1, which matches no row, so until a tap the highlight depends only on the stored
     * preference.
     */
    private int selectedPosition = -1;
    protected LayoutInflater inflater;
    ArrayList<Currency> currencies;

    /**
     * The context must be an Activity, because a row tap casts it to Activity in order to finish
     * it.
     */
    public CurrencyAdapter(Context context, ArrayList<Currency> currencies) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.currencies = currencies;
    }

    @Override
    public int getItemCount() {
        return currencies.size();
    }

    @Override
    public void onBindViewHolder(CurrencyViewHolder holder, final int position) {

        final PrefsHelper prefs = new PrefsHelper(context);
        Typeface exo2MediumFont = Typeface.createFromAsset(context.getAssets(), "fonts/Exo2-Medium.otf");

        holder.symbolView.setText(currencies.get(position).getSymbol());
        holder.nameView.setText(currencies.get(position).getName());
        holder.codeView.setText(currencies.get(position).getCode());

        holder.symbolView.setTypeface(exo2MediumFont);
        holder.nameView.setTypeface(exo2MediumFont);
        holder.codeView.setTypeface(exo2MediumFont);

        holder.listLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedPosition = position;

                // The schedule and saved-loan adapters read this same "position" key, and a value
                // of 3 makes them use FormatUtils.formatIndian instead of formatWestern.
                prefs.putInt("position", position);
                prefs.putString("symbol", currencies.get(position).getSymbol());
                // The rebind updates the highlight for the new row, although the activity is
                // finished right after.
                notifyDataSetChanged();

                ((Activity) context).finish();


            }
        });


        // highlight the row just tapped, or else the one saved in preferences
        if (selectedPosition == position) {
            holder.listLayout.setBackgroundColor(context.getResources().getColor(R.color.currency_bg));
        } else {

            // Passing 0 as the default means the first row is highlighted when nothing has been
            // saved yet.
            if (prefs.getInt("position", 0) == position) {

                holder.listLayout.setBackgroundColor(context.getResources().getColor(R.color.currency_bg));

            } else {

                // Every branch sets a colour because a recycled row view keeps the background of
                // the item it showed before.
                holder.listLayout.setBackgroundColor(context.getResources().getColor(R.color.transprent));

            }
        }

    }

    @Override
    public CurrencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row layout params from the RecyclerView without
        // attaching it, which RecyclerView requires.
        View view = inflater.inflate(R.layout.currency_list_item, parent, false);
        return new CurrencyViewHolder(view);
    }

    class CurrencyViewHolder extends RecyclerView.ViewHolder {
        TextView symbolView;
        TextView nameView;
        TextView codeView;
        LinearLayout listLayout;

        public CurrencyViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            symbolView = itemView.findViewById(R.id.tv_symbol);
            codeView = itemView.findViewById(R.id.tv_code);
            listLayout = itemView.findViewById(R.id.lly_list);
        }
    }

}
