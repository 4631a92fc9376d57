package emicalculator.input.gst.android;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodSubtype;

public class LatinKeyboardView extends KeyboardView {

    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the subtype's name on the space key. A null subtype leaves the key as the layout
     * made it.
     */
    void setSubtypeOnSpaceKey(InputMethodSubtype subtype) {
        if (subtype == null || getKeyboard() == null) {
            return;
        }
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            // Code 32 is the space character, so every key whose first code is a space gets the
            // subtype's name.
            if (key.codes[0] == 32) {
                key.label = subtype.getDisplayName(getContext(), getContext().getPackageName(),
                        getContext().getApplicationInfo());
            }
        }
        // Labels changed in place are drawn only after all keys are invalidated.
        invalidateAllKeys();
    }
}
