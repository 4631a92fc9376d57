/*
 * Robolectric tests of KeyboardService as an input method. Each test creates the service, takes
 * its InputMethod interface and gives its window a token. It then focuses an EditText in a plain
 * host activity and starts input on that field's connection. Keys go through the listener
 * callbacks, while the GST, EMI and SIP panels are driven by clicking views in the service window.
 * Results are read from the host's text and the panels' views. A second focusHost call replaces
 * host and restarts input on the same service, as moving to another field does.
 */
package emicalculator.input.gst.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.aspiration.gstcalculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {

    private KeyboardService service;
    private InputMethod inputMethod;
    /**
     * Replaced on each focusHost call, so assertions read the field that started input last.
     */
    private EditText host;

    @Before
    public void createService() {
        service = Robolectric.setupService(KeyboardService.class);
        // startInput and showSoftInput are called on this interface, as the system would call
        // them.
        inputMethod = (InputMethod) service.onCreateInputMethodInterface();
        // The part of attachToken that Robolectric cannot run (the window's display area): the
        // input window gets its token, so the system can show it.
        ReflectionHelpers.callInstanceMethod(service.getWindow(), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
    }

    /** A host field takes focus: the system starts input on its connection and shows the keyboard. */
    private void focusHost(int inputType, int imeOptions) {
        ActivityController<Activity> hostScreen = Robolectric.buildActivity(Activity.class).setup();
        host = new EditText(hostScreen.get());
        hostScreen.get().setContentView(host);
        hostScreen.windowFocusChanged(true);
        host.requestFocus();
        // Set before onCreateInputConnection fills info, so the service sees this type and these
        // options in startInput.
        host.setInputType(inputType);
        host.setImeOptions(imeOptions);
        EditorInfo info = new EditorInfo();
        inputMethod.startInput(host.onCreateInputConnection(info), info);
        // Shows the keyboard window whose views view(), tap() and enterKey() look up.
        inputMethod.showSoftInput(InputMethod.SHOW_EXPLICIT, null);
    }

    private void press(int... codes) {
        for (int code : codes) {
            // Press, key and release run in the same order as a real tap, and the codes array
            // holds only the primary code.
            service.onPress(code);
            service.onKey(code, new int[]{code});
            service.onRelease(code);
        }
    }

    private View view(int id) {
        return service.getWindow().findViewById(id);
    }

    private void tap(int... ids) {
        for (int id : ids) {
            view(id).performClick();
        }
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Keyboard.Key enterKey() {
        for (Keyboard.Key key : ((LatinKeyboardView) view(R.id.keyboard)).getKeyboard().getKeys()) {
            // The enter key is found by its primary code 10, the newline character.
            if (key.codes[0] == 10) {
                return key;
            }
        }
        // Returns null when the current keyboard has no such key, and the callers would then fail
        // with a NullPointerException.
        return null;
    }

    @Test
    public void typedLettersAreCommittedBySpace() {
        focusHost(InputType.TYPE_CLASS_TEXT, 0);
        host.setText("Rupee");
        host.setSelection(0);
        press('a', 'b');
        assertEquals("abRupee", host.getText().toString());
        // Letters go into a composing span at the cursor, and a span starting at 0 shows "ab" is
        // still being composed in front of Rupee.
        assertEquals(0, BaseInputConnection.getComposingSpanStart(host.getText()));
        press(' ');
        assertEquals("ab Rupee", host.getText().toString());
        // Space commits the word and ends composing, so no span is left and the start reads -1.
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(host.getText()));
    }

    @Test
    public void shiftTypesACapitalThenReleases() {
        focusHost(InputType.TYPE_CLASS_TEXT, 0);
        press(Keyboard.KEYCODE_SHIFT, 'a', 'b', ' ');
        // Shift applies to one letter only: 'a' becomes 'A' and 'b' stays lowercase.
        assertEquals("Ab ", host.getText().toString());
    }

    @Test
    public void gstPanelTypesTheSummaryOnDone() {
        focusHost(InputType.TYPE_CLASS_TEXT, 0);
        tap(R.id.ic_gstset);
        view(R.id.edt_amount).requestFocus();
        tap(R.id.ic_one, R.id.ic_zero, R.id.ic_zero, R.id.ic_zero);
        view(R.id.edt_rate).requestFocus();
        tap(R.id.ic_one, R.id.ic_eight, R.id.ic_addgst);
        // Adding GST to 1000 at 18%: 1000 × 0.18 = 180, split into CGST 9% = 90 and SGST 9% = 90,
        // for 1180 in total.
        assertEquals("1180.0 (CGST :9.0%=90.0,  SGST :9.0%=90.0)", text(R.id.txt_result));
        tap(R.id.ic_done);
        assertEquals("Net Amount: 1000\nGST Amount: 180.0 (CGST :9.0%=90.0,  SGST :9.0%=90.0)\n"
                + "GST Rate: 18%\nTotal Amount: 1180.0\n*  GST Excluded\n", host.getText().toString());
        // Done writes the summary into the host and leaves the cursor at its end.
        assertEquals(host.length(), host.getSelectionStart());
    }

    @Test
    public void removeGstSummaryStatesThePreTaxNetAmount() {
        focusHost(InputType.TYPE_CLASS_TEXT, 0);
        tap(R.id.ic_gstset);
        view(R.id.edt_amount).requestFocus();
        tap(R.id.ic_one, R.id.ic_one, R.id.ic_eight, R.id.ic_zero);
        view(R.id.edt_rate).requestFocus();
        tap(R.id.ic_one, R.id.ic_eight, R.id.ic_minusgst);
        // Removing GST from 1180 at 18%: 1180 / 1.18 = 1000 net, so the tax is 180. The net amount
        // is derived, which is why the summary shows 1000.0.
        assertEquals("180.0", text(R.id.gst_amount));
        tap(R.id.ic_done);
        assertEquals("Net Amount: 1000.0\nGST Amount: 180.0 (CGST :9.0%=90.0,  SGST :9.0%=90.0)\n"
                + "GST Rate: 18%\nTotal Amount: 1180.0\n*  GST Included\n", host.getText().toString());
    }

    @Test
    public void emiPanelTypesTheLoanSummaryOnDone() {
        focusHost(InputType.TYPE_CLASS_TEXT, 0);
        tap(R.id.ic_emiset);
        view(R.id.edt_emi).requestFocus();
        tap(R.id.emi_ic_one, R.id.emi_ic_zero, R.id.emi_ic_zero, R.id.emi_ic_zero, R.id.emi_ic_zero, R.id.emi_ic_zero);
        view(R.id.edt_emi_intreset).requestFocus();
        tap(R.id.emi_ic_one, R.id.emi_ic_two);
        view(R.id.edt_tenure).requestFocus();
        tap(R.id.emi_ic_one, R.id.emi_calculate, R.id.emi_ic_done);
        // 100000 at 12% for 1 year gives a monthly rate of 1% over 12 payments and an EMI of
        // 8,885. The rounded EMI × 12 = 106,620 repaid, so the interest is 6,620.
        assertEquals("Loan EMI: 8,885\nPrinciple Amount: 100000\nInterest Rate: 12%\nTenure(Year) : 1\n"
                + "Total Interest Payable: 6620.0\nTotal Repayment: 106620.0\n", host.getText().toString());
    }

    @Test
    public void sipPanelTypesItsResultOnDone() {
        focusHost(InputType.TYPE_CLASS_TEXT, 0);
        tap(R.id.ic_spiset);
        view(R.id.edt_sip).requestFocus();
        tap(R.id.sip_ic_one, R.id.sip_ic_zero, R.id.sip_ic_zero, R.id.sip_ic_zero);
        view(R.id.edt_sip_intreset).requestFocus();
        tap(R.id.sip_ic_one, R.id.sip_ic_two);
        view(R.id.edt_sip_tenure).requestFocus();
        tap(R.id.sip_ic_one, R.id.sip_calculate);
        // 1000 a month at 12% for a year, paid at the start of each month: 1000 × ((1.01¹² − 1) /
        // 0.01) × 1.01 ≈ 12,809.
        assertEquals("12,809", text(R.id.sip_result));
        tap(R.id.sip_ic_done);
        assertEquals("Monthly Amount: 1000\nExp. Annual Rate: 12%\nTenure(Year) : 1\nSIP Value: 12,809\n",
                host.getText().toString());
    }

    @Test
    public void emptyPanelFieldsStopTheCalculationAndDoneTypesNothing() {
        focusHost(InputType.TYPE_CLASS_TEXT, 0);
        // With every field empty, calculate puts its error on the principal field, and done types
        // nothing.
        tap(R.id.ic_emiset, R.id.emi_calculate, R.id.emi_ic_done);
        assertEquals("Enter Principal Amount", ((EditText) view(R.id.edt_emi)).getError().toString());
        tap(R.id.ic_spiset);
        view(R.id.edt_sip).requestFocus();
        // Only the amount is filled, so the rate field is the one that gets the error.
        tap(R.id.sip_ic_one, R.id.sip_calculate, R.id.sip_ic_done);
        assertEquals("Enter Exp.annual Rate", ((EditText) view(R.id.edt_sip_intreset)).getError().toString());
        tap(R.id.ic_gstset);
        view(R.id.edt_rate).requestFocus();
        tap(R.id.ic_addgst, R.id.ic_done);
        assertEquals("Enter Initial Amount", ((EditText) view(R.id.edt_amount)).getError().toString());
        // Three failed panels in a row must leave the host untouched.
        assertEquals("", host.getText().toString());
    }

    @Test
    public void panelBackspaceDeletesInTheHostOnceItsFieldIsEmpty() {
        focusHost(InputType.TYPE_CLASS_TEXT, 0);
        // The host ends with "ab " committed, so the host-side delete has a trailing space to
        // remove.
        press('a', 'b', ' ');
        tap(R.id.ic_gstset);
        view(R.id.edt_amount).requestFocus();
        // The panel's backspace first deletes from the focused panel field, here emptying "5".
        tap(R.id.ic_five, R.id.back_gst_lin);
        assertEquals("", text(R.id.edt_amount));
        // With the panel field empty, backspace deletes in the host instead, once the looper runs.
        tap(R.id.back_gst_lin);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ab", host.getText().toString());
    }

    @Test
    public void enterKeyFollowsTheFieldsAction() {
        focusHost(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_GO);
        // With IME_ACTION_GO the enter key shows the label Go and no icon.
        assertEquals("Go", enterKey().label.toString());
        assertNull(enterKey().icon);
        focusHost(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
        // With no action, the key shows an icon and no label.
        assertNull(enterKey().label);
        assertTrue(enterKey().icon != null);
    }

    @Test
    public void numberFieldsGetTheNumberPadAndModeChangeSwapsLettersAndSymbols() {
        focusHost(InputType.TYPE_CLASS_NUMBER, 0);
        LatinKeyboardView keys = (LatinKeyboardView) view(R.id.keyboard);
        // A numeric input type gets the 16-key number pad instead of letters.
        assertEquals(16, keys.getKeyboard().getKeys().size());
        focusHost(InputType.TYPE_CLASS_TEXT, 0);
        Keyboard letters = keys.getKeyboard();
        // Mode change to symbols, type '1', then mode change back. The very same letters Keyboard
        // instance must return, and the '1' stays in the text.
        press(Keyboard.KEYCODE_MODE_CHANGE, '1', Keyboard.KEYCODE_MODE_CHANGE);
        assertSame(letters, keys.getKeyboard());
        press('x', ' ');
        assertEquals("1x ", host.getText().toString());
    }

    @Test
    public void aLoneOrSecondPointStopsTheCalculationWithTheFieldsError() {
        focusHost(InputType.TYPE_CLASS_TEXT, 0);
        tap(R.id.ic_gstset);
        view(R.id.edt_amount).requestFocus();
        // A lone point as the amount fails validation just like an empty field.
        tap(R.id.ic_point);
        view(R.id.edt_rate).requestFocus();
        tap(R.id.ic_five, R.id.ic_addgst);
        assertEquals("Enter Initial Amount", ((EditText) view(R.id.edt_amount)).getError().toString());
        tap(R.id.ic_emiset);
        view(R.id.edt_emi).requestFocus();
        // "1..5" has a second point, so it fails with the principal's error.
        tap(R.id.emi_ic_one, R.id.emi_ic_point, R.id.emi_ic_point, R.id.emi_ic_five);
        view(R.id.edt_emi_intreset).requestFocus();
        tap(R.id.emi_ic_one);
        view(R.id.edt_tenure).requestFocus();
        tap(R.id.emi_ic_one, R.id.emi_calculate);
        assertEquals("Enter Principal Amount", ((EditText) view(R.id.edt_emi)).getError().toString());
    }

    @Test
    public void doneLeavesTheUsersSoundSettingForTheNextField() {
        PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean("sound", false).commit();
        focusHost(InputType.TYPE_CLASS_TEXT, 0);
        tap(R.id.ic_done);
        focusHost(InputType.TYPE_CLASS_TEXT, 0);
        // sound was saved as false. After done and input on a new field, the service must still
        // read it as false.
        assertFalse(ReflectionHelpers.<Boolean>getField(service, "soundEnabled"));
    }

    @Test
    @Config(qualifiers = "land")
    public void swipeRightBeforeCompletionsArriveKeepsTheTypedWord() {
        // the keyboard is already up in landscape when the next field starts input
        focusHost(InputType.TYPE_CLASS_TEXT, 0);
        // Input restarts on an auto-complete field while the keyboard is still up. swipeRight
        // before any completions arrive must leave "te" as typed.
        focusHost(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE, 0);
        press('t', 'e');
        service.swipeRight();
        assertEquals("te", host.getText().toString());
    }
}
