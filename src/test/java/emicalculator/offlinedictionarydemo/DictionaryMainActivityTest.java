/*
 * Robolectric tests cover the HSN lookup screen. The first opens it from the GST calculator's
 * button, checks the English list, switches to Hindi through the language dialog, and searches by
 * text and by code. It then reopens the screen to check which dialog item is ticked. The second
 * builds a DictionaryAdapter over three hand-made entries and tests its filter directly. Both
 * tests wait in awaitCount because filter results reach the adapter only after the main looper
 * runs, and shownHsn then lays out the RecyclerView so its rows exist as child views.
 */
package emicalculator.offlinedictionarydemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.aspiration.gstcalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import emicalculator.aa.gst.calculator.Activity_gst;

@RunWith(RobolectricTestRunner.class)
public class DictionaryMainActivityTest {

    /**
     * Set only by the first test; shownHsn and firstDescription read it, so they fail with a null
     * list in any other test.
     */
    private RecyclerView list;

    /** The filter works on its own thread and publishes on the main looper. */
    private static void awaitCount(RecyclerView.Adapter<?> adapter, int count) throws InterruptedException {
        // Polls at most 300 times, 10 ms apart (about 3 seconds), idling the main looper each
        // round so posted results land; on timeout it returns quietly and leaves the failure to
        // the following assert.
        for (int i = 0; i < 300 && adapter.getItemCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<String> shownHsn(int count) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        awaitCount(list.getAdapter(), count);
        // Without a measure and layout pass the RecyclerView has no child views, so getChildCount
        // would be 0; the tall 1080 by 20000 box gives room for the rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        List<String> hsn = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            hsn.add(((TextView) list.getChildAt(i).findViewById(R.id.hsn)).getText().toString());
        }
        return hsn;
    }

    private String firstDescription() {
        // Reads child 0 as laid out by the last shownHsn call, so it must come after one.
        return ((TextView) list.getChildAt(0).findViewById(R.id.description)).getText().toString();
    }

    @Test
    public void lookupListsSwitchesLanguageAndFilters() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Activity_gst gst = Robolectric.buildActivity(Activity_gst.class).setup().get();
        // The click's started Intent is kept in next and reused later to build a second instance
        // of the screen.
        gst.findViewById(R.id.dictonary).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        DictionaryMainActivity lookup = Robolectric.buildActivity(DictionaryMainActivity.class, next).setup().get();
        list = lookup.findViewById(R.id.my_recycler_view);

        assertEquals("English", ((TextView) lookup.findViewById(R.id.tv_sel_lang)).getText().toString());
        assertEquals(10, shownHsn(10).size());
        assertEquals("Milk and cream, fresh, not concentrated nor sweetened", firstDescription());
        // each row opens and closes by its own state
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.expandableLayout).getVisibility());

        lookup.findViewById(R.id.lly_lang).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the item that the next assert expects to switch the label to Hindi.
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals("Hindi", ((TextView) lookup.findViewById(R.id.tv_sel_lang)).getText().toString());
        assertEquals(10, shownHsn(10).size());
        assertEquals("दूध और मलाई, ताज़ा, न गाढ़ा किया हुआ न मीठा किया हुआ", firstDescription());

        SearchView search = lookup.findViewById(R.id.searchView);
        // Passing false only changes the query text without submitting, and that change drives the
        // filter; the digits "87" below match by HSN code.
        search.setQuery("चाय", false);
        assertEquals(List.of("0902"), shownHsn(1));
        search.setQuery("87", false);
        assertEquals(List.of("8703"), shownHsn(1));

        // reopened, the screen's dialog ticks the language it shows
        DictionaryMainActivity again = Robolectric.buildActivity(DictionaryMainActivity.class, next).setup().get();
        again.findViewById(R.id.lly_lang).performClick();
        // Expecting 1 means the fresh instance starts with the Hindi choice made above.
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void filterMatchesDescriptionOrHsnIgnoringCaseAndEmptyRestoresAll() throws InterruptedException {
        ArrayList<DictionaryEntry> rows = new ArrayList<>();
        String[][] data = {{"0902", "Tea, whether or not flavoured"}, {"8471", "Computers"}, {"9983", "Other professional services"}};
        for (String[] d : data) {
            DictionaryEntry e = new DictionaryEntry();
            e.setHsn(d[0]);
            e.setDescription(d[1]);
            rows.add(e);
        }
        DictionaryAdapter adapter = new DictionaryAdapter(RuntimeEnvironment.getApplication(), rows);
        // Upper-case "TEA" still matches "Tea, whether or not flavoured", so matching ignores
        // case.
        adapter.getFilter().filter("TEA");
        awaitCount(adapter, 1);
        // visibleEntries is static, so it holds the rows of whichever adapter filtered last.
        assertEquals("0902", DictionaryAdapter.visibleEntries.get(0).getHsn());
        // "9" appears in the codes 0902 and 9983 but nowhere in entry 8471, which gives 2 rows in
        // input order.
        adapter.getFilter().filter("9");
        awaitCount(adapter, 2);
        assertEquals("9983", DictionaryAdapter.visibleEntries.get(1).getHsn());
        // An empty query brings back all 3 rows.
        adapter.getFilter().filter("");
        awaitCount(adapter, 3);
        assertEquals(3, adapter.getItemCount());
    }
}
