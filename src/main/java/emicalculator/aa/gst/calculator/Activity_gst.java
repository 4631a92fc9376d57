/*
 * Computes GST on an amount entered by the user at a rate picked from a preset list or typed in.
 * The add button treats the amount as net and adds GST; the subtract button treats it as
 * GST-inclusive and takes GST out. Both split the GST equally into CGST and SGST and show every
 * result with two decimals. onCreate stores a new billing processor in the shared AppState, and
 * onDestroy releases it. Each add or subtract tap also increments a counter that is persisted in
 * SharedPreferences and mirrored in AppState.count. The screenshot button appears only after a
 * successful calculation.
 */
package emicalculator.aa.gst.calculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;


import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import com.aspiration.gstcalculator.R;

import emicalculator.aa.gst.helper.AppState;
import emicalculator.aa.gst.helper.EditSpinner;
import emicalculator.aa.gst.helper.FormatUtils;
import emicalculator.aa.gst.helper.PrefsHelper;
import emicalculator.ads.gst.manage.ActivityNavigator;
import emicalculator.ads.gst.manage.AdManager;
import emicalculator.offlinedictionarydemo.DictionaryMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * GST calculator screen. It also takes the billing callbacks from BillingProcessor.IBillingHandler, and
 * all callbacks that do anything store the purchase state in the same way.
 */
public class Activity_gst extends BaseActivity implements BillingProcessor.IBillingHandler {

	TextView titleText, cgstView, sgstView, cgstPercentView, sgstPercentView, initialAmountLabel, rateLabel, netLabel, gstLabel, totalLabel, cgstSgstLabel;
	Button addGstButton, subGstButton, screenshotButton;
	EditText netAmountField, gstAmountField, totalAmountField, initialAmountField;
	EditSpinner rateSpinner;
	ImageView dictionaryButton, backButton;
	SharedPreferences preferences;
	/**
	 * Results of the last successful calculation. No separate SGST rate is kept, because it always
	 * equals cgstRate.
	 */
	double cgstAmount = 0, cgstRate = 0, sgstAmount = 0, gstRate = 0, baseAmount = 0;
	/**
	 * Filled with four preset rates in onCreate and handed to the rate spinner through an
	 * ArrayAdapter.
	 */
	List<String> rateOptions = new ArrayList<>();

	String selectedRate = null;
	/**
	 * Counts add and subtract taps modulo 3: it goes 1, 2, then back to 0 on the third tap.
	 */
	int clickCount = 0;

	@Override
	public void onPurchaseHistoryRestored() {
		Log.e("Activity_gst", "onPurchaseHistoryRestored: ");
		savePurchaseStatus();
	}

	@Override
	public void onBillingInitialized() {

		savePurchaseStatus();
	}

	@Override
	public void onProductPurchased(String productId, TransactionDetails details) {
		Log.e("Activity_gst", "onProductPurchased:productId " + details.purchaseInfo.purchaseData.productId);
		Log.e("Activity_gst", "onProductPurchased:orderId " + details.purchaseInfo.purchaseData.orderId);
		Log.e("Activity_gst", "onProductPurchased:purchaseInfo " + details.purchaseInfo);
		Log.e("Activity_gst", "onProductPurchased:purchaseTime " + details.purchaseInfo.purchaseData.purchaseTime);

		savePurchaseStatus();

	}

	@Override
	public void onBillingError(int errorCode, Throwable error) {
		Log.e("Activity_gst", "onBillingError: ");
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
		Log.e("Activity_gst", "onPointerCaptureChanged: ");
	}


	/**
	 * Writes "yes" under "ispurchase" when the product is owned. This method never writes any
	 * other value, so once the flag is set, a later negative check does not clear it.
	 */
	public void savePurchaseStatus() {
		if (AppState.billingProcessor.isPurchased(AppState.productId)) {
			BaseActivity.prefStore.save("ispurchase", "yes");
		}
	}

