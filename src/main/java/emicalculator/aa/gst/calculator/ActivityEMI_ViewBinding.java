/*
 * Binds an ActivityEMI to the widgets under a root view. The constructor resolves each required
 * id, casts it to the expected type and writes it into the matching activity field. Eight of these
 * views also receive a debounced click listener that forwards to an activity method such as EMI(),
 * Save() or Back(). The binder keeps its own references to those eight views only, and unbind uses
 * them to remove the listeners. unbind relies on the constructor having completed and is called
 * once.
 */
package emicalculator.aa.gst.calculator;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspiration.gstcalculator.R;

public class ActivityEMI_ViewBinding implements Unbinder {
  /**
   * This and the seven View fields below record every view that carries a listener from this
   * binder; they are written in the constructor and cleared in unbind.
   */
  private View principalView;

  private View yearsView;

  private View monthsView;

  private View calculateView;

  private View resetView;

  private View saveView;

  private View shareView;

  private View backView;

  /**
   * Binding runs top to bottom in a fixed order. A missing id or a mismatched widget class throws
   * during the lookup or the cast, so views bound before the failure keep their listeners. The
   * final target is captured by each listener.
   */
  public ActivityEMI_ViewBinding(final ActivityEMI target, View source) {
    View view;
    // A single lookup serves both the typed field and the listener, since the description names
    // the field and the priceClick handler together.
    view = Utils.findRequiredView(source, R.id.edt_principal, "field 'edt_principal' and method 'priceClick'");
    target.edt_principal = Utils.castView(view, R.id.edt_principal, "field 'edt_principal'", EditText.class);
    principalView = view;
    // The debouncing base class drops further clicks until its re-enable step has run on the main
    // thread. Rapid taps on any debounced view here therefore trigger the handler once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.priceClick();
      }
    });
    // findRequiredViewAsType combines the lookup with castView. Views bound this way get no
    // listener, and the binder does not retain them.
    target.edt_interest = Utils.findRequiredViewAsType(source, R.id.edt_interest, "field 'edt_interest'", EditText.class);
    target.edt_tenure = Utils.findRequiredViewAsType(source, R.id.edt_tenure, "field 'edt_tenure'", EditText.class);
    target.iv_total = Utils.findRequiredViewAsType(source, R.id.iv_total, "field 'iv_total'", ImageView.class);
    target.iv_loan = Utils.findRequiredViewAsType(source, R.id.iv_loan, "field 'iv_loan'", ImageView.class);
    target.iv_amount = Utils.findRequiredViewAsType(source, R.id.iv_amount, "field 'iv_amount'", ImageView.class);
    target.iv_interest = Utils.findRequiredViewAsType(source, R.id.iv_interest, "field 'iv_interest'", ImageView.class);
    target.tv_number_to_word = Utils.findRequiredViewAsType(source, R.id.tv_number_to_word, "field 'tv_number_to_word'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_years, "field 'tv_years' and method 'year'");
    target.tv_years = Utils.castView(view, R.id.tv_years, "field 'tv_years'", TextView.class);
    yearsView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.year();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_months, "field 'tv_months' and method 'month'");
    target.tv_months = Utils.castView(view, R.id.tv_months, "field 'tv_months'", TextView.class);
    monthsView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.month();
      }
    });
    // The result and label text views are assigned directly; the activity writes into them, and
    // none of them reacts to clicks.
    target.tv_emi = Utils.findRequiredViewAsType(source, R.id.tv_emi, "field 'tv_emi'", TextView.class);
    target.tv_total_interest = Utils.findRequiredViewAsType(source, R.id.tv_total_interest, "field 'tv_total_interest'", TextView.class);
    target.tv_total_payment = Utils.findRequiredViewAsType(source, R.id.tv_total_payment, "field 'tv_total_payment'", TextView.class);
    target.tv_principal_amnt = Utils.findRequiredViewAsType(source, R.id.tv_principal_amnt, "field 'tv_principal_amnt'", TextView.class);
    target.tv_txtemi = Utils.findRequiredViewAsType(source, R.id.tv_txtemi, "field 'tv_txtemi'", TextView.class);
    target.tv_txtprincipal = Utils.findRequiredViewAsType(source, R.id.tv_txtprincipal, "field 'tv_txtprincipal'", TextView.class);
    target.tv_txtintereat = Utils.findRequiredViewAsType(source, R.id.tv_txtintereat, "field 'tv_txtintereat'", TextView.class);
    target.tv_txttenure = Utils.findRequiredViewAsType(source, R.id.tv_txttenure, "field 'tv_txttenure'", TextView.class);
    target.txt_emi = Utils.findRequiredViewAsType(source, R.id.txt_emi, "field 'txt_emi'", TextView.class);
    target.txt_principal = Utils.findRequiredViewAsType(source, R.id.txt_principal, "field 'txt_principal'", TextView.class);
    target.txt_interest = Utils.findRequiredViewAsType(source, R.id.txt_interest, "field 'txt_interest'", TextView.class);
    target.txt_total = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txt_total'", TextView.class);
    target.txt_year = Utils.findRequiredViewAsType(source, R.id.txt_year, "field 'txt_year'", TextView.class);
    target.txt_balance = Utils.findRequiredViewAsType(source, R.id.txt_balance, "field 'txt_balance'", TextView.class);
    target.txt_interestlist = Utils.findRequiredViewAsType(source, R.id.txt_interestlist, "field 'txt_interestlist'", TextView.class);
    target.txt_princi = Utils.findRequiredViewAsType(source, R.id.txt_princi, "field 'txt_princi'", TextView.class);
    target.tv_currency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tv_currency'", TextView.class);
    // The calculate button is cast to Button and forwards taps to EMI(). calculateView keeps it so
    // unbind can clear that listener.
    view = Utils.findRequiredView(source, R.id.btn_calculate, "field 'btn_calculate' and method 'EMI'");
    target.btn_calculate = Utils.castView(view, R.id.btn_calculate, "field 'btn_calculate'", Button.class);
    calculateView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.EMI();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btn_reset' and method 'ResetValue'");
    target.btn_reset = Utils.castView(view, R.id.btn_reset, "field 'btn_reset'", Button.class);
    resetView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ResetValue();
      }
    });
    // The save and share buttons follow the same three steps: cast to Button, store the reference,
    // attach a listener calling Save() or Share().
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'Save'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    saveView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Save();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btn_share' and method 'Share'");
    target.btn_share = Utils.castView(view, R.id.btn_share, "field 'btn_share'", Button.class);
    shareView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Share();
      }
    });
    // iv_back must be a LinearLayout or a subclass of it in the layout, because castView checks
    // the class before the field is assigned.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'Back'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Back();
      }
    });
    target.iv_currency = Utils.findRequiredViewAsType(source, R.id.iv_currency, "field 'iv_currency'", ImageView.class);
    target.lly_emicalculation = Utils.findRequiredViewAsType(source, R.id.lly_emicalculation, "field 'lly_emicalculation'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    principalView.setOnClickListener(null);
    principalView = null;
    yearsView.setOnClickListener(null);
    yearsView = null;
    monthsView.setOnClickListener(null);
    monthsView = null;
    calculateView.setOnClickListener(null);
    calculateView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
