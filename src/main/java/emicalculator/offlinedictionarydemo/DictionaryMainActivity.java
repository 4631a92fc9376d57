/*
 * Shows a searchable list of GST rows from the bundled SQLite database, one language at a time.
 * onCreate wires the views, stores the language clause in preferences and calls loadEntries, which
 * reads table gst_data with that clause and installs a new DictionaryAdapter. Picking a language
 * in the dialog saves a new clause and reloads; typing in the SearchView feeds the current
 * adapter's filter. The clause and index are static, so a selection outlives this activity
 * instance while the process lives.
 */
package emicalculator.offlinedictionarydemo;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspiration.gstcalculator.R;

import emicalculator.aa.gst.calculator.BaseActivity;
import emicalculator.aa.gst.helper.PrefsHelper;
import emicalculator.ads.gst.manage.ActivityNavigator;
import emicalculator.ads.gst.manage.AdManager;

import java.util.ArrayList;

public class DictionaryMainActivity extends BaseActivity {

    private RecyclerView.LayoutManager layoutManager;
    /**
     * A WHERE clause, not a value: "lang=1" for English or "lang=2" otherwise, passed to the query
     * as it stands.
     */
    public static String languageQuery = "lang=1";
    public static ArrayList<DictionaryEntry> dictionaryEntries;
    private static RecyclerView recyclerView;
    private static DictionaryAdapter adapter;
    public static DictionaryEntry currentEntry;
    private LinearLayout languageLayout;

    private TextView languageLabel;

    private LinearLayout searchBar;
    private LinearLayout backButton;
    private TextView titleText;
    TextView hsnText;
    TextView meaningText;
    TextView descriptionText;
    TextView rateText;
    TextView typeText;
    String[] languages;
    SearchView searchView;

    DictionaryDatabaseHelper dbHelper;
    /**
     * Which dialog item is pre-checked: 0 for English, 1 otherwise; set together with
     * languageQuery.
     */
    static int languageIndex = 0;

    /**
     * HIDE_IMPLICIT_ONLY hides the keyboard only if the user did not open it explicitly.
     */
    public void hideSoftKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Needs dictionaryEntries, dbHelper, prefStore and recyclerView set first, as onCreate does.
     * Any exception is printed and swallowed, leaving the previous adapter in place.
     */
    public void loadEntries() {
        try {

            // Cleared in place; the earlier adapter was built on this same list object, so its
            // full list empties too until the new adapter replaces it.
            dictionaryEntries.clear();
            // Copies the asset database on first use, before any open.
            dbHelper.prepareDatabase();
            dbHelper.openDatabase();

            SQLiteDatabase dictDatabase = dbHelper.getReadableDatabase();
            Cursor cursor;
            // The stored clause becomes the selection; for "lang=2" only rows whose lang column is
            // 2 return.
            String where = prefStore.getString("lang");
            cursor = dictDatabase.query("gst_data", null, where, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    currentEntry = new DictionaryEntry();
                    // getColumnIndex gives -1 for a missing column, which makes getString throw
                    // and ends the load through the catch.
                    currentEntry.setLang(cursor.getString(cursor.getColumnIndex("lang")));
                    currentEntry.setRate(cursor.getString(cursor.getColumnIndex("rate")));
                    currentEntry.setType(cursor.getString(cursor.getColumnIndex("type")));
                    currentEntry.setHsn(cursor.getString(cursor.getColumnIndex("hsn")));
                    currentEntry.setDescription(cursor.getString(cursor.getColumnIndex("description")));

                    dictionaryEntries.add(currentEntry);
                }
            }

            // A new adapter each load also replaces the static visible list, so the search filter
            // works on the new rows.
            adapter = new DictionaryAdapter(DictionaryMainActivity.this, dictionaryEntries);
            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {
        ActivityNavigator.goBack(DictionaryMainActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sqlite);
        BaseActivity.prefStore = new PrefsHelper(this);
        // The preload branch runs only when the config exists and its flag, trimmed, is exactly
        // "1"; null, blank or any other value falls to the sequence ad.
        if (AdManager.getConfig() != null && AdManager.getConfig().getIsPreloadNativeAds() != null && AdManager.getConfig().getIsPreloadNativeAds().trim().length() > 0 && AdManager.getConfig().getIsPreloadNativeAds().trim().equals("1")) {
            AdManager.showNativeAdIfNeeded(this, true);
        } else {
            AdManager.showNativeSequenceAdIfNeeded(this, true);
        }
        recyclerView = findViewById(R.id.my_recycler_view);
        searchBar = findViewById(R.id.lly_search);
        titleText = findViewById(R.id.tv_title);
        descriptionText = findViewById(R.id.description);
        rateText = findViewById(R.id.rate);
        hsnText = findViewById(R.id.hsn);

        languageLayout = findViewById(R.id.lly_lang);
        typeText = findViewById(R.id.type);
        meaningText = findViewById(R.id.meaningtext);

        recyclerView.setHasFixedSize(true);

        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Exo2-SemiBold.otf");
        titleText.setTypeface(boldTypeface);
        descriptionText.setTypeface(boldTypeface);
        rateText.setTypeface(boldTypeface);
        meaningText.setTypeface(boldTypeface);
        typeText.setTypeface(boldTypeface);
        hsnText.setTypeface(boldTypeface);


        dbHelper = new DictionaryDatabaseHelper(DictionaryMainActivity.this);
        searchView = findViewById(R.id.searchView);
        languageLabel = findViewById(R.id.tv_sel_lang);
        backButton = findViewById(R.id.iv_back);
        searchView.setQueryHint("Search here...");

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Created before loadEntries, whose first step clears this list.
        dictionaryEntries = new ArrayList<>();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        prefStore = new PrefsHelper(this);
        languages = getResources().getStringArray(R.array.language);

        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(DictionaryMainActivity.this);
                builder.setTitle("Choose Language");
                builder.setSingleChoiceItems(languages, languageIndex, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                        languageLabel.setText(languages[which]);
                        // Any item other than English is treated as index 1 with clause lang=2.
                        if (languageLabel.getText().toString().equalsIgnoreCase("English")) {
                            languageIndex = 0;
                            languageQuery = "lang=1";
                            prefStore.putString("lang", languageQuery);
                            loadEntries();


                        } else {
                            languageIndex = 1;
                            languageQuery = "lang=2";
                            prefStore.putString("lang", languageQuery);
                            loadEntries();

                        }

                        //to close the dialog
                        dialog.dismiss();


                    }
                });
                AlertDialog dialog_current = builder.create();
                dialog_current.show();

            }
        });


        // Writes the static clause before the first load, so the preference matches the in-memory
        // choice; on first launch that is English.
        prefStore.putString("lang", languageQuery);
        loadEntries();
        // The label is read back from the preference after loading: "English" for lang=1, "Hindi"
        // for anything else.
        if (prefStore.getString("lang").equalsIgnoreCase("lang=1"))
            languageLabel.setText("English");
        else
            languageLabel.setText("Hindi");


        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // Removes the default width cap so the expanded SearchView can fill the bar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setIconified(false);
            }
        });
// listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                adapter.getFilter().filter(query);
                // Returning false lets SearchView also perform its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filters on every keystroke; adapter stays null until a load succeeds, so this
                // depends on loadEntries having set it.
                adapter.getFilter().filter(query);
                return false;
            }
        });


    }

}