	/**
	 * Adds GST to the entered amount. For example, 1000 at rate 18 gives gst 180 and total 1180.
	 * CGST and SGST are 90 each, and each rate shows as 9.00.
	 */
	public void addGst() {
		String total = initialAmountField.getText().toString();
		selectedRate = rateSpinner.getText().toString();
		clickCount++;
		// The counter is updated before validation, so rejected input still advances it.
		if (clickCount == 3) {
			clickCount = 0;
		}

		// An empty field, a literal "0" or text that is not a number is rejected. "0.0" still gets
		// through.
		if (!total.equals("") && !selectedRate.equals("") && !total.equals("0") && !selectedRate.equals("0") && isNumber(total) && isNumber(selectedRate)) {

			addGstButton.setBackgroundColor(getResources().getColor(R.color.tappedbutton));
			subGstButton.setBackgroundColor(getResources().getColor(R.color.buttonbackground));

			// The field is parsed again rather than reusing total; both hold the same text, which
			// has already passed isNumber.
			baseAmount = Double.parseDouble(initialAmountField.getText().toString());
			gstRate = Double.parseDouble(rateSpinner.getText().toString());

			double gstToBeAdded = (baseAmount * gstRate) / 100;
			double totalAmount = baseAmount + gstToBeAdded;

			// GST is split evenly, so rounding to two decimals can make the two halves add up to
			// one cent less or more than the shown GST.
			cgstAmount = sgstAmount = gstToBeAdded / 2;
			cgstRate = gstRate / 2;
			// View.setBackground exists only from API 16, so older devices keep their current
			// field backgrounds.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				netAmountField.setBackground(getResources().getDrawable(R.drawable.input));
				gstAmountField.setBackground(getResources().getDrawable(R.drawable.input));
				totalAmountField.setBackground(getResources().getDrawable(R.drawable.input));
			}
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard that the rate field may have opened, so the results are not
			// covered.
			inputManager.hideSoftInputFromWindow(rateSpinner.getWindowToken(), 0);
			// String.format without a Locale uses the device's default locale, so the decimal
			// separator can be a comma.
			netAmountField.setText(String.format("%.2f", baseAmount));
			totalAmountField.setText(String.format("%.2f", totalAmount));
			gstAmountField.setText(String.format("%.2f", gstToBeAdded));
			cgstView.setText(String.format("%.2f", cgstAmount));
			sgstView.setText(String.format("%.2f", sgstAmount));
			cgstPercentView.setText(String.format("%.2f", cgstRate));
			// The SGST percentage is filled from cgstRate because both rates are half of the GST
			// rate.
			sgstPercentView.setText(String.format("%.2f", cgstRate));
			screenshotButton.setVisibility(View.VISIBLE);

		} else {

			Toast.makeText(getApplicationContext(), "Please Enter Proper Value", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Takes GST out of a GST-inclusive amount. For example, 1180 at rate 18 gives a base of 1180 ×
	 * 100 / 118 = 1000 and GST of 180, with 90 each for CGST and SGST.
	 */
	public void removeGst() {
		String totalAmount = initialAmountField.getText().toString();
		selectedRate = rateSpinner.getText().toString();
		clickCount++;
		if (clickCount == 3) {
			clickCount = 0;
		}
		// Uses the same acceptance rule as addGst: the text must be non-empty, not exactly "0",
		// and parse as a number.
		if (!totalAmount.equals("") && !selectedRate.equals("") && !totalAmount.equals("0") && !selectedRate.equals("0") && isNumber(totalAmount) && isNumber(selectedRate)) {
			baseAmount = Double.parseDouble(initialAmountField.getText().toString());
			gstRate = Double.parseDouble(rateSpinner.getText().toString());

			// Inverse of the add formula: amount = base × (100 + rate) / 100, so base = amount ×
			// 100 / (100 + rate).
			double basePrice = baseAmount * 100 / (100 + gstRate);
			double gstToBeRemoved = baseAmount - basePrice;
			addGstButton.setBackgroundColor(getResources().getColor(R.color.buttonbackground));
			subGstButton.setBackgroundColor(getResources().getColor(R.color.tappedbutton));

			cgstAmount = sgstAmount = gstToBeRemoved / 2;
			cgstRate = gstRate / 2;

			netAmountField.setBackground(getResources().getDrawable(R.drawable.input));
			gstAmountField.setBackground(getResources().getDrawable(R.drawable.input));
			totalAmountField.setBackground(getResources().getDrawable(R.drawable.input));
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(rateSpinner.getWindowToken(), 0);
			rateSpinner.setVisibility(View.VISIBLE);

			gstAmountField.setText(String.format("%.2f", gstToBeRemoved));
			// In this mode the entered amount is the gross total, so it is shown unchanged, and
			// the net field gets the computed base.
			totalAmountField.setText(String.format("%.2f", baseAmount));
			netAmountField.setText(String.format("%.2f", basePrice));
			cgstView.setText(String.format("%.2f", cgstAmount));
			sgstView.setText(String.format("%.2f", sgstAmount));
			cgstPercentView.setText(String.format("%.2f", cgstRate));
			sgstPercentView.setText(String.format("%.2f", cgstRate));
			screenshotButton.setVisibility(View.VISIBLE);

		} else {
			Toast.makeText(getApplicationContext(), "Please Enter Proper Value", Toast.LENGTH_LONG).show();
		}


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back navigation, whether from the system key or from the back arrow wired below, goes
		// through ActivityNavigator rather than the default finish.
		ActivityNavigator.goBack(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gstchangemain);
		// prefStore must exist before the billing processor starts, because savePurchaseStatus
		// writes through it from the billing callbacks.
		BaseActivity.prefStore = new PrefsHelper(this);
		// This activity is the billing handler, so the callbacks above run for the processor
		// stored in AppState.
		AppState.billingProcessor = BillingProcessor.newBillingProcessor(this, AppState.licenseKey, this);
		AppState.billingProcessor.initialize();

		// The native ad is preloaded only when the config value, after trimming, is exactly "1"; a
		// missing config or any other value uses the sequence ad instead.
		if (AdManager.getConfig() != null && AdManager.getConfig().getIsPreloadNativeAds() != null && AdManager.getConfig().getIsPreloadNativeAds().trim().length() > 0 && AdManager.getConfig().getIsPreloadNativeAds().trim().equals("1")) {
			AdManager.showNativeAdIfNeeded(this, true);
		} else {
			AdManager.showNativeSequenceAdIfNeeded(this, true);
		}
		//Layout from xml file
		LinearLayout mainLayout = findViewById(R.id.mainlayout);

		dictionaryButton = findViewById(R.id.dictonary);
		backButton = findViewById(R.id.imgback);
		titleText = findViewById(R.id.maintxt);
		cgstView = findViewById(R.id.cgst);
		cgstPercentView = findViewById(R.id.cgstpr);
		sgstPercentView = findViewById(R.id.sgstpr);
		sgstView = findViewById(R.id.sgst);
		netAmountField = findViewById(R.id.netamount);
		totalAmountField = findViewById(R.id.totalamount);
		gstAmountField = findViewById(R.id.gstamount);
		initialAmountLabel = findViewById(R.id.txt_initial_amnt);
		initialAmountField = findViewById(R.id.initialamount);
		rateSpinner = findViewById(R.id.rate);
		rateLabel = findViewById(R.id.textView2);
		netLabel = findViewById(R.id.textView);
		gstLabel = findViewById(R.id.txt_gst);
		totalLabel = findViewById(R.id.txt_gs);
		cgstSgstLabel = findViewById(R.id.txt);
		addGstButton = findViewById(R.id.addgst);
		subGstButton = findViewById(R.id.subgst);
		screenshotButton = findViewById(R.id.screenshot);
		Typeface semiBoldFace = Typeface.createFromAsset(getAssets(), "fonts/Exo2-SemiBold.otf");
		Typeface mediumFace = Typeface.createFromAsset(getAssets(), "fonts/Exo2-Medium.otf");
		titleText.setTypeface(semiBoldFace);
		initialAmountField.setTypeface(mediumFace);
		addGstButton.setTypeface(semiBoldFace);
		subGstButton.setTypeface(mediumFace);
		netAmountField.setTypeface(mediumFace);
		gstAmountField.setTypeface(mediumFace);
		totalAmountField.setTypeface(mediumFace);
		screenshotButton.setTypeface(mediumFace);
		rateSpinner.setTypeface(mediumFace);
		rateLabel.setTypeface(mediumFace);
		netLabel.setTypeface(mediumFace);
		cgstSgstLabel.setTypeface(mediumFace);
		initialAmountLabel.setTypeface(mediumFace);
		gstLabel.setTypeface(mediumFace);
		totalLabel.setTypeface(mediumFace);

		// Placeholder values shown until the first calculation overwrites them.
		cgstView.setText("0.0");
		sgstPercentView.setText("0");
		cgstPercentView.setText("0");
		sgstView.setText("0.0");
		rateOptions.add("5");
		rateOptions.add("12");
		rateOptions.add("18");
		rateOptions.add("28");

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		dictionaryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(Activity_gst.this, DictionaryMainActivity.class);
				AdManager.openFullscreenOrNext(Activity_gst.this, i);
			}
		});

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.spinner_text, rateOptions);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Every touch on the rate field opens its popup list. Returning false lets the touch still
		// reach the field, so typing a custom rate keeps working.
		rateSpinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				try {
					rateSpinner.showPopup();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return false;
			}
		});

		// Turns a chosen list item into the text put in the field; the items are Strings, so the
		// text is the rate itself.
		rateSpinner.setItemConverter(new EditSpinner.ItemConverter() {
			@Override
			public String convert(Object item) {
				return item.toString();
			}
		});
		rateSpinner.setAdapter(adapter);

		// Hidden until addGst or removeGst succeeds, and hidden again when it is tapped.
		screenshotButton.setVisibility(View.GONE);

		addGstButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Mode 0 is Context.MODE_PRIVATE. The stored count defaults to 0, goes up by one
				// on each tap, and is written with commit, which saves before returning.
				preferences = getSharedPreferences("PREFERENCE_DATA", 0); // 0 - for private mode
				AppState.count = preferences.getInt("count", 0);
				AppState.count++;

				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("count", AppState.count);
				editor.commit();

				// Both branches call addGst, so the result does not depend on the purchase flag.
				if (BaseActivity.isPurchased()) {
					addGst();
				} else {
					addGst();
				}

			}
		});
		subGstButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				preferences = getSharedPreferences("PREFERENCE_DATA", 0); // 0 - for private mode
				AppState.count = preferences.getInt("count", 0);
				AppState.count++;

				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("count", AppState.count);
				editor.commit();
				// As with the add button, the purchase check leads to the same call either way.
				if (BaseActivity.isPurchased()) {
					removeGst();

				} else {
					removeGst();
				}

			}
		});
		screenshotButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button is hidden before the content view is passed to share, so it is no
				// longer visible when share runs.
				screenshotButton.setVisibility(View.GONE);
				View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
				FormatUtils.share(contentView, Activity_gst.this);
			}
		});


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the processor that AppState still references; the field is not reset to null
		// here.
		if (AppState.billingProcessor != null) {
			AppState.billingProcessor.release();
		}
	}
}
