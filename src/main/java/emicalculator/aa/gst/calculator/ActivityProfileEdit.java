/*
 * Lets the user edit one saved loan and write it back into the stored loan list. onCreate fills
 * the form from launch-intent extras and picks the tenure unit. Field watchers regroup amounts as
 * they are typed. The date fields open a picker whose result onDateSet sends to the loan or EMI
 * date field according to dateTarget. Save validates the form, recomputes EMI, total and interest
 * through calculateEmi, multiply and subtract, may schedule a reminder, and uses
 * computeMonthsBetween to check that the EMI date lies within the tenure before saveLoan replaces
 * the selected entry; the preference list under "list", the static prefStore and
 * AppState.tenureType are state read across these steps.
 */
package emicalculator.aa.gst.calculator;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.aspiration.gstcalculator.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.loan.models.Loan;

import emicalculator.ads.gst.manage.ActivityNavigator;
import emicalculator.ads.gst.manage.AdManager;
import emicalculator.aa.gst.helper.AppState;
import emicalculator.aa.gst.helper.FormatUtils;
import emicalculator.aa.gst.helper.NumberToWords;
import emicalculator.aa.gst.helper.PrefsHelper;
import emicalculator.aa.gst.reminderServices.AlarmReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Acts as the date listener for its own picker dialogs, which lets DatePickerFragment cast its
 * host activity to OnDateSetListener.
 */
