/*
 * Fills an expandable list with a loan schedule grouped by year: each group is a YearGroup and
 * each child is one of its LoanRow months. A header shows a year derived from the group index, the
 * year's principal and interest, and the balance of its last month. A child shows the month name
 * plus principal, interest and balance. Minus signs are stripped from every amount, and text
 * shrinks as strings grow longer. The saved "position" preference picks FormatUtils.formatIndian
 * when it is 3 and formatWestern otherwise. Only getGroupView creates prefs, so a group header has
 * to be drawn before any child view.
 */
package app.loan.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspiration.gstcalculator.R;

import app.loan.models.LoanRow;
import app.loan.models.YearGroup;

import emicalculator.aa.gst.helper.FormatUtils;
import emicalculator.aa.gst.helper.PrefsHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LoanScheduleAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Supplies the group count, every header value and, through each group's rows, every child
     * value.
     */
    private ArrayList<YearGroup> groups;
    private ArrayList<LoanRow> months;
    /**
     * Stays null until the first getGroupView call, which getChildView relies on when it reads it.
     */
    private PrefsHelper prefs;

    List<String> groupTitles=new ArrayList<String>();
    private Typeface headerFont;
    private Typeface itemFont;

    public LoanScheduleAdapter(Context context, ArrayList<YearGroup> groups, ArrayList<LoanRow> months, ArrayList<String> groupTitles) {
        this.context = context;
        this.groups = groups;
        this.months = months;
        this.groupTitles=groupTitles;
        headerFont = Typeface.createFromAsset(context.getAssets(), "fonts/Exo2-SemiBold.otf");
        itemFont = Typeface.createFromAsset(context.getAssets(), "fonts/Exo2-SemiBold.otf");
    }

    private int position = 0;
    int totalPrincipal = 0;
    int runningPrincipal = 0;
    /**
     * These three totals are recomputed from zero for each header, so values never carry from one
     * year to the next.
     */
    long groupPrincipal = 0;
    long groupInterest = 0;
    long groupBalance = 0;

    public Object getChild(int groupPosition, int childPosition) {
        return months.get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        String principal = "";
        String month = "";
        String balance = "";
        String interest = "";

        // The view is inflated once and then reused; with a null parent, the layout's root params
        // are not applied.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }

        TextView monthTextView = convertView.findViewById(R.id.lblListItem);
        TextView balanceTextView = convertView.findViewById(R.id.tv_balance);
        TextView interestTextView = convertView.findViewById(R.id.tv_interest);
        TextView principalTextView = convertView.findViewById(R.id.tv_principal);

        groupPrincipal=0;

        // Assumes twelve months per group, e.g. group 2 and child 5 give 2*12+5 = 29; the value is
        // only logged.
        position = (groupPosition*12)+childPosition;
        Log.e("ExpandableListAdapter", "position: "+position);


        totalPrincipal=runningPrincipal+totalPrincipal;
        runningPrincipal = totalPrincipal;



        Log.e("ExpandableListAdapter", "TotalPrincipal: "+totalPrincipal+" at"+position);



        try {
            month = groups.get(groupPosition).getRows().get(childPosition).getMonth();
            // Removing "-" shows magnitudes, e.g. "-1500.25" becomes "1500.25".
            principal = groups.get(groupPosition).getRows().get(childPosition).getPrincipal().replace("-", "");
            interest = groups.get(groupPosition).getRows().get(childPosition).getInterest().replace("-", "");
            balance = groups.get(groupPosition).getRows().get(childPosition).getBalance().replace("-", "");

        } catch (IndexOutOfBoundsException e) {
            // a missing row leaves the remaining values empty
        }


        monthTextView.setText(month);
        monthTextView.setTypeface(itemFont);
        // 10 to 14 characters get size 8, 15 or more size 6; shorter amounts get the layout's 12
        // back, since a recycled row may have been shrunk.
        if (balance.length() >= 10) {

            if (balance.length() >= 15) {
                balanceTextView.setTextSize(6);

            } else {
                balanceTextView.setTextSize(8);
            }
        } else {
            balanceTextView.setTextSize(12);
        }


        // Same thresholds as the balance: "1234567.89" has 10 characters and gets size 8.
        if (principal.length() >= 10) {

            if (principal.length() >= 15) {
                principalTextView.setTextSize(6);

            } else {
                principalTextView.setTextSize(8);

            }
        } else {
            principalTextView.setTextSize(12);
        }
        // Interest follows the same 10 and 15 character thresholds.
        if (interest.length() >= 10) {

            if (interest.length() >= 10) {

                if (interest.length() >= 15) {
                    interestTextView.setTextSize(6);

                } else {
                    interestTextView.setTextSize(8);
                }
            }
        } else {
            interestTextView.setTextSize(12);
        }


        // the currency at index 3 uses its own number format
        if (prefs.getInt("position", 0) == 3) {

            // Any exception is printed, and the setText calls after the failing one in this block
            // are skipped.
            try {
                principalTextView.setText(FormatUtils.formatIndian(principal));
                principalTextView.setTypeface(itemFont);
                interestTextView.setText(FormatUtils.formatIndian(interest));
                interestTextView.setTypeface(itemFont);
                // The formatted balance is stripped of "-" a second time, after formatting.
                balanceTextView.setText(FormatUtils.formatIndian(balance).replace("-", ""));
                balanceTextView.setTypeface(itemFont);
            } catch (Exception c) {
                c.printStackTrace();
            }


        } else {


            try {
                principalTextView.setText(FormatUtils.formatWestern(principal));
                principalTextView.setTypeface(itemFont);
                interestTextView.setText(FormatUtils.formatWestern(interest));
                interestTextView.setTypeface(itemFont);
                balanceTextView.setText(FormatUtils.formatWestern(balance).replace("-", ""));
                balanceTextView.setTypeface(itemFont);
            } catch (Exception c) {
                c.printStackTrace();
            }


        }
        Log.e("ExpandableListAdapter", "getChildView: "+childPosition);

        return convertView;
    }

    /**
     * Counts rows from the group's own list, not from months.
     */
    public int getChildrenCount(int groupPosition) {

        return groups.get(groupPosition).getRows().size();




    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

         // The helper is created here, before any child reads prefs.
         prefs = new PrefsHelper(context);


        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        TextView groupPrincipalView = convertView.findViewById(R.id.tv_principal);

        TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(headerFont);

        LinearLayout listLayout = convertView.findViewById(R.id.lly_header);

        ImageView plusImage = convertView.findViewById(R.id.iv_plus);
        TextView balanceTextView = convertView.findViewById(R.id.tv_balance);
        TextView interestTextView = convertView.findViewById(R.id.tv_interest);
        // The totals are reset because these fields are shared by every call.
        groupPrincipal=0;
        groupBalance=0;
        groupInterest=0;


        try {
            // A float added into a long with += is truncated, e.g. "1234.75" adds 1234. Only the
            // balance has commas removed, so principal and interest must arrive as plain numbers.
            groupPrincipal+= Float.valueOf(groups.get(groupPosition).getPrincipal().replace("-",""));
            groupInterest+=Double.parseDouble(groups.get(groupPosition).getInterest().replace("-",""));
            // the year's closing balance is the balance of its last month
            groupBalance+=Float.valueOf(groups.get(groupPosition).getRows().get(groups.get(groupPosition).getRows().size()-1).getBalance().replace("-","").replace(",",""));

        } catch (IndexOutOfBoundsException e) {
            // an empty year keeps the balance at zero
        }

        // Measured on the long's digits: 1234567890 has 10 characters and gets size 8.
        if (String.valueOf(groupPrincipal).length() >= 10) {

            if (String.valueOf(groupPrincipal).length() >= 15) {
                groupPrincipalView.setTextSize(6);

            } else {
                groupPrincipalView.setTextSize(8);

            }
        }
        if (String.valueOf(groupInterest).length() >= 10) {

            if (String.valueOf(groupInterest).length() >= 15) {
                interestTextView.setTextSize(6);

            } else {
                interestTextView.setTextSize(8);
            }
        }
        if (String.valueOf(groupBalance).length() >= 10) {

            if (String.valueOf(groupBalance).length() >= 15) {
                balanceTextView.setTextSize(6);

            } else {
                balanceTextView.setTextSize(8);
            }
        }


        final String header = groups.get(groupPosition).getTitle();

        // Group 0 shows the current year, group 1 the next year, and so on.
        String startyear=String.valueOf(LoanScheduleAdapter.getYearOffset(groupPosition));
        Log.e("ExpandableListAdapter", "getGroupView: "+groupPosition);

        lblListHeader.setText(startyear);
        groupPrincipalView.setTypeface(headerFont);


        // Same formatter choice as in getChildView, applied to the totals converted to strings.
        if (prefs.getInt("position", 0) == 3) {

            groupPrincipalView.setText(FormatUtils.formatIndian(String.valueOf(groupPrincipal)));
            interestTextView.setText(FormatUtils.formatIndian(String.valueOf(groupInterest)));
            interestTextView.setTypeface(headerFont);
            balanceTextView.setText(FormatUtils.formatIndian(String.valueOf(groupBalance)).replace("-",""));
            balanceTextView.setTypeface(headerFont);

        } else {
            groupPrincipalView.setText(FormatUtils.formatWestern(String.valueOf(groupPrincipal)));
            interestTextView.setText(FormatUtils.formatWestern(String.valueOf(groupInterest)));
            interestTextView.setTypeface(headerFont);
            balanceTextView.setText(FormatUtils.formatWestern(String.valueOf(groupBalance)).replace("-",""));
            balanceTextView.setTypeface(headerFont);

        }


        // Both the background colour and the plus or minus icon follow the expansion state.
        if (isExpanded) {
            convertView.setBackgroundResource(R.color.list_show_back);
            plusImage.setImageResource(R.drawable.minus);
        } else {

            convertView.setBackgroundResource(R.color.list_back);
            plusImage.setImageResource(R.drawable.plus);
        }


        return convertView;
    }

    /**
     * Adds offset years to the current date, formats only the year as "yyyy" and parses it back to
     * an int, so an offset of 2 gives the current year plus two.
     */
    public static int getYearOffset(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, offset);
        DateFormat df = new SimpleDateFormat("yyyy");
        int year = Integer.parseInt(df.format(calendar.getTime()));
        return year;
    }

    /**
     * Ids are only positions, so they are not stable across data changes.
     */
    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    Calendar date ;
    SimpleDateFormat month_date;

    {
        date = Calendar.getInstance();
        month_date = new SimpleDateFormat("MMMM");
        String month_name = month_date.format(date.getTime());
    }


}
