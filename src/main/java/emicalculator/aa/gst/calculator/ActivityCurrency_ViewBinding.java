/*
 * Wires ActivityCurrency's views and clicks for ButterKnife. The constructor looks up three
 * TextViews and the back ImageView in the source view and stores them on the target. It then
 * attaches debounced click listeners that call target.Back() and target.Done(). Both clickable
 * views are kept in fields so that unbind() can detach their listeners.
 */
package emicalculator.aa.gst.calculator;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspiration.gstcalculator.R;

public class ActivityCurrency_ViewBinding implements Unbinder {
  private View backButtonView;
  private View doneButtonView;

  public ActivityCurrency_ViewBinding(final ActivityCurrency target, View source) {
    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted text names the field in that error.
    target.tv_txt_currency = Utils.findRequiredViewAsType(source, R.id.tv_txt_currency, "field 'tv_txt_currency'", TextView.class);
    target.txt_currency = Utils.findRequiredViewAsType(source, R.id.txt_currency, "field 'txt_currency'", TextView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'Back'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Back();
      }
    });
    // iv_done has no field on the target, so only its click listener is attached.
    view = Utils.findRequiredView(source, R.id.iv_done, "method 'Done'");
    doneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Done();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (backButtonView != null) {
      backButtonView.setOnClickListener(null);
    }
    if (doneButtonView != null) {
      doneButtonView.setOnClickListener(null);
    }
  }
}