public class ActivityProfileEdit extends BaseActivity implements DatePickerDialog.OnDateSetListener  {
    /**
     * Shows a date picker that opens on today's date and reports the picked date to the hosting
     * activity; a host that does not implement OnDateSetListener makes the cast throw
     * ClassCastException.
     */
    public static class DatePickerFragment extends DialogFragment
    {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(), year, month,day);
        }
    }

    @BindView(R.id.edt_amount) EditText edt_amount;
    @BindView(R.id.edt_bank) EditText edt_bank;
    @BindView(R.id.edt_ac_no) EditText edt_ac_no;
    @BindView(R.id.edt_loan_name) EditText edt_loan_name;
    @BindView(R.id.edt_process_fee) EditText edt_process_fee;
    @BindView(R.id.edt_interest) EditText edt_interest;
    @BindView(R.id.edt_tenure) EditText edt_tenure;
    @BindView(R.id.edt_payment) EditText edt_payment;
    @BindView(R.id.edt__total_payment) EditText edt__total_payment;
    @BindView(R.id.edt_loan_date) EditText edt_loan_date;
    @BindView(R.id.edt_emi_date) EditText edt_emi_date;

    @BindView(R.id.iv_back) LinearLayout iv_back;

    @BindView(R.id.txtprofile_edit) TextView txtprofile_edit;
    @BindView(R.id.txt_loanname) TextView txt_loanname;
    @BindView(R.id.tv_txtbank) TextView tv_txtbank;
    @BindView(R.id.tv_txtloan_ac_no) TextView tv_txtloan_ac_no;
    @BindView(R.id.tv_txtamount) TextView tv_txtamount;
    @BindView(R.id.tv_txt_interest) TextView tv_txt_interest;
    @BindView(R.id.tv_txttenure) TextView tv_txttenure;
    @BindView(R.id.tv_txt_total_payment) TextView tv_txt_total_payment;
    @BindView(R.id.tv_txt_interest_rate) TextView tv_txt_interest_rate;
    @BindView(R.id.tv_months) TextView tv_months;
    @BindView(R.id.tv_years) TextView tv_years;
    @BindView(R.id.tv_txt_loan_date) TextView tv_txt_loan_date;
    @BindView(R.id.tv_txt_emi_date) TextView tv_txt_emi_date;
    @BindView(R.id.tv_txt_Total_int) TextView tv_txt_Total_int;
    @BindView(R.id.btn_save) Button btn_save;
    @BindView(R.id.btn_reset) Button btn_reset;

    /**
     * Written by calculateEmi on each call: the principal, the month count and the rounded
     * instalment of the last calculation.
     */
    double emiAmount,tenureMonths,principalAmount;
    /**
     * Tenure in months: the tenure field times 12 in year mode, or as typed in month mode. Save
     * and onDateSet compare it with monthDifference.
     */
    private float tenureValue;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    Gson gson;
    ArrayList<Loan> loanList;
    /**
     * Set by computeMonthsBetween. monthDifference starts at 0 and keeps its last value when a
     * date cannot be parsed.
     */
    private int monthDifference,yearDifference;
    private Intent launchIntent;
    /**
     * Time of the first reminder and its repeat period in milliseconds, both filled in by Save.
     */
    private Calendar alarmCalendar;
    private long alarmInterval;

    /**
     * Which field the next picked date fills: 0 for the loan date, 1 for the EMI date. DatePicker
     * and EMIDate set it before the dialog opens.
     */
    int dateTarget=0;

    @OnClick(R.id.iv_back)
    public void Back()
    {
        onBackPressed();
    }

    /**
     * Attaches a watcher when the amount field's focus changes; the watcher rewrites the text with
     * grouping separators as the user types.
     */
    @OnFocusChange(R.id.edt_amount)
    public void priceClick() {
        edt_amount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try
                {
                    // The watcher detaches itself before calling setText, because setText would
                    // fire onTextChanged again and recurse. It is re-attached at the end and also
                    // in the catch block.
                    edt_amount.removeTextChangedListener(this);
                    String priceStr = edt_amount.getText().toString();

                    if (priceStr != null && !priceStr.equals(""))
                    {
                        // A leading dot becomes "0.", and a leading zero that is not followed by a
                        // dot clears the field, so "05" becomes empty while "0.5" stays.
                        if(priceStr.startsWith("."))
                        {
                            edt_amount.setText("0.");
                        }
                        if(priceStr.startsWith("0") && !priceStr.startsWith("0.")) {
                            edt_amount.setText("");
                        }

                        // Commas are stripped so the number is regrouped from scratch, for example
                        // "12,3456" becomes "123456" before formatting.
                        String v = edt_amount.getText().toString().replaceAll(",", "");
                        if(!priceStr.equals("")) {

                            // Position 3 uses formatIndian and the NumberToWords conversion. Every
                            // other position uses formatWestern and FormatUtils.toWords.
                            if (prefStore.getInt("position",0)==3){
                                edt_amount.setText(FormatUtils.formatIndian(v));
                                edt_amount.setSelection(edt_amount.getText().toString().length());


                                // Integer.parseInt throws on a decimal such as "1500.5" or on
                                // anything above 2,147,483,647. The catch then logs the error and
                                // re-attaches the watcher, and the already formatted text stays.
                                int number = Integer.parseInt(edt_amount.getText().toString().replace(",",""));
                                NumberToWords.convert(number);
                            }else{
                                edt_amount.setText(FormatUtils.formatWestern(v));
                                edt_amount.setSelection(edt_amount.getText().toString().length());

                                int number = Integer.parseInt(edt_amount.getText().toString().replace(",",""));
                                FormatUtils.toWords(number);
                            }


                        }
                    }
                    edt_amount.addTextChangedListener(this);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    edt_amount.addTextChangedListener(this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Attaches a watcher when the total payment field is clicked. It applies the same dot, zero
     * and comma rules as the amount watcher but always groups with formatWestern.
     */
    @OnClick(R.id.edt__total_payment)
    public void TotalInterest()
    {
        edt__total_payment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try
                {
                    edt__total_payment.removeTextChangedListener(this);
                    String priceStr = edt__total_payment.getText().toString();

                    if (priceStr != null && !priceStr.equals(""))
                    {
                        if(priceStr.startsWith("."))
                        {
                            edt__total_payment.setText("0.");
                        }
                        if(priceStr.startsWith("0") && !priceStr.startsWith("0.")) {
                            edt__total_payment.setText("");
                        }

                        String v = edt__total_payment.getText().toString().replaceAll(",", "");
                        if(!priceStr.equals("")) {
                            edt__total_payment.setText(FormatUtils.formatWestern(v));
                            edt__total_payment.setSelection(edt__total_payment.getText().toString().length());
                            int number = Integer.parseInt(edt__total_payment.getText().toString().replace(",",""));
                        }
                    }
                    edt__total_payment.addTextChangedListener(this);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    edt__total_payment.addTextChangedListener(this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Attaches a formatting watcher to edt_payment when the interest field is clicked. It uses
     * formatWestern and the same dot and zero rules as the other watchers.
     */
    @OnClick(R.id.edt_interest)
    public void interest()
    {
        edt_payment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try
                {
                    edt_payment.removeTextChangedListener(this);
                    String priceStr = edt_payment.getText().toString();
                    if (priceStr != null && !priceStr.equals(""))
                    {
                        if(priceStr.startsWith("."))
                        {
                            edt_payment.setText("0.");
                        }
                        if(priceStr.startsWith("0") && !priceStr.startsWith("0.")) {
                            edt_payment.setText("");
                        }

                        String v = edt_payment.getText().toString().replaceAll(",", "");

                        if(!priceStr.equals("")) {
                            edt_payment.setText(FormatUtils.formatWestern(v));

                            edt_payment.setSelection(edt_payment.getText().toString().length());
                            int number = Integer.parseInt(edt_payment.getText().toString().replace(",",""));
                        }
                    }
                    edt_payment.addTextChangedListener(this);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    edt_payment.addTextChangedListener(this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.edt_loan_date)
    public void DatePicker()
    {
        // Hides the keyboard first so it does not cover the dialog, then marks the loan date as
        // the field onDateSet will fill.
        hideKeyboard();
        dateTarget = 0;
        DialogFragment newFragment = new ActivityProfileEdit.DatePickerFragment();
        newFragment.show(getFragmentManager(), "date");
    }

    @OnClick(R.id.edt_emi_date)
    public void EMIDate()
    {
        hideKeyboard();
        // Target 1 makes updateDateField write the picked date into the EMI date field.
        dateTarget = 1;
        DialogFragment newFragment = new ActivityProfileEdit.DatePickerFragment();
        newFragment.show(getFragmentManager(), "date");
    }

    @OnClick(R.id.btn_reset)
    public void Reset()
    {
        // Clears every text field; the tenure unit and the stored loan stay as they are.
        edt_loan_name.setText("");
        edt_ac_no.setText("");
        edt_bank.setText("");
        edt_amount.setText("");
        edt_interest.setText("");
        edt_tenure.setText("");
        edt_payment.setText("");
        edt_process_fee.setText("");
        edt__total_payment.setText("");
        edt_loan_date.setText("");
        edt_emi_date.setText("");

    }

    /**
     * Validates the fields one at a time in a fixed order. Only the first empty field (or amount,
     * rate or tenure that is not a number) gets an error and the focus, and nothing is saved until
     * every check passes.
     */
    @OnClick(R.id.btn_save)
    public void Save()
    {
        if (TextUtils.isEmpty(edt_loan_name.getText().toString())) {
            edt_loan_name.setError(getResources().getString(R.string.enter_loan_name));
            edt_loan_name.requestFocus();
        }else if(TextUtils.isEmpty(edt_bank.getText().toString())){
            edt_bank.setError(getResources().getString(R.string.enter_bank_name));
            edt_bank.requestFocus();
        }else if(TextUtils.isEmpty(edt_ac_no.getText().toString())){
            edt_ac_no.setError(getResources().getString(R.string.enter_loan_ac_no));
            edt_ac_no.requestFocus();
        }
        else if(TextUtils.isEmpty(edt_loan_date.getText().toString())){
            edt_loan_date.setError(getResources().getString(R.string.enter_loan_date));
            edt_loan_date.requestFocus();
        }else if(TextUtils.isEmpty(edt_emi_date.getText().toString())){
            edt_emi_date.setError(getResources().getString(R.string.enter_emi_date));
            edt_emi_date.requestFocus();
        }else if(TextUtils.isEmpty(edt_process_fee.getText().toString())){
            edt_process_fee.setError(getResources().getString(R.string.enter_processfee));
            edt_process_fee.requestFocus();
        }else if(TextUtils.isEmpty(edt_bank.getText().toString())){
            edt_bank.setError(getResources().getString(R.string.enter_bank_name));
            edt_bank.requestFocus();
        }
        else if (TextUtils.isEmpty(edt_amount.getText().toString()) || !isNumber(edt_amount.getText().toString().replace(",", ""))) {
            edt_amount.setError(getResources().getString(R.string.enter_amount));
            edt_amount.requestFocus();
        } else if (TextUtils.isEmpty(edt_interest.getText().toString()) || !isNumber(edt_interest.getText().toString())) {
            edt_interest.setError(getResources().getString(R.string.enter_rate));
            edt_interest.requestFocus();
        } else if (TextUtils.isEmpty(edt_tenure.getText().toString()) || !isNumber(edt_tenure.getText().toString())) {
            edt_tenure.setError(getResources().getString(R.string.enter_tenure));
            edt_tenure.requestFocus();
        } else if (TextUtils.isEmpty(edt_payment.getText().toString())) {
            edt_payment.setError(getResources().getString(R.string.enter_total_int));
            edt_payment.requestFocus();
        } else if (TextUtils.isEmpty(edt__total_payment.getText().toString())) {
            edt__total_payment.setError(getResources().getString(R.string.enter_pay));
            edt__total_payment.requestFocus();
        } else {
            // The list is read again from preferences on each save, so saveLoan writes the edit
            // into the latest stored copy.
            String json = prefs.getString("list", "");
            loanList = gson.fromJson(json, new TypeToken<List<Loan>>() {
            }.getType());

            // Converts the tenure to months: 5 in year mode gives 60, and 60 in month mode stays
            // 60.
            if (AppState.tenureType == "year")
            {
                tenureValue=(Float.valueOf(edt_tenure.getText().toString()))*12;

            } else if (AppState.tenureType == "month") {
                tenureValue=(Float.valueOf(edt_tenure.getText().toString()));
            }

            // calculateEmi returns a grouped string, so commas are removed before parsing. The
            // same call is repeated for the total, which is the EMI times the months.
            float emi=Float.parseFloat(calculateEmi(edt_amount.getText().toString().replace(",", ""),
                    String.valueOf(tenureValue), edt_interest.getText().toString()).replace(",", ""));

            float total=multiply(Float.parseFloat(calculateEmi(edt_amount.getText().toString()
                            .replace(",", ""), String.valueOf(tenureValue),
                    edt_interest.getText().toString())
                            .replace(",", ""))
                    , tenureValue);

            // Worked example: 100,000 at 12% for 12 months gives an EMI of 8885, a total of
            // 106,620 and an interest of 6,620.
            float interest = subtract(total, Float.parseFloat(edt_amount.getText()
                    .toString().replace(",", "")));


            Loan editedLoan = new Loan();
            editedLoan.setLoanName(edt_loan_name.getText().toString());
            editedLoan.setAccountNo(edt_ac_no.getText().toString());
            editedLoan.setBank(edt_bank.getText().toString());
            editedLoan.setEmi(String.valueOf(emi));
            editedLoan.setAmount(edt_amount.getText().toString());
            editedLoan.setInterest(edt_interest.getText().toString());
            // The tenure is stored with a unit suffix, which onCreate strips again when the loan
            // is reopened.
            if (AppState.tenureType.equalsIgnoreCase("year")) {
                editedLoan.setTenure(edt_tenure.getText().toString() + "(year)");
            } else if (AppState.tenureType.equalsIgnoreCase("month")) {
                editedLoan.setTenure(edt_tenure.getText().toString() + "(months)");
            }
            editedLoan.setTotalInterest(String.valueOf(interest));
            editedLoan.setProcessFee(edt_process_fee.getText().toString());
            editedLoan.setLoanDate(edt_loan_date.getText().toString());
            editedLoan.setEmiDate(edt_emi_date.getText().toString());
            // Total payment is rebuilt as principal plus computed interest and grouped with
            // formatIndian, whatever the "position" setting is.
            editedLoan.setTotalPayment(FormatUtils.formatIndian(String.valueOf(Float.valueOf(edt_amount.getText().toString().replace(",", "")) + interest)));
            editedLoan.setPrincipal(edt_amount.getText().toString());
            editedLoan.setTenureType(AppState.tenureType);

            String pDate = editedLoan.getEmiDate();
            Date date=null;
            // The EMI date is read with the same "MMM dd, yyyy" pattern that updateDateField
            // writes. It is then reformatted to "dd-MM-yyyy" so day, month and year can be split
            // as numbers.
            SimpleDateFormat emiDateFormat = new SimpleDateFormat("MMM dd, yyyy");
            SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd-MM-yyyy");

            try {
                date = emiDateFormat.parse(pDate);
            } catch (ParseException e) {
                e.printStackTrace();
                // A date written in another locale cannot be read here, so it must be picked again.
                edt_emi_date.setError(getResources().getString(R.string.enter_emi_date));
                edt_emi_date.requestFocus();
                return;
            }
            String dayMonthYear = dayMonthYearFormat.format(date);

            // Reminder fires the day before the date, at 10:00
            String[] dayMonthYearParts= dayMonthYear.split("-");
            int alarmDay;
            if(dayMonthYearParts[0].equalsIgnoreCase("1")){
                alarmDay=30;
            }else{
                // For an EMI date on the 15th of June the parts are "15", "06" and the year, which
                // gives alarm day 14 and month 6.
                alarmDay=Integer.parseInt(dayMonthYearParts[0]) - 1;
            }
            int alarmMonth=Integer.parseInt(dayMonthYearParts[1]);

            int alarmYear=Integer.parseInt(dayMonthYearParts[2]);


            alarmCalendar = Calendar.getInstance();
            // Repeat period of 30 days, which is 2,592,000,000 ms.
            alarmInterval = AlarmManager.INTERVAL_DAY * Integer.parseInt(String.valueOf(1)) * 30;//86400000 - one day



            // Calendar months count from 0, so month 6 from the date string is set as 5.
            alarmCalendar.set(Calendar.MONTH, alarmMonth-1);
            alarmCalendar.set(Calendar.YEAR, alarmYear);


            alarmCalendar.set(Calendar.DAY_OF_MONTH, alarmDay);
            alarmCalendar.set(Calendar.HOUR_OF_DAY, 10);
            alarmCalendar.set(Calendar.MINUTE, 0);
            alarmCalendar.set(Calendar.SECOND, 0);

            // A reminder is scheduled only when the "sw_on" setting is 1, and the selected loan's
            // index is passed along with it. This happens before the tenure and date checks below.
            if (BaseActivity.prefStore.getInt("sw_on",0)==1){
                AlarmReceiver alarm = new AlarmReceiver();
                alarm.scheduleAlarm(getApplicationContext(),alarmCalendar,BaseActivity.prefStore.getInt(AppState.SELECTED_LOAN,0) , alarmInterval);

            }


            if (AppState.tenureType == "year")
            {
                // Tenures above 100 years or 1200 months only produce a message here; the flow
                // goes on to the date check.
                if ((Float.valueOf(edt_tenure.getText().toString()))>100){
                    Toast.makeText(getApplicationContext(),"please enter tenure upto 100 yrs.",Toast.LENGTH_SHORT).show();

                }
            } else if (AppState.tenureType == "month") {
                if ((Float.valueOf(edt_tenure.getText().toString()))>1200){
                    Toast.makeText(getApplicationContext(),"please enter tenure upto 100 yrs.",Toast.LENGTH_SHORT).show();

                }
            }


            SimpleDateFormat   formatter = new SimpleDateFormat("MMM dd, yyyy");

            // Today is formatted and parsed back so its time of day drops to midnight, matching
            // the parsed EMI date.
            Date currentTime = Calendar.getInstance().getTime();
             String todaysDate= formatter.format(currentTime);


            try {
                Date emidate = formatter.parse(edt_emi_date.getText().toString());
                Date currentdate=formatter.parse(todaysDate);
                // The EMI date is the start and today is the end, so a past EMI date also counts
                // the current month: an EMI date in March and today in May of the same year give
                // 3.
                computeMonthsBetween(emidate,currentdate);	// Number of months in difference


            } catch (ParseException e) {
                e.printStackTrace();
            }


            if (AppState.tenureType == "year")
            {
                tenureValue=(Float.valueOf(edt_tenure.getText().toString()))*12;

            } else if (AppState.tenureType == "month") {
                tenureValue=(Float.valueOf(edt_tenure.getText().toString()));
            }
            // The save goes ahead only when the months counted since the EMI date do not exceed
            // the tenure in months. With a 12-month tenure, a count of 13 is refused.
            if(monthDifference>tenureValue){

                Toast.makeText(getApplicationContext(), "Emi started date must not be greater than tenure", Toast.LENGTH_SHORT).show();
            }else{

                saveLoan(editedLoan);
            }
        }
    }


    /**
     * Reducing-balance instalment: P·r·(1+r)^n / ((1+r)^n − 1), where r is the yearly rate divided
     * by 1200 and n the months, rounded to the nearest whole unit. For 100,000 at 12% over 12
     * months, r is 0.01, (1.01)^12 is about 1.1268, and the instalment is about 8884.88, returned
     * as 8885 grouped by formatIndian. Each call also overwrites principalAmount, tenureMonths and
     * emiAmount.
     */
    public String calculateEmi(String amountText,String tenureText, String interestText) {
        //////////////////EMI calculation

        principalAmount = 0;
        emiAmount = 0;

        principalAmount =  Double.parseDouble(amountText.replaceAll(",",""));
        tenureMonths = Double.parseDouble(tenureText);
        double intRate = Double.parseDouble(interestText) / 12 / 100;

        // A rate of 0 makes this 1, so both the numerator and the denominator become 0; the
        // instalment is then the principal spread evenly over the months.
        double intCompounded = Math.pow((1 + intRate), tenureMonths);

        double numerator = principalAmount * intRate * intCompounded;
        double denominator = intCompounded - 1;
        // With a rate of 0, 120,000 over 12 months gives 10,000.
        double exactEmi = intRate == 0 ? principalAmount / tenureMonths : numerator / denominator;

        emiAmount = Math.round(exactEmi); // Rounding the result to an integer

        // Emi is Calculated.
        long roundedEmi= Double.valueOf(String.valueOf(emiAmount)).longValue();
        return FormatUtils.formatIndian(String.valueOf(roundedEmi));
        //////////////////End of EMI
    }

    /**
     * Total paid over the loan: the instalment times the number of months.
     */
    public float multiply(float emi, Float months) {
        return emi * months;
    }

    /**
     * Interest is what remains of the total after the principal is taken away.
     */
    public float subtract(float total, float principal) {
        return total - principal;
    }

    @OnClick(R.id.tv_months)
    public void month()
    {
        // Sets the shared tenure unit to months and highlights the months tab. Save and onDateSet
        // read this unit when they convert the tenure.
        AppState.tenureType = "month";
        tv_years.setTextColor(getResources().getColor(R.color.font_color));
        tv_months.setTextColor(getResources().getColor(R.color.white));
        tv_months.setBackgroundResource(R.color.transprent);
        tv_years.setBackgroundResource(R.drawable.edit_text_back);

    }

    @OnClick(R.id.tv_years)
    public void year()
    {

        // Sets the shared tenure unit to years and highlights the years tab, so a typed tenure is
        // multiplied by 12.
        AppState.tenureType = "year";
        tv_months.setTextColor(getResources().getColor(R.color.font_color));
        tv_years.setTextColor(getResources().getColor(R.color.white));
        tv_years.setBackgroundResource(R.color.transprent);
        tv_months.setBackgroundResource(R.drawable.edit_text_back);

    }

    /**
     * Writes the picked date in "MMM dd, yyyy", the pattern Save parses back, into the field
     * chosen by dateTarget.
     */
    private void updateDateField(Calendar calendar)
    {

        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
        if(dateTarget == 0)
        {
            edt_loan_date.setText(formatter.format(calendar.getTime()));
        }
        else
        {
            edt_emi_date.setText(formatter.format(calendar.getTime()));
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day)
    {
        // The picker gives a zero-based month, which GregorianCalendar takes as it is.
        Calendar cal = new GregorianCalendar(year, month, day);
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
        Date currentTime = Calendar.getInstance().getTime();
        // Both dates pass through the same format so their times of day are dropped before they
        // are compared.
        String todaysDate= formatter.format(currentTime);

        String pickedDate= formatter.format(cal.getTime());


        try {
            Date currentdate=formatter.parse(todaysDate);
            // The picked date is the start and today is the end, so a future date yields zero or a
            // negative count, which passes the check for any positive tenure.
            computeMonthsBetween(formatter.parse(pickedDate),currentdate);


        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The date is checked against the tenure, so an empty tenure, or one that is not a number,
        // is asked for first.
        if (!isNumber(edt_tenure.getText().toString())) {
            edt_tenure.setError(getResources().getString(R.string.enter_tenure));
            edt_tenure.requestFocus();
            return;
        }
        if (AppState.tenureType == "year")
        {
            tenureValue=(Float.valueOf(edt_tenure.getText().toString()))*12;

        } else if (AppState.tenureType == "month") {
            tenureValue=(Float.valueOf(edt_tenure.getText().toString()));
        }
        // A date rejected here leaves the field unchanged; the same check also runs when the loan
        // date is being picked.
        if(monthDifference>tenureValue){

            Toast.makeText(getApplicationContext(), "Emi started date must not be greater than tenure", Toast.LENGTH_SHORT).show();
        }else{

            updateDateField(cal);
        }
    }

    /**
     * Hides the soft keyboard for the window of the view that has focus.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }


    /**
     * Counts calendar months from fromDate to toDate using only the year and month fields,
     * ignoring days, and stores the count in monthDifference and the year gap in yearDifference.
     * From November of one year to February of the next gives 12 + 1 − 10 + 1 = 4; with the dates
     * swapped it gives −12 + 10 − 1 = −3.
     */
    public void computeMonthsBetween(final Date fromDate,
                                     final Date toDate) {
        final Calendar c1 = new GregorianCalendar();
        c1.setTime(fromDate); // Start Date
        final Calendar c2 = new GregorianCalendar();
        c2.setTime(toDate); // End Date
        this.yearDifference = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
        // The current month counts as well when the start date lies before the end date
        if (fromDate.getTime() >= toDate.getTime()) {
            this.monthDifference = (this.yearDifference * 12)
                    + c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);

        } else {
            this.monthDifference = (this.yearDifference * 12)
                    + c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH) + 1;

        }

    }



    @Override
    public void onBackPressed() {
        // Back navigation, from the system button or the back view, goes through ActivityNavigator
        // instead of the default finish.
        ActivityNavigator.goBack(ActivityProfileEdit.this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        // Views are bound right after the layout is set, before any of them is used below.
        ButterKnife.bind(this);
        launchIntent = getIntent();
        // Stored loans live as a JSON array under "list" in the "MYPREF" preferences.
        prefs = getSharedPreferences("MYPREF", Context.MODE_PRIVATE);
        gson = new Gson();
        // prefStore is the static field shared through BaseActivity. It is set here before any
        // watcher or Save reads "position", "sw_on" or the selected loan index.
        prefStore = new PrefsHelper(ActivityProfileEdit.this);

        // showNativeAdIfNeeded is used only when a config exists and its preload flag is exactly
        // "1" after trimming. A missing config or any other value uses
        // showNativeSequenceAdIfNeeded.
        if (AdManager.getConfig() != null && AdManager.getConfig().getIsPreloadNativeAds() != null && AdManager.getConfig().getIsPreloadNativeAds().trim().length() > 0 && AdManager.getConfig().getIsPreloadNativeAds().trim().equals("1")) {
            AdManager.showNativeAdIfNeeded(this, true);
        }else{
            AdManager.showNativeSequenceAdIfNeeded(this, true);
        }
        // The semi-bold face goes to labels and the title; the medium face goes to inputs, unit
        // tabs and buttons.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Exo2-SemiBold.otf");
        Typeface face1 = Typeface.createFromAsset(getAssets(), "fonts/Exo2-Medium.otf");

        edt_loan_name.setTypeface(face1);
        edt_bank.setTypeface(face1);
        edt_ac_no.setTypeface(face1);
        edt_amount.setTypeface(face1);
        edt_interest.setTypeface(face1);
        edt_tenure.setTypeface(face1);
        edt_process_fee.setTypeface(face1);
        edt_loan_date.setTypeface(face1);
        edt_emi_date.setTypeface(face1);
        edt_payment.setTypeface(face1);
        edt__total_payment.setTypeface(face1);

        tv_txt_total_payment.setTypeface(face);
        txt_loanname.setTypeface(face);
        txtprofile_edit.setTypeface(face);
        tv_txtbank.setTypeface(face);
        tv_txtloan_ac_no.setTypeface(face);
        tv_txtamount.setTypeface(face);
        tv_txt_interest.setTypeface(face);
        tv_txttenure.setTypeface(face);
        tv_txt_interest_rate.setTypeface(face);
        tv_txt_loan_date.setTypeface(face);
        tv_txt_emi_date.setTypeface(face);
        tv_txt_Total_int.setTypeface(face);

        tv_months.setTypeface(face1);
        tv_years.setTypeface(face1);
        btn_reset.setTypeface(face1);
        btn_save.setTypeface(face1);

        // The form is filled from extras sent by the screen that opened this one.
        edt_loan_name.setText(launchIntent.getStringExtra(AppState.EXTRA_LOAN_NAME));
        edt_ac_no.setText(launchIntent.getStringExtra(AppState.EXTRA_LOAN_AC_NO));
        edt_bank.setText(launchIntent.getStringExtra(AppState.EXTRA_BANK));
        edt_amount.setText(launchIntent.getStringExtra(AppState.EXTRA_AMOUNT));
        edt_interest.setText(launchIntent.getStringExtra(AppState.EXTRA_INTEREST));

        // The loan's own tenure unit, not whichever unit another screen left in AppState.
        if ("month".equalsIgnoreCase(launchIntent.getStringExtra("year_month"))) month(); else year();
        // The unit suffix that Save adds is stripped so only the number is edited, for example
        // "5(year)" shows as "5".
        if (AppState.tenureType.equalsIgnoreCase("year")) {
            edt_tenure.setText(launchIntent.getStringExtra(AppState.EXTRA_TENURE).replace("(year)", ""));
        } else if (AppState.tenureType.equalsIgnoreCase("month")) {

            edt_tenure.setText(launchIntent.getStringExtra(AppState.EXTRA_TENURE).replace("(months)", ""));
        }
        edt_payment.setText(launchIntent.getStringExtra(AppState.EXTRA_TOTAL_INTEREST));
        edt_process_fee.setText(launchIntent.getStringExtra(AppState.EXTRA_PROCESS_FEE));
        edt__total_payment.setText(launchIntent.getStringExtra(AppState.EXTRA_TOTAL_PAYMENT));
        edt_loan_date.setText(launchIntent.getStringExtra(AppState.EXTRA_LOAN_DATE));
        edt_emi_date.setText(launchIntent.getStringExtra(AppState.EXTRA_EMI_DATE));

        // Restyles the unit tabs to match the unit chosen above.
        if (AppState.tenureType == "year") {
            tv_months.setTextColor(getResources().getColor(R.color.font_color));
            tv_years.setTextColor(getResources().getColor(R.color.white));
            tv_years.setBackgroundResource(R.color.transprent);
            tv_months.setBackgroundResource(R.drawable.edit_text_back);
        } else {
            tv_years.setTextColor(getResources().getColor(R.color.font_color));
            tv_months.setTextColor(getResources().getColor(R.color.white));
            tv_months.setBackgroundResource(R.color.transprent);
            tv_years.setBackgroundResource(R.drawable.edit_text_back);
        }

    }

    /**
     * Replaces the entry at the selected loan index with the edited loan, so the list must already
     * hold that index or ArrayList.set throws IndexOutOfBoundsException. The whole list is then
     * rewritten as JSON and the loan profile screen is opened.
     */
    public void saveLoan(Loan editedLoan) {
        loanList.set(BaseActivity.prefStore.getInt(AppState.SELECTED_LOAN,0), editedLoan);
        String listJson = gson.toJson(loanList);
        prefsEditor = prefs.edit();
        // The old value is removed and committed before the new list is put and committed again.
        prefsEditor.remove("list").commit();
        prefsEditor.putString("list", listJson);
        prefsEditor.commit();
        Intent i = new Intent(ActivityProfileEdit.this, ActivityLoanProfile.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

}
