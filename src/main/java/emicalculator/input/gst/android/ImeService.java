/*
 * Abstract input method base that listens for KeyboardView actions and holds one static text field
 * shared by all instances.
 */
package emicalculator.input.gst.android;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;

public abstract class ImeService extends InputMethodService
implements KeyboardView.OnKeyboardActionListener {

	public static String text;
}
