/*
 * Shows dictionary entries in a RecyclerView with a text filter and rows that toggle a detail
 * section on click. The constructor makes the full list and the static visible list the same
 * object. The Filter builds matches from the full list off the UI thread, and publishResults swaps
 * the visible list and redraws. getItemCount and onBindViewHolder both read the visible list, so
 * it changes only through publishResults or a new adapter.
 */
package emicalculator.offlinedictionarydemo;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.aspiration.gstcalculator.R;

import java.util.ArrayList;

/**
 * Adapter whose rows each keep their own expand flag.
 */
public class DictionaryAdapter extends RecyclerView.Adapter<DictionaryAdapter.ViewHolder> implements Filterable {

    private Context context;
    private ArrayList<DictionaryEntry> allEntries;
    /**
     * Static, so every adapter instance shares it; each constructor and each published filter
     * result replaces it.
     */
    public static ArrayList<DictionaryEntry> visibleEntries;

    /**
     * The full and visible lists start as one object, so a caller that later clears or refills the
     * passed list changes what is shown.
     */
    public DictionaryAdapter(Context context, ArrayList<DictionaryEntry> entries) {
        this.context = context;
        this.allEntries = entries;
        visibleEntries = entries;
    }

    @Override
    public int getItemCount() {
        return visibleEntries.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                ArrayList<DictionaryEntry> matches;

                // An empty query returns the full list itself, not a copy, which restores every
                // entry.
                if (charString.isEmpty()) {

                    matches = allEntries;
                } else {

                    ArrayList<DictionaryEntry> filteredList = new ArrayList<>();

                    // match on description or HSN code
                    for (DictionaryEntry entry : allEntries) {

                        // A case-insensitive substring test; HSN is checked only when the
                        // description fails, so each entry is added at most once. Example: query
                        // "tea" matches description "Green Tea" whatever its HSN.
                        if (entry.getDescription().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(entry);
                        } else {
                            if (entry.getHsn().toLowerCase().contains(charString.toLowerCase())) {

                                filteredList.add(entry);
                            }
                        }

                    }

                    // Kept local on the worker thread. Only publishResults, on the UI thread,
                    // replaces the list that the rows are bound from.
                    matches = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread; the cast holds because performFiltering always stores an
                // ArrayList.
                visibleEntries = (ArrayList<DictionaryEntry>) filterResults.values;

                // refresh the list with filtered data
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The meaning and description views both receive the description text.
        holder.hsnText.setText(visibleEntries.get(position).getHsn());
        holder.meaningText.setText(visibleEntries.get(position).getDescription());
        holder.descriptionText.setText(visibleEntries.get(position).getDescription());

        holder.typeText.setText(visibleEntries.get(position).getType());
        holder.rateText.setText(visibleEntries.get(position).getRate());


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sqlite_view_row, parent, false);
        // The typeface is created for every new view holder.
        final Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Exo2-Medium.otf");


        final ViewHolder holder = new ViewHolder(view);

        holder.hsnText.setTypeface(myTypeface);
        holder.meaningText.setTypeface(myTypeface);
        holder.descriptionText.setTypeface(myTypeface);
        holder.typeText.setTypeface(myTypeface);
        holder.rateText.setTypeface(myTypeface);

        // The listener belongs to the holder, not to a position, and onBindViewHolder never resets
        // the flag or the layout, so the toggle state follows the holder into whichever row it is
        // bound to next.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // While the flag is false a click hides the detail and sets the flag; the next
                // click shows it and clears the flag. The 100 ms alpha animations run while
                // visibility changes at once.
                if (!holder.expanded) {
                    holder.expandableLayout.animate().alpha(0f).setDuration(100);
                    holder.expandableLayout.setVisibility(View.GONE);

                    holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.list_back));

                    holder.expandIcon.setImageResource(R.drawable.down_right);
                    holder.expanded = true;
                } else {
                    holder.expandableLayout.setVisibility(View.VISIBLE);
                    holder.expandableLayout.animate().alpha(1f).setDuration(100);
                    holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.list_show_back));
                    holder.expandIcon.setImageResource(R.drawable.down);
                    holder.expanded = false;
                }


            }

        });


        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Starts false for each new holder; only the click listener changes it.
         */
        Boolean expanded = false;
        CardView cardView;
        RelativeLayout expandableLayout;

        TextView hsnText, meaningText, descriptionText, typeText, rateText;
        ImageView expandIcon;


        public ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv);
            expandableLayout = itemView.findViewById(R.id.expandableLayout);
            hsnText = itemView.findViewById(R.id.hsn);
            descriptionText = itemView.findViewById(R.id.description);
            rateText = itemView.findViewById(R.id.rate);
            typeText = itemView.findViewById(R.id.type);
            meaningText = itemView.findViewById(R.id.meaningtext);
            expandIcon = itemView.findViewById(R.id.iv_expand);
        }


    }

}
