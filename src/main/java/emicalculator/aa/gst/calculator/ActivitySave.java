/*
 * Collects a loan's name, bank, account number, process fee, loan date and EMI date on a form,
 * joins them with the calculated figures passed in the launching Intent, and stores the result as
 * a Loan in a JSON list in shared preferences. onCreate must run first: it binds the views, loads
 * any saved list into loans and keeps the Intent that Save and onDateSet read. Both date fields
 * open one DatePickerFragment; dateTarget records which field asked, and onDateSet checks the
 * picked date against the tenure before updateDateField writes it. Save validates the fields in
 * order, schedules a reminder through AlarmReceiver keyed by the new loan's list position, appends
 * the loan and persists the list.
 */
package emicalculator.aa.gst.calculator;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspiration.gstcalculator.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.loan.models.Loan;

import emicalculator.aa.gst.helper.AppState;
import emicalculator.aa.gst.helper.PrefsHelper;
import emicalculator.ads.gst.manage.ActivityNavigator;
import emicalculator.ads.gst.manage.AdManager;
import emicalculator.aa.gst.reminderServices.AlarmReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ActivitySave extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Set to the running instance in onCreate so other code can reach it statically; nothing here
     * clears it, so it keeps pointing at the last created instance.
     */
    public static ActivitySave current;
    /**
     * Date dialog that opens on today's date and reports the choice to its host activity, which
     * must implement DatePickerDialog.OnDateSetListener or the cast throws ClassCastException;
     * ActivitySave does.
     */
    public static class DatePickerFragment extends DialogFragment
    {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(), year, month, day);
        }
    }
    /**
     * 0 means the picked date goes to edt_loan_date and any other value to edt_emi_date;
     * DatePicker and EMIDate set it before showing the dialog, and updateDateField reads it.
     */
    int dateTarget = 0;
    @BindView(R.id.edt_loan_name) EditText edt_loan_name;
    @BindView(R.id.edt_bank) EditText edt_bank;
    @BindView(R.id.edt_ac_no) EditText edt_ac_no;
    @BindView(R.id.edt_process_fee) EditText edt_process_fee;
    @BindView(R.id.edt_emi_date) EditText edt_emi_date;
    @BindView(R.id.edt_loan_date) EditText edt_loan_date;
    @BindView(R.id.tv_txtloan_ac_no) TextView tv_txtloan_ac_no;
    @BindView(R.id.tv_txtbank) TextView tv_txtbank;
    @BindView(R.id.tv_txt_process_fee) TextView tv_txt_process_fee;
    @BindView(R.id.tv_txt_loan_date) TextView tv_txt_loan_date;
    @BindView(R.id.tv_txt_emi_date) TextView tv_txt_emi_date;
    @BindView(R.id.btn_save) Button btn_save;
    @BindView(R.id.txt_loanname) TextView txt_loanname;
    @BindView(R.id.tv_txt_save) TextView tv_txt_save;
    /**
     * Launching Intent, kept from onCreate; Save and onDateSet read the amount, tenure, EMI,
     * interest and totals from its extras.
     */
    private Intent intent;
    SharedPreferences.Editor editor;
    private Calendar calendar;
    private long intervalMillis;
    /**
     * Raw JSON read from key "list"; an empty string means nothing has been saved yet, which
     * decides in Save whether AppState.loanList or loans receives the new loan.
     */
    private String savedJson;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        ButterKnife.bind(this);
        current = this;
        BaseActivity.prefStore = new PrefsHelper(this);
        // The preload setting "1" (after trimming) picks showNativeAdIfNeeded; a missing config, a
        // missing value or any other value falls back to showNativeSequenceAdIfNeeded.
        if(AdManager.getConfig() != null && AdManager.getConfig().getIsPreloadNativeAds() != null && AdManager.getConfig().getIsPreloadNativeAds().trim().length() > 0 && AdManager.getConfig().getIsPreloadNativeAds().trim().equals("1")) {
            AdManager.showNativeAdIfNeeded(this, true);
        }
        else {
            AdManager.showNativeSequenceAdIfNeeded(this, true);
        }

        Typeface semiBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Exo2-SemiBold.otf");
        Typeface mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/Exo2-Medium.otf");
        edt_loan_name.setTypeface(mediumTypeface);
        edt_bank.setTypeface(mediumTypeface);
        edt_ac_no.setTypeface(mediumTypeface);
        edt_process_fee.setTypeface(mediumTypeface);
        edt_emi_date.setTypeface(mediumTypeface);
        edt_loan_date.setTypeface(mediumTypeface);
        tv_txtbank.setTypeface(semiBoldTypeface);
        tv_txtloan_ac_no.setTypeface(semiBoldTypeface);
        tv_txt_process_fee.setTypeface(semiBoldTypeface);
        tv_txt_loan_date.setTypeface(semiBoldTypeface);
        tv_txt_emi_date.setTypeface(semiBoldTypeface);
        btn_save.setTypeface(semiBoldTypeface);
        txt_loanname.setTypeface(semiBoldTypeface);
        tv_txt_save.setTypeface(semiBoldTypeface);
        prefs = getSharedPreferences("MYPREF", Context.MODE_PRIVATE);
        gson = new Gson();
        savedJson = prefs.getString("list", "");
        // Gson returns null for the empty default, so loans stays null until a list has been
        // saved; Save checks savedJson before touching it.
        loans = gson.fromJson(savedJson, new TypeToken<List<Loan>>() {
        }.getType());
        intent = getIntent();
    }
    @OnClick(R.id.iv_back)
    public void Back()
    {
        onBackPressed();
    }
    SharedPreferences prefs;
    Gson gson;
    /**
     * Saved loans deserialized from savedJson; Save appends to this list and writes it back when a
     * list already exists.
     */
    ArrayList<Loan> loans;
    /**
     * Runs on btn_save. Checks the fields top to bottom and stops at the first empty one (the
     * process fee must also pass isNumber), marking it with an error and focusing it, so one tap
     * shows at most one error. Otherwise it builds the Loan, schedules the reminder, persists the
     * list and moves on to ActivityLoanProfile.
     */
    @OnClick(R.id.btn_save)
    public void Save()
    {
        if(TextUtils.isEmpty(edt_loan_name.getText().toString()))
        {
            edt_loan_name.setError(getResources().getString(R.string.enter_loan_name));
            edt_loan_name.requestFocus();
        }
        else if(TextUtils.isEmpty(edt_bank.getText().toString()))
        {
            edt_bank.setError(getResources().getString(R.string.enter_bank_name));
            edt_bank.requestFocus();
        }
        else if(TextUtils.isEmpty(edt_ac_no.getText().toString()))
        {
            edt_ac_no.setError(getResources().getString(R.string.enter_loan_ac_no));
            edt_ac_no.requestFocus();
        }
        else if(TextUtils.isEmpty(edt_loan_date.getText().toString()))
        {
            edt_loan_date.setError(getResources().getString(R.string.enter_loan_date));
            edt_loan_date.requestFocus();
        }
        else if(TextUtils.isEmpty(edt_emi_date.getText().toString()))
        {
            edt_emi_date.setError(getResources().getString(R.string.enter_emi_date));
            edt_emi_date.requestFocus();
        }
        else if(TextUtils.isEmpty(edt_process_fee.getText().toString()) || !isNumber(edt_process_fee.getText().toString()))
        {
            edt_process_fee.setError(getResources().getString(R.string.enter_processfee));
            edt_process_fee.requestFocus();
        }

        else
        {
            Float amountWithFee = java.lang.Float.valueOf(intent.getStringExtra(AppState.EXTRA_AMOUNT).replace(",", "")).floatValue() + java.lang.Float.valueOf(edt_process_fee.getText().toString()).floatValue();
            Math.round(amountWithFee);
            Loan loan = new Loan();
            loan.setLoanName(edt_loan_name.getText().toString());
            loan.setAccountNo(edt_ac_no.getText().toString());
            loan.setBank(edt_bank.getText().toString());
            // The principal strips commas, truncates to a whole number and is stored as a double
            // string: an amount "1,50,000.75" becomes 150000.75f, then 150000, then "150000.0".
            // The amount extra itself is stored unchanged by setAmount below.
            loan.setPrincipal(java.lang.String.valueOf(java.lang.Double.valueOf(java.lang.Float.valueOf(intent.getStringExtra(AppState.EXTRA_AMOUNT).replace(",", "")).longValue())));
            loan.setTotalInterest(intent.getStringExtra(AppState.EXTRA_TOTAL_INTEREST));
            // Tenure text gets a unit suffix: "(year)" when tenureType is "year", "(months)" for
            // anything else.
            if(AppState.tenureType == "year")
            {
                loan.setTenure(intent.getStringExtra(AppState.EXTRA_TENURE) + "(year)");
            }
            else
            {
                loan.setTenure(intent.getStringExtra(AppState.EXTRA_TENURE) + "(months)");
            }
            loan.setEmi(intent.getStringExtra(AppState.EXTRA_EMI));
            loan.setProcessFee(edt_process_fee.getText().toString());
            loan.setLoanDate(edt_loan_date.getText().toString());
            loan.setEmiDate(edt_emi_date.getText().toString());
            loan.setInterest(intent.getStringExtra(AppState.EXTRA_INTEREST));
            loan.setAmount(intent.getStringExtra(AppState.EXTRA_AMOUNT));
            loan.setTotalPayment(intent.getStringExtra(AppState.EXTRA_TOTAL_PAYMENT));
            loan.setTenureType(AppState.tenureType);

            // Reminder time starts from now and takes its month, year and day from the loan date;
            // hour, minute and second are fixed to 10:00:00, while the milliseconds stay as they
            // were now.
            this.calendar = Calendar.getInstance();
            String loanDateText = loan.getLoanDate();
            Date date = null;
            // The loan date arrives in the picker's "MMM dd, yyyy" text form; it is reformatted to
            // "dd-MM-yyyy" so that split("-") gives day, month and year as parts 0, 1 and 2.
            SimpleDateFormat loanDateFormat = new SimpleDateFormat("MMM dd, yyyy");
            SimpleDateFormat outFormat = new SimpleDateFormat("dd-MM-yyyy");
            try {
                date = loanDateFormat.parse(loanDateText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String dayMonthYear = outFormat.format(date);
            String[] dayMonthYearParts = dayMonthYear.split("-");
            // reminder is set three days before the day of month, or on the 30th for day "1"
            int alarmDay = 0;
            if((dayMonthYearParts[0]).equalsIgnoreCase("1"))
            {
                alarmDay = 30;
            }
            else {
                alarmDay = Integer.parseInt(dayMonthYearParts[0]) - 3;
            }
            int alarmMonth= Integer.parseInt(dayMonthYearParts[1]);
            int alarmYear= Integer.parseInt(dayMonthYearParts[2]);
            // The parsed month is 1-based and Calendar.MONTH is 0-based, hence the -1: a loan date
            // on day 15 of month 4 gives alarmDay 12 and MONTH 3.
            this.calendar.set(Calendar.MONTH, alarmMonth-1);
            this.calendar.set(Calendar.YEAR, alarmYear);
            this.calendar.set(Calendar.DAY_OF_MONTH, alarmDay);
            this.calendar.set(Calendar.HOUR_OF_DAY, 10);
            this.calendar.set(Calendar.MINUTE, 0);
            this.calendar.set(Calendar.SECOND, 0);
            int periods = Integer.parseInt(String.valueOf(1));
            // With periods fixed at 1, the repeat interval is 30 days: 30 × 86,400,000 =
            // 2,592,000,000 ms; the long DAY_IN_MILLIS keeps the product from overflowing int.
            this.intervalMillis = periods * DateUtils.DAY_IN_MILLIS * 30;
            AlarmReceiver alarm = new AlarmReceiver();
            // The third argument is the list size before the new loan is appended below, which
            // equals the index the loan will take in the saved list.
            alarm.scheduleAlarm(this, calendar, savedJson.equalsIgnoreCase("") ? AppState.loanList.size() : loans.size(), intervalMillis);
            final PrefsHelper mPrefs = new PrefsHelper(this);
            // A second alarm is scheduled only when the "sw_on" preference is 1. It uses the
            // loan's own request code and the same time and interval.
            if(mPrefs.getInt("sw_on", 0) == 1) {
                final AlarmReceiver mReceiver = new AlarmReceiver();
                mReceiver.scheduleAlarm(getApplicationContext(), this.calendar, savedJson.equalsIgnoreCase("") ? AppState.loanList.size() : loans.size(), intervalMillis);
            }
            // Both branches append the loan and rewrite key "list" with the whole list; the first
            // save goes through AppState.loanList because loans is null then.
            if(savedJson.equalsIgnoreCase("")) {
                AppState.loanList.add(loan);
                String json = gson.toJson(AppState.loanList);
                editor = prefs.edit();
                // Removing and committing before putString drops the old list first; the second
                // commit then writes the new JSON.
                editor.remove("list").commit();
                editor.putString("list", json);
                editor.commit();
            } else {
                loans.add(loan);
                String json = gson.toJson(loans);
                editor = prefs.edit();
                editor.remove("list").commit();
                editor.putString("list", json);
                editor.commit();
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edt_process_fee.getWindowToken(), 0);
            // The keyboard is closed before leaving; the ActivityLoanProfile intent is handed to
            // AdManager.openFullscreenOrNext instead of being started directly.
            AdManager.openFullscreenOrNext(this, new Intent(this, ActivityLoanProfile.class));
        }
    }
    /**
     * Bound to taps on edt_loan_date; selects the loan-date field as the target and opens the date
     * dialog.
     */
    @OnClick
    public void DatePicker()
    {
        hideKeyboard();
        dateTarget = 0;
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getFragmentManager(), "date");
    }
    /**
     * Bound to taps on edt_emi_date; same as DatePicker but writes to the EMI-date field.
     */
    @OnClick
    public void EMIDate()
    {
        hideKeyboard();
        dateTarget = 1;
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getFragmentManager(), "date");
    }
    /**
     * Shared callback for both date fields. The picked date and today are formatted and parsed
     * back through "MMM dd, yyyy", which drops the time of day; then computeMonthsBetween stores
     * in months how far the picked date lies before today. Tenure is converted to months (years ×
     * 12, so "2" gives 24), and the date is written only if months does not exceed it; otherwise a
     * toast is shown and the field keeps its old text.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar cal = new GregorianCalendar(year, month, day);
        SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM dd, yyyy");
        Date dstart = null, dend = null;
        final Calendar c = Calendar.getInstance();
        String currentDate = dateFormatter.format(c.getTime());
        String newDate = dateFormatter.format(cal.getTime());
        try {
            dstart = dateFormatter.parse(newDate);
            dend = dateFormatter.parse(currentDate);
            computeMonthsBetween(dstart, dend);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        float tenure = 0;
        if (AppState.tenureType == "year") {
            tenure = Float.valueOf(intent.getStringExtra(AppState.EXTRA_TENURE));
            tenureMonths = (tenure * 12);
        } else if (AppState.tenureType == "month") {
            tenureMonths = Float.valueOf(intent.getStringExtra(AppState.EXTRA_TENURE));
        }

        if (months > tenureMonths) {
            Toast.makeText(getApplicationContext(), "Emi started date must not be greater than tenure", Toast.LENGTH_SHORT).show();
        } else {
            updateDateField(cal);
        }

    }
    /**
     * Whole-calendar-month distance from dstart to dend, stored in the months and years fields
     * instead of returned. The day of month is ignored; when dstart is earlier than dend one month
     * is added, so a start in month 2 and an end in month 5 of the same year give 5 − 2 + 1 = 4. A
     * start on or after the end gives 0 or a negative count: a start in month 7 and an end in
     * month 5 give −2.
     */
    public void computeMonthsBetween(Date dstart, Date dend) {


        Calendar startCalendar = new GregorianCalendar();
        startCalendar.setTime(dstart);
        Calendar endCalendar = new GregorianCalendar();
        endCalendar.setTime(dend);


        years = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);

        if (dstart.getTime() >= dend.getTime()) {
            months = years * 12
                    + endCalendar.get(Calendar.MONTH)
                    - startCalendar.get(Calendar.MONTH);
        } else {
            months = years * 12
                    + endCalendar.get(Calendar.MONTH)
                    - startCalendar.get(Calendar.MONTH) + 1;
        }
    }

    private int months;
    private int years;
    private float tenureMonths;
    /**
     * Writes the date into the field chosen by dateTarget, in the "MMM dd, yyyy" form that Save
     * later parses.
     */
    private void updateDateField(Calendar cal) {

        SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM dd, yyyy");
        String pickedDate = dateFormatter.format(cal.getTime());
        if (dateTarget == 0) {
            edt_loan_date.setText(pickedDate);
        } else {
            edt_emi_date.setText(pickedDate);
        }
    }
    /**
     * The back arrow and system back both go through ActivityNavigator.goBack.
     */
    @Override public void onBackPressed()
    {
        ActivityNavigator.goBack(this);
    }
    /**
     * Hides the soft keyboard for the view that currently has focus.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
}
