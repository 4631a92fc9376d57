/*
 * Loan EMI input screen. It has principal, interest-rate and tenure fields, a years/months toggle,
 * result views, a save action that forwards the shown values to ActivitySave, and a share action.
 * onCreate binds the views, applies two Exo2 fonts, resets AppState.tenureType to "year", prepares
 * a non-cancelable dialog and wires the schedule ExpandableListView. AppState.tenureType is static
 * state written by year() and month() and read by EMI() to pick the tenure limit. Tapping the
 * principal amount label installs a TextWatcher that regroups the typed digits with commas and
 * shows the amount in words.
 */
package emicalculator.aa.gst.calculator;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.loan.adapters.LoanScheduleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspiration.gstcalculator.R;

import app.loan.models.YearGroup;

import emicalculator.ads.gst.manage.ActivityNavigator;
import emicalculator.aa.gst.helper.AppState;
import emicalculator.aa.gst.helper.FormatUtils;
import emicalculator.aa.gst.helper.NumberToWords;
import emicalculator.aa.gst.helper.PrefsHelper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class ActivityEMIBackup extends BaseActivity {

	@BindView(R.id.lly_back)
	LinearLayout iv_back;
	@BindView(R.id.lly_emicalculation)
	LinearLayout lly_emicalculation;
	@BindView(R.id.btn_calculate)
	Button btn_calculate;
	@BindView(R.id.btn_reset)
	Button btn_reset;
	@BindView(R.id.btn_save)
	Button btn_save;
	@BindView(R.id.btn_share)
	Button btn_share;
	@BindView(R.id.tv_emi)
	TextView tv_emi;
	@BindView(R.id.tv_total_interest)
	TextView tv_total_interest;
	@BindView(R.id.tv_total_payment)
	TextView tv_total_payment;
	@BindView(R.id.tv_txtemi)
	TextView tv_txtemi;
	@BindView(R.id.tv_number_to_word)
	TextView tv_number_to_word;
	@BindView(R.id.tv_txtprincipal)
	TextView tv_txtprincipal;
	@BindView(R.id.edt_principal)
	EditText edt_principal;
	@BindView(R.id.tv_txtintereat)
	TextView tv_txtintereat;
	@BindView(R.id.txt_years)
	TextView tv_years;
	@BindView(R.id.txt_months)
	TextView tv_months;
	@BindView(R.id.edt_interest)
	EditText edt_interest;
	@BindView(R.id.tv_txttenure)
	TextView tv_txttenure;
	@BindView(R.id.edt_tenure)
	EditText edt_tenure;
	@BindView(R.id.txt_principal)
	TextView txt_principal;
	@BindView(R.id.tv_principal_amnt)
	TextView tv_principal_amnt;
	@BindView(R.id.txt_interest)
	TextView txt_interest;
	@BindView(R.id.txt_total)
	TextView txt_total;
	@BindView(R.id.txt_emi)
	TextView txt_emi;
	@BindView(R.id.txt_year)
	TextView txt_year;
	@BindView(R.id.txt_interestlist)
	TextView txt_interestlist;
	@BindView(R.id.txt_princi)
	TextView txt_princi;
	@BindView(R.id.txt_balance)
	TextView txt_balance;
	@BindView(R.id.tv_currency)
	TextView tv_currency;
	@BindView(R.id.iv_amount)
	ImageView iv_amount;
	@BindView(R.id.iv_interest)
	ImageView iv_interest;
	@BindView(R.id.iv_loan)
	ImageView iv_loan;
	@BindView(R.id.iv_total)
	ImageView iv_total;
	@BindView(R.id.iv_currency)
	ImageView iv_currency;

	private PrefsHelper prefs;

	ExpandableListView expandableList;
	ArrayList<YearGroup> groupItems;

	Dialog progressDialog = null;

	Calendar calendar = Calendar.getInstance();

	/**
	 * Sets the list's height so that every row shows at once, without the list scrolling
	 * internally. The height is the measured height of all group headers plus the children of each
	 * group that will be open once the pending click is handled.
	 */
	private void fitListHeight(ExpandableListView view, int groupPosition) {

		LoanScheduleAdapter sAdapter = (LoanScheduleAdapter) view.getExpandableListAdapter();
		int totalHeight = 0;
		// Rows are measured at the list's current exact width with unbounded height, so that
		// wrapped text reports its full height.
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY);
		for (int i = 0; i < sAdapter.getGroupCount(); i++) {
			View groupItem = sAdapter.getGroupView(i, false, null, view);
			groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

			totalHeight += groupItem.getMeasuredHeight();

			// Predicts each group's state after the click: a group counts as open if it is open
			// now and is not the clicked one, or if it is closed now and is the clicked one. For
			// example, if group 2 is expanded and is clicked, it is about to collapse, so its
			// children are left out.
			if (((view.isGroupExpanded(i)) && (i != groupPosition))
					|| (!view.isGroupExpanded(i) && (i == groupPosition))) {
				for (int j = 0; j < sAdapter.getChildrenCount(i); j++) {
					View listItem = sAdapter.getChildView(i, j, false,
							null, view);
					listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

					totalHeight += listItem.getMeasuredHeight();
				}
			}
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Adds one divider for each gap between groups: 5 groups with 2px dividers add 8px.
		int height = totalHeight
				+ (view.getDividerHeight() * (sAdapter.getGroupCount() - 1));

		// Results under 10px fall back to 200px. With no groups, the sum is 0 minus one divider
		// height, which is negative, so 200 is used.
		if (height < 10)
			height = 200;
		params.height = height;
		view.setLayoutParams(params);
		view.requestLayout();
	}

	/**
	 * Validates the inputs in order and stops at the first failure, setting an error on that field
	 * and focusing it. Empty text and exactly "0" both count as missing.
	 */
	@OnClick(R.id.btn_calculate)
	public void EMI() {

		if (TextUtils.isEmpty(edt_principal.getText().toString()) || edt_principal.getText().toString().equalsIgnoreCase("0")) {
			edt_principal.setError("Enter Prncipal Amount");
			edt_principal.requestFocus();
		} else if(TextUtils.isEmpty(edt_interest.getText().toString()) || edt_interest.getText().toString().equalsIgnoreCase("0")) {
			edt_interest.setError("Enter Interest Rate");
			edt_interest.requestFocus();
		} else if(TextUtils.isEmpty(edt_tenure.getText().toString()) || edt_tenure.getText().toString().equalsIgnoreCase("0") || !isNumber(edt_tenure.getText().toString())) {
			edt_tenure.setError("Enter Years/months");
			edt_tenure.requestFocus();
		} else {
			// The cap depends on the unit: 100 for years and 1200 for months, which is 100 years
			// either way. Exceeding it only shows a toast.
			if(AppState.tenureType == "year") {
				if(Float.valueOf(edt_tenure.getText().toString()) > 100) {
					Toast.makeText(getApplicationContext(), "please enter tenure upto 100 yrs.", Toast.LENGTH_SHORT).show();
				}
			} else if (AppState.tenureType == "month") {
				if(Float.valueOf(edt_tenure.getText().toString()) > 1200) {
					Toast.makeText(getApplicationContext(), "please enter tenure upto 100 yrs.", Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	@OnClick(R.id.btn_reset)
	public void ResetValue() {
		edt_principal.setText("");
		edt_interest.setText("");
		edt_tenure.setText("");
		tv_number_to_word.setText("");
	}

	@OnClick(R.id.btn_save)
	public void Save() {
		Intent intent = new Intent(ActivityEMIBackup.this,
				ActivitySave.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.putExtra(AppState.EXTRA_TOTAL_PAYMENT, tv_total_payment.getText().toString());
		intent.putExtra(AppState.EXTRA_EMI, tv_emi.getText().toString());

		intent.putExtra(AppState.EXTRA_INTEREST, edt_interest.getText().toString());
		intent.putExtra(AppState.EXTRA_TENURE, edt_tenure.getText().toString());
		intent.putExtra(AppState.EXTRA_TOTAL_INTEREST, tv_total_interest.getText()
				.toString());
		intent.putExtra(AppState.EXTRA_AMOUNT, edt_principal.getText().toString());

		startActivity(intent);
	}

	@OnClick(R.id.btn_share)
	public void Share() {
		FormatUtils.share(getWindow().getDecorView().findViewById(android.R.id.content),
				ActivityEMIBackup.this);
	}

	/**
	 * Finds the schedule list and registers its listeners. Returning false from the click handlers
	 * keeps the list's default expand, collapse and child handling.
	 */
	@SuppressLint("WrongConstant")
	public void setupExpandableList() {
		ArrayList<Object> list = new ArrayList<>();
		ArrayList<Object> childItems = new ArrayList<>();
		int year = calendar.get(Calendar.YEAR);

		int twoDigitYear = year % 100;
		int month = calendar.get(Calendar.MONTH);

		expandableList = findViewById(R.id.lvExp);

		expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView view, View v,
										int groupPosition, long id) {
				// The list calls this listener before it toggles the group, which is why
				// fitListHeight works out the state after the click.
				fitListHeight(view, groupPosition);
				return false;
			}
		});

		expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				int len = groupItems.size();
			}
		});

		expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
			}
		});

		expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				return false;
			}
		});
	}

	@OnClick(R.id.txt_months)
	public void month() {
		AppState.tenureType = "month";
		tv_years.setTextColor(getResources().getColor(R.color.font_color));
		tv_months.setTextColor(getResources().getColor(R.color.white));
		tv_months.setBackgroundResource(R.color.transprent);
		tv_years.setBackgroundResource(R.drawable.edit_text_back);
	}

	public void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// getCurrentFocus() returns null when no view has focus, and then there is nothing to hide.
		if (getCurrentFocus() != null)
			inputManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
	}

	@OnClick(R.id.lly_back)
	public void Back() {
		hideKeyboard();
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		ActivityNavigator.goBack(this);
	}

	@SuppressLint("WrongConstant")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emi);
		// Binding must follow setContentView. Every setTypeface call below depends on the bound
		// fields.
		ButterKnife.bind(this);

		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Exo2-SemiBold.otf");
		Typeface face1 = Typeface.createFromAsset(getAssets(), "fonts/Exo2-Medium.otf");

		tv_txtemi.setTypeface(face);

		tv_number_to_word.setTypeface(face1);

		tv_txtprincipal.setTypeface(face);
		edt_principal.setTypeface(face1);

		tv_txtintereat.setTypeface(face);
		edt_interest.setTypeface(face1);

		tv_txttenure.setTypeface(face);
		edt_tenure.setTypeface(face1);
		tv_years.setTypeface(face1);
		tv_months.setTypeface(face1);

		btn_calculate.setTypeface(face1);
		btn_reset.setTypeface(face1);
		txt_emi.setTypeface(face);
		txt_principal.setTypeface(face);
		tv_principal_amnt.setTypeface(face);
		txt_interest.setTypeface(face);
		tv_total_interest.setTypeface(face);
		txt_total.setTypeface(face);
		tv_total_payment.setTypeface(face);


		btn_save.setTypeface(face);
		btn_share.setTypeface(face);

		txt_year.setTypeface(face);
		txt_interestlist.setTypeface(face);
		txt_princi.setTypeface(face);
		txt_balance.setTypeface(face);

		tv_emi.setTypeface(face);
		// AppState is static, so a month choice made on an earlier screen would carry over without
		// this reset.
		AppState.tenureType = "year";

		// setRawInputType switches the soft keyboard to the phone pad without replacing the
		// field's key listener.
		edt_principal.setRawInputType(InputType.TYPE_CLASS_PHONE);

		prefs = new PrefsHelper(this);

		if (prefs.getString("symbol") == "") {
			tv_currency.setText("$");
		} else {
			tv_currency.setText(prefs.getString("symbol"));
		}

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(calendar.YEAR);

		int month = calendar.get(calendar.MONTH);

		// The dialog is built once, with a transparent window so the custom_dialog layout draws
		// its own shape. Setting it non-cancelable means the back key cannot dismiss it.
		progressDialog = new Dialog(this);
		progressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		progressDialog.setContentView(R.layout.custom_dialog);
		progressDialog
				.getWindow()
				.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		progressDialog.setCancelable(false);


		// Must run after setContentView, because it looks up lvExp in the inflated layout.
		setupExpandableList();

	}


	@Override
	protected void onPostResume() {
		super.onPostResume();

	}

	@OnClick(R.id.tv_principal_amnt)
	public void priceClick() {

		edt_principal.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				try {
					// The watcher removes itself first because each setText below fires
					// onTextChanged again and would recurse. It re-adds itself on both the normal
					// path and the exception path.
					edt_principal.removeTextChangedListener(this);
					String text = edt_principal.getText().toString();

					if (text == null || text.equals("")) {
					} else {
						// A leading "." becomes "0.". A leading 0 that is not followed by "."
						// clears the field, so "05" becomes empty.
						if (text.startsWith(".")) {
							edt_principal.setText("0.");

						}
						if (text.startsWith("0")) {
							if (!text.startsWith("0.")) {
								edt_principal.setText("");
							}
						}

						// Commas are stripped before regrouping, so "1,2345" is read as 12345 and
						// grouped afresh.
						String str = edt_principal.getText().toString()
								.replaceAll(",", "");
						if (!text.equals(""))
							// position 3 is the Indian Rupee entry in the currency list
							if (prefs.getInt("position", 0) == 3) {
								edt_principal.setText(FormatUtils.formatIndian(str));
								// Moves the cursor to the end, because setText resets it to the
								// start.
								edt_principal.setSelection(edt_principal.getText().toString().length());
								// Integer.parseInt throws for decimals such as "0.5" or for values
								// above 2147483647. The catch below then leaves the formatted text
								// without updated words.
								String word = NumberToWords.convert(Integer.parseInt(edt_principal.getText().toString().replace(",", "")));
								tv_number_to_word.setText(word);
							} else {
								edt_principal.setText(FormatUtils.formatWestern(str));
								edt_principal.setSelection(edt_principal.getText().toString().length());
								String word = FormatUtils.toWords(Integer.parseInt(edt_principal.getText().toString().replace(",", "")));
								tv_number_to_word.setText(word);
							}
					}

					edt_principal.addTextChangedListener(this);
				} catch (Exception e) {
					e.printStackTrace();
					edt_principal.addTextChangedListener(this);
				}
			}

		});

	}

	@OnClick(R.id.txt_years)
	public void year() {
		AppState.tenureType = "year";
		tv_months.setTextColor(getResources().getColor(R.color.font_color));
		tv_years.setTextColor(getResources().getColor(R.color.white));
		tv_years.setBackgroundResource(R.color.transprent);
		tv_months.setBackgroundResource(R.drawable.edit_text_back);
	}

}
