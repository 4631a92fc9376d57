/*
 * Shows a fixed list of currencies in a vertical RecyclerView so that one can be picked. onCreate
 * binds the header views through ButterKnife and gives them the Exo2 SemiBold font. It then fills
 * the currencies list with model entries (name, symbol, the string "123", ISO code, false) and
 * hands that list to CurrencyAdapter. The list view and the adapter live in static fields, so the
 * most recently created screen's instances can be reached without a reference to the activity. The
 * back and done buttons both close the screen with finish().
 */
package emicalculator.aa.gst.calculator;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.loan.adapters.CurrencyAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspiration.gstcalculator.R;

import emicalculator.aa.gst.helper.FormatUtils;
import emicalculator.aa.gst.helper.PrefsHelper;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

public class ActivityCurrency extends BaseActivity {

	/**
	 * Assigned in onCreate. Because it is static, each new screen overwrites it.
	 */
	public static RecyclerView recyclerView;
	public static CurrencyAdapter adapter;

	@BindView(R.id.iv_back)
	ImageView iv_back;
	@BindView(R.id.tv_txt_currency)
	TextView tv_txt_currency;
	@BindView(R.id.txt_name)
	TextView txt_name;
	@BindView(R.id.txt_currency)
	TextView txt_currency;
	private RecyclerView.LayoutManager layoutManager;
	/**
	 * Entries are shown in the order they are added, and the adapter receives this same list
	 * object. Indian Rupee is added fourth, at index 3, which is the position ActivityEMIBackup
	 * checks before choosing Indian digit grouping.
	 */
	ArrayList<app.loan.models.Currency> currencies = new ArrayList<>();

	@OnClick(R.id.iv_back)
	public void Back(){
		finish();
	}

	@OnClick(R.id.iv_done)
	public void Done(){
		finish();
		PrefsHelper prefs = new PrefsHelper(this);
		prefs.getInt("position",0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_currency);
		// Binding has to come after setContentView because ButterKnife looks up the @BindView ids
		// in the inflated layout. The setTypeface calls below would fail on unbound fields without
		// it.
		ButterKnife.bind(this);

		recyclerView = findViewById(R.id.listview);
		// The font is loaded from the app's assets folder and reused for all three header labels.
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/Exo2-SemiBold.otf");
		tv_txt_currency.setTypeface(face);
		txt_currency.setTypeface(face);
		txt_name.setTypeface(face);

		app.loan.models.Currency currency = new app.loan.models.Currency();

		// Tells RecyclerView that adapter changes do not alter its own size, so it can skip
		// re-measuring itself.
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		currency.setSymbol(FormatUtils.getCurrencySymbol(Currency.getInstance(Locale.US)
				.getCurrencyCode()));
		currency.setCode("USD");
		currency.setName("US Dollar");

		// The first four symbols come from FormatUtils.getCurrencySymbol. It is given either the
		// ISO code that java.util.Currency reports for a locale (Locale.US yields "USD") or a
		// literal code. The later entries use literal symbol strings.
		currencies.add(new app.loan.models.Currency("US Dollar",  FormatUtils.getCurrencySymbol
				(Currency.getInstance(Locale.US).getCurrencyCode()),"123","USD", false));
		currencies.add(new app.loan.models.Currency("Euro",  FormatUtils.getCurrencySymbol(Currency
				.getInstance(Locale.GERMANY).getCurrencyCode()),"123","EUR", false));
		currencies.add(new app.loan.models.Currency("British Pound", FormatUtils.getCurrencySymbol
				(Currency.getInstance(Locale.UK).getCurrencyCode()),"123","GBP", false));
		currencies.add(new app.loan.models.Currency("Indian Rupee",  FormatUtils.getCurrencySymbol("INR"),"123","INR", false));
		currencies.add(new app.loan.models.Currency("Australian Dollar", "A$","123","AUD", false));
		currencies.add(new app.loan.models.Currency("Canadian Dollar", "C$","123","CAD", false));
		currencies.add(new app.loan.models.Currency("Singapore Dollar", "S$","123","SGD", false));
		currencies.add(new app.loan.models.Currency("Swiss Franc", "Fr.","123","CHF", false));
		currencies.add(new app.loan.models.Currency("Malaysian Ringgit", "RM","123","MYR", false));
		currencies.add(new app.loan.models.Currency("Japanese Yen", FormatUtils.getCurrencySymbol
				(Currency.getInstance(Locale.JAPAN).getCurrencyCode()),"123","JPY", false));
		currencies.add(new app.loan.models.Currency("Chinese Yuan Renminbi", FormatUtils.getCurrencySymbol
				(Currency.getInstance(Locale.JAPAN).getCurrencyCode()),"123","CNY", false));

		// The adapter keeps the list and the activity as its context, and the RecyclerView
		// displays the list through it.
		adapter = new CurrencyAdapter(this, currencies);
		recyclerView.setAdapter(adapter);
	}
}
