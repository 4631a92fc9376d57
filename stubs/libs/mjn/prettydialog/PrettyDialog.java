// Stand-in for PrettyDialog (mjn1369, not served here): a Dialog with icon, title, message and coloured buttons, built in code.
package libs.mjn.prettydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PrettyDialog extends Dialog {
    private final LinearLayout root;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private final List<Button> buttons = new ArrayList<>();
    private final int pad;

    public PrettyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        icon = new ImageView(context);
        // In this stub the icon stays hidden until setIcon is called, unlike the library, whose
        // dialog shows a close icon by default.
        icon.setVisibility(View.GONE);
        root.addView(icon, new LinearLayout.LayoutParams(pad * 4, pad * 4));
        title = textView(context, 20f);
        message = textView(context, 16f);
        setContentView(root);
    }

    private TextView textView(Context context, float sizeSp) {
        TextView view = new TextView(context);
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, pad / 2, 0, pad / 2);
        view.setVisibility(View.GONE);
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public PrettyDialog setIcon(Integer drawableRes) {
        icon.setImageResource(drawableRes);
        icon.setVisibility(View.VISIBLE);
        return this;
    }

    public PrettyDialog setIconTint(Integer colorRes) {
        icon.setColorFilter(getContext().getColor(colorRes));
        return this;
    }

    public PrettyDialog setTitle(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public PrettyDialog setMessage(String text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
        return this;
    }

    public PrettyDialog setTypeface(Typeface typeface) {
        title.setTypeface(typeface);
        message.setTypeface(typeface);
        for (Button button : buttons) {
            button.setTypeface(typeface);
        }
        return this;
    }

    public PrettyDialog addButton(String text, Integer textColorRes, Integer backgroundColorRes, final PrettyDialogCallback callback) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTypeface(title.getTypeface());
        button.setTextColor(getContext().getColor(textColorRes));
        button.setBackgroundColor(getContext().getColor(backgroundColorRes));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick();
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = pad / 2;
        root.addView(button, params);
        buttons.add(button);
        return this;
    }
}
