/*
 * Shows the loans saved as JSON in the "MYPREF" preferences under the key "list". onCreate reads
 * the string, Gson turns it into Loan objects, and populateList gives them to a SavedLoanAdapter
 * and fills in the principal and EMI totals. savedJson, items, adapter and recyclerView are
 * static, so getItems sees whatever the latest onCreate loaded.
 */
package emicalculator.aa.gst.calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.loan.adapters.SavedLoanAdapter;
import app.loan.models.Loan;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspiration.gstcalculator.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import emicalculator.aa.gst.helper.AdChecker;
import emicalculator.aa.gst.helper.FormatUtils;
import emicalculator.aa.gst.helper.PrefsHelper;
import emicalculator.ads.gst.manage.ActivityNavigator;
import emicalculator.ads.gst.manage.AdManager;

import java.util.ArrayList;
import java.util.List;

public class ActivityLoanProfile extends BaseActivity {

    @BindView(R.id.iv_back)
    LinearLayout iv_back;
    @BindView(R.id.lly_nodata)
    LinearLayout lly_nodata;
    public static SavedLoanAdapter
            adapter;
    public static RecyclerView recyclerView;
    Gson gson;
    static ArrayList<Loan> items;
    SharedPreferences prefs;
    static String savedJson;
    @BindView(R.id.lly_total_payment)
    LinearLayout lly_total_payment;
    @BindView(R.id.tv_total_emi)
    TextView tv_total_emi;
    @BindView(R.id.tv_principal_amnt)
    TextView tv_principal_amnt;
    @BindView(R.id.txt_amount)
    TextView txt_amount;
    @BindView(R.id.txt_emi)
    TextView txt_emi;
    @BindView(R.id.tv_txtemi)
    TextView tv_txtemi;

    /**
     * Once onCreate has stored a string, this returns the shared items list itself rather than a
     * copy; before that it returns a new empty list.
     */
    public static List<Loan> getItems() {
        List<Loan> list = new ArrayList<>();
        if (savedJson != null)
            return items;
        return list;
    }


    @OnClick
    public void Back() {
        onBackPressed();
    }

    /**
     * An empty string or an empty JSON array shows the no-data panel and hides the totals. Any
     * other string builds a fresh adapter over items and sums both columns. savedJson is never
     * null here, because onCreate reads it with an empty-string default.
     */
    public void populateList() {
        if ((savedJson.equalsIgnoreCase("[]") || savedJson.equalsIgnoreCase(""))) {
            lly_nodata.setVisibility(View.VISIBLE);
            lly_total_payment.setVisibility(View.GONE);
        } else {
            lly_nodata.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            adapter = new SavedLoanAdapter(items, ActivityLoanProfile.this);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            float principalTotal = 0;
            float emiTotal = 0;
            for (int i = 0; i < items.size(); i++) {
                String principal = items.get(i).getPrincipal();
                String emi = items.get(i).getEmi();
                // Commas and a trailing ".0" are removed before parsing, e.g. "1,50,000.0" becomes
                // "150000"; a fraction such as "10.05" is kept.
                String principalDigits = principal.replace(",", "");
                String principalNumber = principalDigits.replaceAll("\\.0+$", "");
                String emiDigits = emi.replace(",", "");
                String emiNumber = emiDigits.replaceAll("\\.0+$", "");


                // parseFloat and valueOf throw NumberFormatException if a cleaned amount still
                // holds something like a currency symbol.
                principalTotal = principalTotal + Float.parseFloat(principalNumber);
                emiTotal = emiTotal + Float.valueOf(emiNumber);

            }

            // Converting to long drops the fraction: principals "1,00,000.0" and "50,000.5" sum to
            // 150000.5, which is shown as 150000.
            String wholePrincipalTotal = String.valueOf(Double.valueOf(principalTotal).longValue());
            String wholeEmiTotal = String.valueOf(Double.valueOf(emiTotal).longValue());
            // This Indian-formatted string only measures length for the size check; the displayed
            // text is formatted again below in the chosen style.
            String formattedEmiTotal = FormatUtils.formatIndian(wholeEmiTotal);

            // shrink the total so very long formatted amounts still fit
            if (formattedEmiTotal.length() >= 16) {
                tv_total_emi.setTextSize(8.0f);
            }

            // A stored position of 3 selects the Indian grouping for both totals; any other value,
            // including the default 0, selects the Western one.
            if (prefStore.getInt("position", 0) == 3) {
                tv_principal_amnt.setText(FormatUtils.formatIndian(wholePrincipalTotal));
                tv_total_emi.setText(FormatUtils.formatIndian(wholeEmiTotal));
            } else {
                tv_principal_amnt.setText(FormatUtils.formatWestern(wholePrincipalTotal));
                tv_total_emi.setText(FormatUtils.formatWestern(wholeEmiTotal));
            }
        }
    }

    @Override
    public void onBackPressed() {
       // ActivityEMI and ActivitySave are finished through their static handles when those are
       // set, before navigating back.
       if(ActivityEMI.instance!=null) {
           ActivityEMI.instance.finish();
       }
       if(ActivitySave.current!=null) {
           ActivitySave.current.finish();
       }
        ActivityNavigator.goBack(ActivityLoanProfile.this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_loan_profile);
        ButterKnife.bind(this);
        prefStore = new PrefsHelper(this);
        // The sequence ad is shown unless the config exists and its trimmed preload flag is
        // exactly "1". A null config or flag takes that branch without being dereferenced.
        if (AdManager.getConfig() == null || AdManager.getConfig().getIsPreloadNativeAds() == null || AdManager.getConfig().getIsPreloadNativeAds().trim().length() <= 0 || !AdManager.getConfig().getIsPreloadNativeAds().trim().equals("1")) {
            AdManager.showNativeSequenceAdIfNeeded(this, true);
        } else {
            AdManager.showNativeAdIfNeeded(this, true);
        }
        Typeface semiBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Exo2-SemiBold.otf");
        Typeface mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/Exo2-Medium.otf");
       tv_total_emi.setTypeface(mediumTypeface);
       tv_principal_amnt.setTypeface(mediumTypeface);
        txt_amount.setTypeface(mediumTypeface);
        txt_emi.setTypeface(mediumTypeface);
       tv_txtemi.setTypeface(semiBoldTypeface);
        recyclerView = findViewById(R.id.rv_loan);
        prefs = getSharedPreferences("MYPREF", Context.MODE_PRIVATE);
        gson = new Gson();
        savedJson = prefs.getString("list", "");
        // TypeToken keeps the generic List<Loan> type. For an empty string Gson returns null, but
        // populateList takes the no-data branch first, so that null is never read.
        items = gson.fromJson(savedJson, new TypeToken<List<Loan>>() {
        }.getType());
        populateList();
        AdChecker.shouldShowAds();
    }
}
