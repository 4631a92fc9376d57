package emicalculator.aa.gst.helper;

import android.content.SharedPreferences;

import com.anjlab.android.iab.v3.BillingProcessor;

import java.util.ArrayList;
import java.util.List;

import app.loan.models.Loan;

public class AppState {

    // Billing: the code gives no licence key and no product id, so none is set here.
    public static BillingProcessor billingProcessor;
    /**
     * Null until assigned elsewhere.
     */
    public static String licenseKey;
    public static String productId;

    // Mirror of the "count" preference in "PREFERENCE_DATA".
    public static int count;

    // Tenure unit of the screen in use: "year" or "month". Compared with == to these literals.
    public static String tenureType = "year";

    public static SharedPreferences preferences;
    public static String prefsName = "keyboard_dialog";
    public static String dialogShownKey = "keyboard_dialog_shown";

    /**
     * Static and shared by all screens; it is empty again after the process restarts.
     */
    public static List<Loan> loanList = new ArrayList<Loan>();

    // Intent extras shared by the EMI, save, loan list, loan detail and edit screens.
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_EMI = "emi";
    public static final String EXTRA_INTEREST = "interest";
    public static final String EXTRA_TENURE = "tenure";
    public static final String EXTRA_TOTAL_INTEREST = "total_interest";
    public static final String EXTRA_TOTAL_PAYMENT = "total_payment";
    public static final String EXTRA_LOAN_NAME = "loan_name";
    public static final String EXTRA_BANK = "bank";
    public static final String EXTRA_LOAN_AC_NO = "loan_ac_no";
    public static final String EXTRA_PROCESS_FEE = "process_fee";
    public static final String EXTRA_LOAN_DATE = "loan_date";
    public static final String EXTRA_EMI_DATE = "emi_date";
    /**
     * Also an intent extra key, despite its different naming.
     */
    public static final String PRINCIPAL_TEXT = "principal";

    // PrefsHelper int key: index of the loan opened from the list.
    public static final String SELECTED_LOAN = "selected_loan";
}
