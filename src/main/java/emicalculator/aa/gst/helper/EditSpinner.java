/*
 * Pairs an editable text field with a ListPopupWindow anchored under it. setAdapter feeds both the
 * popup and the click handler, showPopup opens the list, and a click writes the chosen item's text
 * into the field and closes the popup.
 */
package emicalculator.aa.gst.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatEditText;

// An editable field with a drop-down of choices: picking one sets the field's text.
public class EditSpinner extends AppCompatEditText {

    public interface ItemConverter {
        String convert(Object item);
    }

    private final ListPopupWindow popup;
    private ListAdapter adapter;
    private ItemConverter itemConverter;

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the field's own adapter, which setAdapter keeps the same as the
                // popup's; since only showPopup opens the popup and it needs an adapter, one is
                // set by the time of any click.
                Object item = adapter.getItem(position);
                // Without a converter the item's toString is shown, so a String item appears as
                // itself.
                String text = itemConverter != null ? itemConverter.convert(item) : item.toString();
                setText(text);
                // Moves the cursor to the end of the new text instead of leaving it at the start.
                setSelection(text.length());
                popup.dismiss();
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        popup.setAdapter(adapter);
    }

    public void setItemConverter(ItemConverter itemConverter) {
        this.itemConverter = itemConverter;
    }

    public void showPopup() {
        // The isShowing check stops a second call from showing an already open popup again.
        if (adapter != null && !popup.isShowing()) {
            popup.show();
        }
    }
}
