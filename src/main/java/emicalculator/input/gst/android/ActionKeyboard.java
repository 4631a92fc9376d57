/*
 * Keyboard subclass that builds every key as an OffsetKey and remembers the key with code 10,
 * together with that key's layout icon. applyActionLabel takes an editor's imeOptions and relabels
 * that key with text for GO, NEXT or SEND; for any other action it restores the remembered icon.
 * The layout is parsed in the super constructor, so the enter key is known by the time the
 * constructor returns.
 */
package emicalculator.input.gst.android;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.aspiration.gstcalculator.R;

class ActionKeyboard extends Keyboard {

	private Key enterKey;
	private Drawable enterIcon;

	ActionKeyboard(Context context, int layoutTemplateResId) {
		super(context, layoutTemplateResId);
	}

	void applyActionLabel(Resources res, int action) {
		// Does nothing when the layout has no key with code 10.
		if (enterKey == null) {
			return;
		}
		// Masking keeps the action bits plus the no-enter-action flag. When that flag is set, the
		// value matches no case, so the default branch restores the icon.
		switch (action & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
		case EditorInfo.IME_ACTION_GO:  
			// Both icons are cleared so that the key draws the text label instead.
			enterKey.iconPreview = null;
			enterKey.icon = null;
			enterKey.label = res.getText(R.string.label_go_key);
			break;

		case EditorInfo.IME_ACTION_NEXT:  
			enterKey.iconPreview = null;
			enterKey.icon = null;
			enterKey.label = res.getText(R.string.label_next_key);
			break;

		case EditorInfo.IME_ACTION_SEND:  
			enterKey.iconPreview = null;
			enterKey.icon = null;
			enterKey.label = res.getText(R.string.label_send_key);
			break;

		case EditorInfo.IME_ACTION_PREVIOUS:  
		case EditorInfo.IME_ACTION_NONE:
		case EditorInfo.IME_ACTION_UNSPECIFIED:
		default:
			// The layout's icon is put back, since GO, NEXT and SEND clear it on this shared key.
			enterKey.icon = enterIcon;
			enterKey.label = null;
			break;
		}
	}

	@Override
	protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
		Key k = new OffsetKey(res, parent, x, y, parser);
		if (k.codes[0] == 10) {
			enterKey = k;
			enterIcon = k.icon;
		}
		else if (k.codes[0] == 32) {
		}
		else if (k.codes[0] == KEYCODE_MODE_CHANGE) {
			new OffsetKey(res, parent, x, y, parser);
		}
		else if (k.codes[0] == -101) {
			new OffsetKey(res, parent, x, y, parser);
		}
		return k;
	}

	/**
	 * Key whose touch area can be shifted vertically.
	 */
	private static class OffsetKey extends Key {

		OffsetKey(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
			super(res, parent, x, y, parser);
		}

		@Override
		public boolean isInside(int x, int y) {
			// For KEYCODE_CANCEL keys the touch is tested 10 pixels higher, which moves the hit
			// area 10 pixels down. A touch at y=50 is tested as y=40.
			return super.isInside(x,  codes[0] == KEYCODE_CANCEL ? y - 10 : y);
		}
	}
}
