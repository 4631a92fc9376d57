package emicalculator.aa.gst.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    // The flag (an icon in styled toast libraries) has no visible effect on a plain Toast.
    public static Toast makeText(Context context, CharSequence text, int duration, boolean withIcon) {
        return makeText(context, text, duration);
    }

    public static Toast makeToast(Context context, CharSequence text, int duration, boolean withIcon) {
        return makeText(context, text, duration);
    }

    public static Toast makeStyled(Context context, CharSequence text, int duration, boolean withIcon) {
        return makeText(context, text, duration);
    }
}
