/*
 * Lists saved loans, each row showing its name, principal text and EMI. Tapping a row saves its
 * index and opens ActivityLoanProfileDetail through AdManager.openFullscreenOrNext, passing the
 * loan's fields as extras. The delete area opens a PrettyDialog, and confirming it removes the
 * loan from the shared list. It then rewrites the JSON under "list" in SharedPreferences "MYPREF",
 * resets reminders and installs a fresh adapter in ActivityLoanProfile's static recyclerView.
 * Finally it broadcasts a package-named action.
 */
package app.loan.adapters;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspiration.gstcalculator.R;

import com.google.gson.Gson;

import app.loan.models.Loan;

import emicalculator.aa.gst.calculator.ActivityLoanProfile;
import emicalculator.aa.gst.calculator.ActivityLoanProfileDetail;
import emicalculator.aa.gst.helper.AppState;
import emicalculator.aa.gst.helper.FormatUtils;
import emicalculator.aa.gst.helper.PrefsHelper;
import emicalculator.ads.gst.manage.AdManager;
import emicalculator.aa.gst.reminderServices.AlarmReceiver;
import emicalculator.aa.gst.reminderServices.BootReceiver;

import java.util.List;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class SavedLoanAdapter extends RecyclerView.Adapter<SavedLoanAdapter.LoanViewHolder> {

    /**
     * The caller's list itself, not a copy, so a deletion here also changes the list the caller
     * holds and the one handed to the replacement adapter.
     */
    List<Loan> loans;
    /**
     * Replaced on every bind by the item view's context, which the click handler casts to
     * Activity.
     */
    Context context;
    Typeface semiBoldFont;
    /**
     * The fonts and prefs are set on each bind; the delete dialog reads semiBoldFont from
     * whichever bind ran last.
     */
    private Typeface font;
    private PrefsHelper prefs;

    public SavedLoanAdapter(List<Loan> loans, Context context) {
        this.loans = loans;
        this.context = context;
    }

    @Override
    public LoanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.save_item, parent, false);
        return new LoanViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LoanViewHolder holder, final int position) {


        final Loan loan = loans.get(position);

        context = holder.itemView.getContext();
        prefs = new PrefsHelper(context);
        font = Typeface.createFromAsset(context.getAssets(), "fonts/Exo2-Medium.otf");
        semiBoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/Exo2-SemiBold.otf");


        holder.loanNameView.setTypeface(semiBoldFont);
        holder.principalView.setTypeface(font);
        holder.emiView.setTypeface(font);
        holder.amountView.setTypeface(font);
        holder.emiAmountView.setTypeface(font);


        // Commas are removed before parsing, so "12,345.50" gives 12345.5; any other non-numeric
        // text throws NumberFormatException.
        Float parsedEmi = Float.valueOf(loans.get(position).getEmi().replace(",", ""));
        Float amount = Float.valueOf(loans.get(position).getAmount().replace(",", ""));

        // Long principal texts shrink: 10 to 20 characters get size 8, 21 or more get size 7.
        // Shorter ones get the layout's 15 back, as a recycled view may hold a smaller size.
        if (loan.getPrincipal().length() >= 10) {

            if (loan.getPrincipal().length() >= 21) {

                holder.principalView.setTextSize(7);

            } else {
                holder.principalView.setTextSize(8);
            }

        } else {
            holder.principalView.setTextSize(15);
        }


        // The EMI view's size depends on the amount's float string, e.g. 250000 becomes
        // "250000.0", which has 8 characters and gets size 15.
        if (String.valueOf(amount).length() >= 13) {


            holder.emiView.setTextSize(8);
        } else {
            holder.emiView.setTextSize(15);
        }


        holder.loanNameView.setText(loans.get(position).getLoanName());
        holder.principalView.setText(loan.getPrincipal());

        if (prefs.getInt("position", 0) == 3) {

            // The value goes from Float to String to Double to long, so the fraction is dropped:
            // 12345.67 shows as 12345.
            holder.emiView.setText(FormatUtils.formatIndian(String.valueOf(Double.valueOf(String.valueOf(parsedEmi)).longValue())));
        } else {
            holder.emiView.setText(FormatUtils.formatIndian(String.valueOf(Double.valueOf(String.valueOf(parsedEmi)).longValue())));
        }


        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the tapped index under AppState.SELECTED_LOAN before navigating.
                prefs.putInt(AppState.SELECTED_LOAN, position);

                Intent i = new Intent(context, ActivityLoanProfileDetail.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Money extras are sent as formatted strings with the fraction dropped, in the
                // same way as the EMI shown in the row.
                i.putExtra(AppState.EXTRA_AMOUNT, String.valueOf(String.valueOf(FormatUtils.formatIndian(String.valueOf(Double.valueOf(loan.getAmount().replace(",", "")).longValue())))));
                i.putExtra(AppState.EXTRA_TOTAL_INTEREST, FormatUtils.formatIndian(String.valueOf(Double.valueOf(String.valueOf(loan.getTotalInterest().replace(",", ""))).longValue())));
                i.putExtra(AppState.EXTRA_EMI, FormatUtils.formatIndian(String.valueOf(Double.valueOf(loan.getEmi().replace(",", "")).longValue())));
                i.putExtra(AppState.EXTRA_TOTAL_PAYMENT, FormatUtils.formatIndian(String.valueOf(Double.valueOf(loan.getTotalPayment().replace(",", "")).longValue())));
                i.putExtra(AppState.EXTRA_INTEREST, loan.getInterestRate());
                i.putExtra(AppState.EXTRA_TENURE, loan.getTenure());
                i.putExtra(AppState.EXTRA_LOAN_NAME, loan.getLoanName());
                i.putExtra(AppState.EXTRA_BANK, loan.getBank());
                i.putExtra(AppState.EXTRA_LOAN_DATE, loan.getLoanDate());
                i.putExtra(AppState.EXTRA_EMI_DATE, loan.getEmiDate());
                i.putExtra(AppState.EXTRA_PROCESS_FEE, loan.getProcessingFee());
                i.putExtra(AppState.EXTRA_LOAN_AC_NO, loan.getAccountNo());
                i.putExtra("year_month", loan.getYearMonth());
                i.putExtra(AppState.PRINCIPAL_TEXT, loan.getPrincipal());
                // context must be an Activity here.
                AdManager.openFullscreenOrNext((Activity) context, i);


            }
        });


        // The listener captures the index at bind time.
        holder.deleteLayout.setOnClickListener(new DeleteClickListener(this, position));


    }

    @Override
    public int getItemCount() {
        return loans.size();
    }

    public class LoanViewHolder extends RecyclerView.ViewHolder {
        TextView loanNameView;
        TextView principalView;
        TextView amountView;
        TextView emiView;
        TextView emiAmountView;
        LinearLayout deleteLayout;
        LinearLayout mainLayout;


        public LoanViewHolder(View itemView) {
            super(itemView);

            loanNameView = itemView.findViewById(R.id.tv_loan_name);
            principalView = itemView.findViewById(R.id.tv_principal_amnt);
            emiView = itemView.findViewById(R.id.tv_emi);
            amountView = itemView.findViewById(R.id.txt_amount);
            emiAmountView = itemView.findViewById(R.id.txt_emi);
            deleteLayout = itemView.findViewById(R.id.lly_delete);
            mainLayout = itemView.findViewById(R.id.lly_main);

        }

    }


    /**
     * Holds the adapter and the bound index so the confirm step can reach both.
     */
    class DeleteClickListener implements View.OnClickListener {

        final int position;
        final SavedLoanAdapter adapter;

        DeleteClickListener(SavedLoanAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            final PrettyDialog dialog = new PrettyDialog(adapter.context);
            dialog.setIcon(R.drawable.icon);
            dialog.setTypeface(adapter.semiBoldFont);
            dialog.setIconTint(R.color.loan_profile_bg);
            dialog.setMessage("Won't be able to recover this profile!");
            dialog.setTitle("Are you sure ?");
            // "ok" runs the deletion, while "Cancel" only closes the dialog.
            dialog.addButton("ok", R.color.white, R.color.colorAccent, new ConfirmDeleteListener(this, dialog));
            dialog.addButton("Cancel", R.color.loan_profile_bg, R.color.white, new PrettyDialogCallback() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        class ConfirmDeleteListener implements PrettyDialogCallback {

            final DeleteClickListener clickListener;
            final PrettyDialog dialog;

            ConfirmDeleteListener(DeleteClickListener clickListener, PrettyDialog dialog) {
                this.clickListener = clickListener;
                this.dialog = dialog;
            }

            @Override
            public void onClick() {
                // Removes by index. The notify calls below rebind the rows, so later listeners get
                // updated indices.
                clickListener.adapter.loans.remove(clickListener.position);
                Gson gson;
                gson = new Gson();
                // persist the remaining loans as JSON
                SharedPreferences sharedPrefs = clickListener.adapter.context.getSharedPreferences("MYPREF", Context.MODE_PRIVATE);
                String json = gson.toJson(clickListener.adapter.loans);
                SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
                // The final commit writes the new JSON even though the key was cleared and
                // committed just before.
                prefsEditor.remove("list").commit();
                prefsEditor.putString("list", json);
                prefsEditor.commit();
                // Reminders are armed under list positions: the last position's is dropped and
                // the remaining loans are re-armed as after a reboot.
                Context context = clickListener.adapter.context;
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, clickListener.adapter.loans.size(), new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE));
                // With loans at indices 0 to 2, removing one leaves a size of 2, so the alarm
                // under request code 2 is cancelled before the remaining two are re-armed.
                new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
                // Tells the RecyclerView about the removal and the shifted rows so their positions
                // are bound again.
                clickListener.adapter.notifyItemRemoved(clickListener.position);
                clickListener.adapter.notifyItemRangeChanged(clickListener.position, clickListener.adapter.loans.size());
                clickListener.adapter.notifyDataSetChanged();
                dialog.dismiss();

                // The new adapter shares the same loans list. ActivityLoanProfile's static
                // recyclerView must already be set, or this throws a NullPointerException.
                ActivityLoanProfile.adapter = new SavedLoanAdapter(clickListener.adapter.loans, clickListener.adapter.context);
                ActivityLoanProfile.recyclerView.setAdapter(ActivityLoanProfile.adapter);
                ActivityLoanProfile.adapter.notifyDataSetChanged();

                // The action is the package name plus ".USER_ACTION", so only receivers registered
                // for that exact string receive it.
                Intent intent = new Intent(clickListener.adapter.context.getPackageName() + ".USER_ACTION");
                clickListener.adapter.context.sendBroadcast(intent);


            }
        }


    }


}
