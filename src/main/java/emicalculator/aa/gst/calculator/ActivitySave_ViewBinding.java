/*
 * Connects ActivitySave's view fields and click handlers to the inflated layout. The constructor
 * looks up each required view by id, casts it and assigns it to the activity's field. It also
 * attaches click listeners so that taps on the loan date, EMI date, save button and back arrow
 * call DatePicker, EMIDate, Save and Back. The four clickable views are kept so unbind can detach
 * their listeners; unbind also nulls the bound fields and may be called only once.
 */
package emicalculator.aa.gst.calculator;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspiration.gstcalculator.R;

public class ActivitySave_ViewBinding implements Unbinder {
  private ActivitySave target;
  /**
   * Views holding click listeners, kept only so unbind can clear them.
   */
  private View loanDateView;
  private View emiDateView;
  private View saveView;
  private View backView;
  public ActivitySave_ViewBinding(final ActivitySave target, View source) {
    this.target = target;
    View view;
    // The loan-date field is both a bound field and the click source for DatePicker, so one lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.edt_loan_date, "field 'edt_loan_date' and method 'DatePicker'");
    target.edt_loan_date = Utils.castView(view, R.id.edt_loan_date, "field 'edt_loan_date'", EditText.class);
    loanDateView = view;
    // ButterKnife's debouncing listener forwards a tap to doClick and ignores further taps in
    // quick succession, so a double tap does not open two dialogs or save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.DatePicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_emi_date, "field 'edt_emi_date' and method 'EMIDate'");
    target.edt_emi_date = Utils.castView(view, R.id.edt_emi_date, "field 'edt_emi_date'", EditText.class);
    emiDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.EMIDate();
      }
    });
    // Views without click handlers only need lookup and cast; findRequiredViewAsType throws if the
    // id is missing from the layout or the view has another type.
    target.edt_loan_name = Utils.findRequiredViewAsType(source, R.id.edt_loan_name, "field 'edt_loan_name'", EditText.class);
    target.edt_bank = Utils.findRequiredViewAsType(source, R.id.edt_bank, "field 'edt_bank'", EditText.class);
    target.tv_txtloan_ac_no = Utils.findRequiredViewAsType(source, R.id.tv_txtloan_ac_no, "field 'tv_txtloan_ac_no'", TextView.class);
    target.edt_ac_no = Utils.findRequiredViewAsType(source, R.id.edt_ac_no, "field 'edt_ac_no'", EditText.class);
    target.edt_process_fee = Utils.findRequiredViewAsType(source, R.id.edt_process_fee, "field 'edt_process_fee'", EditText.class);
    target.tv_txt_save = Utils.findRequiredViewAsType(source, R.id.tv_txt_save, "field 'tv_txt_save'", TextView.class);
    target.txt_loanname = Utils.findRequiredViewAsType(source, R.id.txt_loanname, "field 'txt_loanname'", TextView.class);
    target.tv_txtbank = Utils.findRequiredViewAsType(source, R.id.tv_txtbank, "field 'tv_txtbank'", TextView.class);
    target.tv_txt_loan_date = Utils.findRequiredViewAsType(source, R.id.tv_txt_loan_date, "field 'tv_txt_loan_date'", TextView.class);
    target.tv_txt_emi_date = Utils.findRequiredViewAsType(source, R.id.tv_txt_emi_date, "field 'tv_txt_emi_date'", TextView.class);
    target.tv_txt_process_fee = Utils.findRequiredViewAsType(source, R.id.tv_txt_process_fee, "field 'tv_txt_process_fee'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'Save'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Save();
      }
    });
    // The back arrow has no field; it is looked up only to attach the Back handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'Back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Back();
      }
    });
  }
  /**
   * Clearing this.target first makes a second call throw IllegalStateException; fields are nulled
   * and listeners removed so the views no longer reference the activity.
   */
  @Override
  public void unbind() {
    ActivitySave target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.edt_loan_date = null;
    target.edt_emi_date = null;
    target.edt_loan_name = null;
    target.edt_bank = null;
    target.tv_txtloan_ac_no = null;
    target.edt_ac_no = null;
    target.edt_process_fee = null;
    target.tv_txt_save = null;
    target.txt_loanname = null;
    target.tv_txtbank = null;
    target.tv_txt_loan_date = null;
    target.tv_txt_emi_date = null;
    target.tv_txt_process_fee = null;
    target.btn_save = null;
    loanDateView.setOnClickListener(null);
    loanDateView = null;
    emiDateView.setOnClickListener(null);
    emiDateView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
