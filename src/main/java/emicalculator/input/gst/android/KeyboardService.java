/*
 * Runs an Android input method that pairs a letter keyboard with three calculator panels for GST,
 * EMI and SIP sums, switched by tab labels inside one inflated layout. Each panel has digit
 * buttons that a field's focus listener rewires to append into that field, Calculate or add/remove
 * buttons that validate and then compute, and a Done button that formats the last result and
 * commits it into the app being typed into through a TextSink. On the keyboard side, onKey feeds a
 * composing buffer that is committed on separators, with shift and caps-lock state, layout
 * switching, and optional word suggestions fetched by a background task. onStartInput rebuilds the
 * whole input view and picks a layout from the editor's input type, while results of the last
 * calculation live in instance fields that the Done handlers read.
 */
package emicalculator.input.gst.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import dictionary.engine.words.suggest.WordSuggester;
import emicalculator.aa.gst.helper.AdChecker;

import static emicalculator.aa.gst.calculator.BaseActivity.isNumber;

public class KeyboardService extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    /**
     * Static, so shared by every instance; computeEmiText overwrites all three on each call with
     * the rounded monthly instalment, the parsed principal and the month count.
     */
    static double emiAmount = 0.0;
    static double principalValue = 0.0;
    static double periodCount = 0.0;
    String sgstRateText;
    String sgstAmountText;
    /**
     * Destination for Done summaries; each calculate method assigns a new CommitSink, so it stays
     * null until some calculation has run in this service.
     */
    TextSink textSink;
    /**
     * Texts stored by the last GST calculation and read only when the GST Done button builds its
     * summary; they are not cleared by the close button.
     */
    String gstAmountText;
    String gstTotalText;
    String gstNetText;
    /**
     * The four panels inside rootLayout; each tab handler leaves exactly one of them visible and
     * the other three gone.
     */
    LinearLayout emiLayout;
    LinearLayout gstLayout;
    LinearLayout sipLayout;
    LinearLayout normalLayout;
    LinearLayout rootLayout;
    /**
     * Done-tap counter as last read by the GST Done button; the value persisted under "count" in
     * PREFERENCE_DATA is the one that matters.
     */
    int usageCount;
    Button gstMinusButton;
    /**
     * Default shared preferences, read for the "suggestion" and "sound" switches; a different
     * store from the PREFERENCE_DATA file the Done buttons use.
     */
    SharedPreferences prefs;
    /**
     * Set by calculateEmi to the annual rate divided by 12 and then by 100, e.g. 12 becomes 0.01.
     */
    double monthlyRate;
    /**
     * Set by calculateEmi as plain float text; a null totalInterest tells the EMI Done button that
     * no EMI calculation has run yet.
     */
    String totalInterest;
    String totalRepayment;
    Button gstCloseButton, gstDoneButton;
    EditText gstAmountField;
    TextView gstAmountView, gstResultText;
    Button gstOneButton;
    Button gstTwoButton;
    Button gstThreeButton;
    Button gstFourButton;
    Button gstFiveButton;
    Button gstSixButton;
    Button gstSevenButton;
    Button gstNineButton;
    Button gstZeroButton;
    Button gstPointButton;
    Button gstEightButton;
    LinearLayout gstBackLayout;
    /**
     * Tab labels; every tab click recolours all four, so the highlight always marks the panel
     * shown.
     */
    TextView gstTabText, sipTabText, emiTabText, normalTabText;
    ImageView closeKeyboardImage;
    EditText emiPrincipalField;
    EditText emiRateField;
    EditText emiTenureField;
    TextView emiResultText;
    Button emiCloseButton;
    Button emiDoneButton;
    Button emiEightButton;
    Button emiOneButton;
    Button emiTwoButton;
    Button emiThreeButton;
    Button emiFourButton;
    Button emiFiveButton;
    Button emiSixButton;
    Button emiSevenButton;
    Button emiNineButton;
    Button emiZeroButton;
    Button emiPointButton;
    LinearLayout emiBackLayout;
    Button emiMinusButton;
    Button emiCalculateButton, gstAddButton;

    /**
     * Percentage parsed from the GST rate field by the last add or remove calculation.
     */
    double gstRate = 0.0;
    String gstRateLabel = "GST Rate: ";
    String gstAmountLabel = "GST Amount: ";
    String totalAmountLabel = "Total Amount: ";
    String netAmountLabel = "Net Amount: ";
    /**
     * Pieces of the CGST/SGST breakdown, concatenated in this order into both gstResultText and
     * the GST Done summary, e.g. " (CGST :9.0%=90.0,  SGST :9.0%=90.0)".
     */
    String openBracketLabel = " (", cgstLabel = "CGST :", cgstRateSeparator = "%=", commaSeparator = ",",
            sgstLabel = "  SGST :", sgstRateSeparator = "%=", closeBracketLabel = ")";
    String gstIncludedNote = "*  GST Included";
    EditText sipAmountField, sipRateField, sipTenureField;
    TextView sipResultText;
    Button sipCloseButton, sipDoneButton;
    Button sipEightButton;
    Button sipOneButton;
    Button sipTwoButton;
    Button sipThreeButton;
    Button sipFourButton;
    Button sipFiveButton;
    Button sipSixButton;
    Button sipSevenButton;
    Button sipNineButton;

    /**
     * Layout chosen for the current editor; onStartInput and subtype changes set it, and
     * fetchSuggestions passes it to SuggestionTask to choose the language.
     */
    private ActionKeyboard currentKeyboard;
    Button sipZeroButton;
    Button sipPointButton;
    Button sipMinusButton;
    /**
     * Values of the last GST calculation; principal is the typed amount in both modes, whether it
     * is treated as tax-exclusive or tax-inclusive.
     */
    double principal = 0;
    double cgstAmount = 0;
    double cgstRate = 0;
    double sgstRate = 0;
    double sgstAmount = 0;
    LinearLayout sipBackLayout;
    Button sipCalculateButton;
    String gstExcludedNote = "*  GST Excluded";
    String emiLabel = "Loan EMI: ";
    String principalLabel = "Principle Amount: ";
    String totalInterestLabel = "Total Interest Payable: ";
    String totalRepaymentLabel = "Total Repayment: ";
    String interestRateLabel = "Interest Rate: ";
    String tenureLabel = "Tenure(Year) : ";
    /**
     * Replaced each time onCreateInputView runs, which onStartInput triggers for every input, so
     * keyboards and listeners are set on the new instance each time.
     */
    private LatinKeyboardView keyboardView;
    private CandidateView candidateView;
    private CompletionInfo[] completions;
    /**
     * Text typed but not yet committed; it is shown as composing text in the editor and committed
     * on separators, suggestion picks, onText or closing.
     */
    private StringBuilder composing = new StringBuilder();
    /**
     * Index 0 holds the composing word itself until the background task replaces the whole list
     * with the suggester's results.
     */
    private ArrayList<String> suggestions;
    private WordSuggester suggester;
    private ActionKeyboard qwertyKeyboard;
    private ActionKeyboard pashtoKeyboard;
    private ActionKeyboard pashtoLatinKeyboard;
    private ActionKeyboard pashtoLatinShiftKeyboard;
    private ActionKeyboard numbersKeyboard;
    private ActionKeyboard symbolsKeyboard;
    private ActionKeyboard symbolsShiftKeyboard;
    private ActionKeyboard symbolsAfKeyboard;
    private ActionKeyboard symbolsShiftAfKeyboard;
    private ActionKeyboard phoneKeyboard;
    /**
     * Decided per input in onStartInput; gates word suggestions and the meta-key path at the end
     * of onKeyDown and in onKeyUp.
     */
    private boolean suggestionsEnabled;
    /**
     * True only when the editor asked for auto-complete and the service is in fullscreen mode;
     * then the editor's own completions are picked instead of suggester results.
     */
    private boolean fullscreen;
    private boolean soundEnabled;
    /**
     * Time in milliseconds of the last single shift tap, or 0 right after a double tap toggled
     * caps lock.
     */
    private long lastShiftTap;
    private boolean capsLocked;
    /**
     * Loaded in onCreate from the word_separators resource; any of its characters ends the
     * composing word in onKey.
     */
    private String wordSeparators;
    private InputMethodManager inputMethodManager;
    /**
     * Width the keyboards were last built for; onInitializeInterface rebuilds them only when
     * getMaxWidth returns a different value.
     */
    private int lastMaxWidth;

    /**
     * Null until a GST calculation runs in this service; the GST Done button returns early while
     * it is null.
     */
    String cgstRateText;
    String cgstAmountText;
    /**
     * Packed meta-key state kept by MetaKeyKeyListener across hardware key events; onStartInput
     * clears it only for a fresh, non-restarting input.
     */
    private long metaState;

    /**
     * Finds the first shift key on the qwerty layout, scanning every key except the last, clears
     * its label so only the icon shows, and gives it the caps-lock-on icon while the view is
     * shifted or caps is locked, or the plain icon otherwise.
     */
    private void updateCapsLockKey() {
        List<Keyboard.Key> keys = qwertyKeyboard.getKeys();
        for (int i = 0; i < keys.size() - 1; ++i) {
            Keyboard.Key key = keys.get(i);
            keyboardView.invalidateAllKeys();
            if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                key.label = null;
                if (keyboardView.isShifted() || capsLocked) {
                    key.icon = getResources().getDrawable(com.aspiration.gstcalculator.R.drawable.ic_keyboard_capslock_on_24dp);
                } else {
                    key.icon = getResources().getDrawable(com.aspiration.gstcalculator.R.drawable.ic_keyboard_capslock_24dp);
                }
                break;
            }
        }
    }

    /**
     * Sets shift from the editor's caps mode at the cursor, for example at the start of a sentence
     * in a field that asks for sentence caps, and caps lock forces shift on; nothing happens
     * unless the qwerty layout is the one shown.
     */
    private void updateShiftFromEditor(EditorInfo info) {
        if (info == null || keyboardView == null || qwertyKeyboard != keyboardView.getKeyboard()) {
            return;
        }
        EditorInfo editorInfo = getCurrentInputEditorInfo();
        // A TYPE_NULL editor has no text to inspect, so mode stays 0; otherwise getCursorCapsMode
        // returns non-zero flags when the character at the cursor should be capitalised.
        int mode = editorInfo != null && editorInfo.inputType != InputType.TYPE_NULL
                ? getCurrentInputConnection().getCursorCapsMode(info.inputType) : 0;
        keyboardView.setShifted(capsLocked || mode != 0);
        updateCapsLockKey();
    }

    /**
     * Newline (10), delete and done play nothing; space (32) plays the spacebar sound and every
     * other code the standard key sound, only when the audio manager is available.
     */
    private void playKeySound(int keyCode) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null && keyCode != Keyboard.KEYCODE_DELETE
                && keyCode != Keyboard.KEYCODE_DONE
                && keyCode != 10) {
            switch (keyCode) {
                case 32:
                    audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
                    break;
                default:
                    audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
            }
        }
    }

    /**
     * Newline and ASCII digits are sent as real key events so editors that react to key events see
     * them; any other code is committed as a single char. Example: primaryCode 53, the char '5',
     * sends KEYCODE_0 + 5, which is KEYCODE_5 because Android's digit key codes are consecutive.
     */
    private void commitKeyCode(int primaryCode) {
        switch (primaryCode) {
            case 10:
                sendKeyCode(KeyEvent.KEYCODE_ENTER);
                break;
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
                sendKeyCode(KeyEvent.KEYCODE_0 + primaryCode - 48);
                break;
            default:
                getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
                break;
        }
    }

    private void setKeyboard(ActionKeyboard actionKeyboard) {
        keyboardView.setKeyboard(actionKeyboard);
    }

    /**
     * Runs before any view exists: loads the separator characters and the default preferences that
     * onKey and onStartInput later read.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        inputMethodManager = (InputMethodManager) getSystemService(Context.
                INPUT_METHOD_SERVICE);
        wordSeparators = getResources().getString(com.aspiration.gstcalculator.R.string.word_separators);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

    }

    /**
     * Builds the candidate strip and gives it a reference to this service; onFinishInput hides it
     * again.
     */
    @Override
    public View onCreateCandidatesView() {
        candidateView = new CandidateView(this);
        candidateView.setService(this);
        return candidateView;
    }

    /**
     * Inflates the full layout and binds every view and listener anew on each call, which
     * onStartInput makes at each input start. Digit, point and backspace buttons get a target only
     * when a field's focus changes, and the GST add and minus buttons only when the GST rate
     * field's focus changes; tabs, close, Done and Calculate buttons are wired here directly.
     */
    @Override
    public View onCreateInputView() {
        rootLayout = (LinearLayout) getLayoutInflater().inflate(com.aspiration.gstcalculator.R.layout.main_keyboard_screen, null);
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "Exo2-SemiBold.otf");
        LinearLayout gstSetLayout = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.lin_gstset);
        LinearLayout normalSetLayout = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.lin_normalset);
        LinearLayout sipSetLayout = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.lin_spiset);
        LinearLayout emiSetLayout = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.lin_emiset);
        LinearLayout emiAppLayout = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.emi_app);
        LinearLayout sipAppLayout = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.sip_app);


        gstAmountField = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.edt_amount);
        gstRateField = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.edt_rate);
        gstResultText = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.txt_result);
        TextView cgstView = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.cgst);
        TextView cgstRateView = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.cgstpr);
        TextView sgstRateView = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.sgstpr);
        TextView sgstView = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.sgst);
        gstAmountView = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.gst_amount);
        gstAddButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.ic_addgst);
        gstCloseButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.ic_close);
        gstDoneButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.ic_done);
        gstEightButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.ic_eight);
        gstOneButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.ic_one);
        gstTwoButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.ic_two);
        gstThreeButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.ic_three);
        gstFourButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.ic_four);
        gstFiveButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.ic_five);
        gstSixButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.ic_six);
        gstSevenButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.ic_sevan);
        gstNineButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.ic_nine);
        gstZeroButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.ic_zero);
        gstMinusButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.ic_minusgst);
        gstPointButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.ic_point);
        gstBackLayout = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.back_gst_lin);
        emiTabText = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.ic_emiset);
        gstTabText = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.ic_gstset);
        sipTabText = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.ic_spiset);
        closeKeyboardImage = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.ic_closekeyboard);
        normalTabText = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.ic_normalkeyboard);
        emiPrincipalField = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.edt_emi);
        emiRateField = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.edt_emi_intreset);
        emiTenureField = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.edt_tenure);
        emiResultText = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.emi_result);
        emiCloseButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.emi_ic_close);
        emiDoneButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.emi_ic_done);
        emiEightButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.emi_ic_eight);
        emiOneButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.emi_ic_one);
        emiTwoButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.emi_ic_two);
        emiThreeButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.emi_ic_three);
        emiFourButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.emi_ic_four);
        emiFiveButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.emi_ic_five);
        emiSixButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.emi_ic_six);
        emiSevenButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.emi_ic_sevan);
        emiNineButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.emi_ic_nine);
        emiZeroButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.emi_ic_zero);
        emiPointButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.emi_ic_point);
        emiBackLayout = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.back_emi_lin);
        emiCalculateButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.emi_calculate);
        sipMinusButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.sip_ic_minusgst);
        emiMinusButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.emi_ic_minusgst);
        sipAmountField = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.edt_sip);
        sipRateField = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.edt_sip_intreset);
        sipTenureField = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.edt_sip_tenure);
        sipResultText = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.sip_result);
        sipCloseButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.sip_ic_close);
        sipDoneButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.sip_ic_done);
        sipEightButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.sip_ic_eight);
        sipOneButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.sip_ic_one);
        sipTwoButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.sip_ic_two);
        sipThreeButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.sip_ic_three);
        sipFourButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.sip_ic_four);
        sipFiveButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.sip_ic_five);
        sipSixButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.sip_ic_six);
        sipSevenButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.sip_ic_sevan);
        sipNineButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.sip_ic_nine);
        sipZeroButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.sip_ic_zero);
        sipPointButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.sip_ic_point);
        sipBackLayout = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.back_sip_lin);
        sipCalculateButton = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.sip_calculate);

        emiLayout = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.linear_emi);
        gstLayout = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.linear_gst);
        sipLayout = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.linear_sip);
        normalLayout = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.linear_normal);
        // The minus buttons on the SIP and EMI panels open the launcher screen of the package
        // named in openMainApp.
        sipMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainApp();
            }
        });
        emiMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainApp();
            }
        });
        // Each tab handler paints its own label white on the accent colour and the other three
        // accent on white, then shows only its own panel. The three calculator tabs hide the
        // letter keyboard and turn off key previews; the normal tab restores both.
        emiTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiTabText.setTextColor(getResources().getColor(com.aspiration.gstcalculator.R.color.white));
                sipTabText.setTextColor(getResources().getColor(com.aspiration.gstcalculator.R.color.colorAccent));
                gstTabText.setTextColor(getResources().getColor(com.aspiration.gstcalculator.R.color.colorAccent));

                normalTabText.setTextColor(getResources().getColor(com.aspiration.gstcalculator.R.color.colorAccent));
                normalTabText.setBackgroundColor(getResources().getColor(com.aspiration.gstcalculator.R.color.white));

                emiTabText.setBackgroundColor(getResources().getColor(com.aspiration.gstcalculator.R.color.colorAccent));
                sipTabText.setBackgroundColor(getResources().getColor(com.aspiration.gstcalculator.R.color.white));
                gstTabText.setBackgroundColor(getResources().getColor(com.aspiration.gstcalculator.R.color.white));

                gstLayout.setVisibility(View.GONE);
                sipLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.GONE);
                emiLayout.setVisibility(View.VISIBLE);
                keyboardView.setVisibility(View.GONE);
                keyboardView.setPreviewEnabled(false);
            }
        });
        sipTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiTabText.setTextColor(getResources().getColor(com.aspiration.gstcalculator.R.color.colorAccent));
                sipTabText.setTextColor(getResources().getColor(com.aspiration.gstcalculator.R.color.white));
                gstTabText.setTextColor(getResources().getColor(com.aspiration.gstcalculator.R.color.colorAccent));
                normalTabText.setTextColor(getResources().getColor(com.aspiration.gstcalculator.R.color.colorAccent));

                normalTabText.setBackgroundColor(getResources().getColor(com.aspiration.gstcalculator.R.color.white));

                emiTabText.setBackgroundColor(getResources().getColor(com.aspiration.gstcalculator.R.color.white));
                sipTabText.setBackgroundColor(getResources().getColor(com.aspiration.gstcalculator.R.color.colorAccent));
                gstTabText.setBackgroundColor(getResources().getColor(com.aspiration.gstcalculator.R.color.white));
                gstLayout.setVisibility(View.GONE);

                normalLayout.setVisibility(View.GONE);
                sipLayout.setVisibility(View.VISIBLE);
                emiLayout.setVisibility(View.GONE);
                keyboardView.setVisibility(View.GONE);
                keyboardView.setPreviewEnabled(false);
            }
        });
        gstTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiTabText.setTextColor(getResources().getColor(com.aspiration.gstcalculator.R.color.colorAccent));
                sipTabText.setTextColor(getResources().getColor(com.aspiration.gstcalculator.R.color.colorAccent));
                gstTabText.setTextColor(getResources().getColor(com.aspiration.gstcalculator.R.color.white));
                normalTabText.setTextColor(getResources().getColor(com.aspiration.gstcalculator.R.color.colorAccent));

                normalTabText.setBackgroundColor(getResources().getColor(com.aspiration.gstcalculator.R.color.white));

                emiTabText.setBackgroundColor(getResources().getColor(com.aspiration.gstcalculator.R.color.white));
                sipTabText.setBackgroundColor(getResources().getColor(com.aspiration.gstcalculator.R.color.white));
                gstTabText.setBackgroundColor(getResources().getColor(com.aspiration.gstcalculator.R.color.colorAccent));
                emiLayout.setVisibility(View.GONE);
                sipLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.GONE);
                gstLayout.setVisibility(View.VISIBLE);
                keyboardView.setVisibility(View.GONE);
                keyboardView.setPreviewEnabled(false);
            }
        });
        // Only this handler makes keyboardView visible again and re-enables its key previews.
        normalTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiTabText.setTextColor(getResources().getColor(com.aspiration.gstcalculator.R.color.colorAccent));
                sipTabText.setTextColor(getResources().getColor(com.aspiration.gstcalculator.R.color.colorAccent));
                gstTabText.setTextColor(getResources().getColor(com.aspiration.gstcalculator.R.color.colorAccent));
                normalTabText.setTextColor(getResources().getColor(com.aspiration.gstcalculator.R.color.white));

                normalTabText.setBackgroundColor(getResources().getColor(com.aspiration.gstcalculator.R.color.colorAccent));

                emiTabText.setBackgroundColor(getResources().getColor(com.aspiration.gstcalculator.R.color.white));
                sipTabText.setBackgroundColor(getResources().getColor(com.aspiration.gstcalculator.R.color.white));
                gstTabText.setBackgroundColor(getResources().getColor(com.aspiration.gstcalculator.R.color.white));
                emiLayout.setVisibility(View.GONE);
                sipLayout.setVisibility(View.GONE);
                gstLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                keyboardView.setVisibility(View.VISIBLE);
                keyboardView.setPreviewEnabled(true);
            }
        });
        // Assigned after the tab listeners are built; those listeners read the field only when
        // clicked, by which time it is set.
        keyboardView = rootLayout.findViewById(com.aspiration.gstcalculator.R.id.keyboard);
        keyboardView.setOnKeyboardActionListener(this);
        // On ACTION_DOWN, closing() dismisses any open popup or preview before the new touch;
        // returning false lets KeyboardView still handle the touch as usual.
        keyboardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    keyboardView.closing();
                }
                return false;
            }
        });
        // Opens the system picker for choosing another input method; the toast covers a missing
        // manager.
        closeKeyboardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imeManager = (InputMethodManager) getApplicationContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imeManager != null) {
                    imeManager.showInputMethodPicker();
                } else {
                    Toast.makeText(getApplicationContext(), "no possible", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Runs on every focus change of the amount field, gained or lost, since hasFocus is not
        // checked. It points the GST digit, point and backspace buttons at this field, replacing
        // whatever listener the rate field set, so whichever field's focus changed last owns the
        // buttons.
        gstAmountField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                wireGstPointToAmount();
                wireGstOneToAmount();
                wireGstTwoToAmount();
                wireGstThreeToAmount();
                wireGstFourToAmount();
                wireGstFiveToAmount();
                wireGstSixToAmount();
                wireGstSevenToAmount();
                wireGstEightToAmount();
                wireGstNineToAmount();
                wireGstZeroToAmount();
                gstBackLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Deletes the field's last character; on an empty field the tap becomes a
                        // DEL key event sent to the app being typed into, deleting text there
                        // instead.
                        int length = gstAmountField.getText().length();

                        if (length > 0) {
                            gstAmountField.getText().delete(length - 1, length);
                        } else {

                            sendKeyCode(KeyEvent.KEYCODE_DEL);

                        }
                    }
                });
            }
        });

        // Same rewiring as the GST amount field, for the EMI digit, point and backspace buttons
        // and the principal field.
        emiPrincipalField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                wireEmiPointToPrincipal();
                wireEmiOneToPrincipal();
                wireEmiTwoToPrincipal();
                wireEmiThreeToPrincipal();
                wireEmiFourToPrincipal();
                wireEmiFiveToPrincipal();
                wireEmiSixToPrincipal();
                wireEmiSevenToPrincipal();
                wireEmiEightToPrincipal();
                wireEmiNineToPrincipal();
                wireEmiZeroToPrincipal();
                emiBackLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        int length = emiPrincipalField.getText().length();

                        if (length > 0) {
                            emiPrincipalField.getText().delete(length - 1, length);
                        } else {

                            sendKeyCode(KeyEvent.KEYCODE_DEL);

                        }
                    }
                });
            }
        });
        // Rewires the GST buttons to the rate field; wireGstZeroToRate, called here, is also the
        // only place that wires the add and minus buttons.
        gstRateField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                wireGstPointToRate();
                wireGstOneToRate();
                wireGstTwoToRate();
                wireGstThreeToRate();
                wireGstFourToRate();
                wireGstFiveToRate();
                wireGstSixToRate();
                wireGstSevenToRate();
                wireGstEightToRate();
                wireGstNineToRate();
                wireGstZeroToRate();
                gstBackLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        int length = gstRateField.getText().length();

                        if (length > 0) {
                            gstRateField.getText().delete(length - 1, length);
                        } else {

                            sendKeyCode(KeyEvent.KEYCODE_DEL);

                        }
                    }
                });
            }
        });
        // Rewires the EMI buttons to the interest rate field, taking them away from principal or
        // tenure.
        emiRateField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                wireEmiPointToInterestRate();
                wireEmiOneToInterestRate();
                wireEmiTwoToInterestRate();
                wireEmiThreeToInterestRate();
                wireEmiFourToInterestRate();
                wireEmiFiveToInterestRate();
                wireEmiSixToInterestRate();
                wireEmiSevenToInterestRate();
                wireEmiEightToInterestRate();
                wireEmiNineToInterestRate();
                wireEmiZeroToInterestRate();
                emiBackLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        int length = emiRateField.getText().length();

                        if (length > 0) {
                            emiRateField.getText().delete(length - 1, length);
                        } else {

                            sendKeyCode(KeyEvent.KEYCODE_DEL);

                        }
                    }
                });
            }
        });
        // Rewires the EMI buttons to the tenure field, which takes years, e.g. "1.5" is later
        // turned into 18 months.
        emiTenureField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                wireEmiPointToTenure();
                wireEmiOneToTenure();
                wireEmiTwoToTenure();
                wireEmiThreeToTenure();
                wireEmiFourToTenure();
                wireEmiFiveToTenure();
                wireEmiSixToTenure();
                wireEmiSevenToTenure();
                wireEmiEightToTenure();
                wireEmiNineToTenure();
                wireEmiZeroToTenure();
                emiBackLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        int length = emiTenureField.getText().length();

                        if (length > 0) {
                            emiTenureField.getText().delete(length - 1, length);
                        } else {

                            sendKeyCode(KeyEvent.KEYCODE_DEL);

                        }
                    }
                });
            }
        });
        // Rewires the SIP digit, point and backspace buttons to the monthly amount field.
        sipAmountField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                wireSipPointToAmount();
                wireSipOneToAmount();
                wireSipTwoToAmount();
                wireSipThreeToAmount();
                wireSipFourToAmount();
                wireSipFiveToAmount();
                wireSipSixToAmount();
                wireSipSevenToAmount();
                wireSipEightToAmount();
                wireSipNineToAmount();
                wireSipZeroToAmount();
                sipBackLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        int length = sipAmountField.getText().length();

                        if (length > 0) {
                            sipAmountField.getText().delete(length - 1, length);
                        } else {

                            sendKeyCode(KeyEvent.KEYCODE_DEL);

                        }
                    }
                });
            }
        });
        // Rewires the SIP buttons to the expected annual rate field, the value computeSipAmount
        // reads directly.
        sipRateField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                wireSipPointToRate();
                wireSipOneToRate();
                wireSipTwoToRate();
                wireSipThreeToRate();
                wireSipFourToRate();
                wireSipFiveToRate();
                wireSipSixToRate();
                wireSipSevenToRate();
                wireSipEightToRate();
                wireSipNineToRate();
                wireSipZeroToRate();
                sipBackLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        int length = sipRateField.getText().length();

                        if (length > 0) {
                            sipRateField.getText().delete(length - 1, length);
                        } else {

                            sendKeyCode(KeyEvent.KEYCODE_DEL);

                        }
                    }
                });
            }
        });
        // Rewires the SIP buttons to the tenure field, in years.
        sipTenureField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                wireSipPointToTenure();
                wireSipOneToTenure();
                wireSipTwoToTenure();
                wireSipThreeToTenure();
                wireSipFourToTenure();
                wireSipFiveToTenure();
                wireSipSixToTenure();
                wireSipSevenToTenure();
                wireSipEightToTenure();
                wireSipNineToTenure();
                wireSipZeroToTenure();
                sipBackLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        int length = sipTenureField.getText().length();

                        if (length > 0) {
                            sipTenureField.getText().delete(length - 1, length);
                        } else {

                            sendKeyCode(KeyEvent.KEYCODE_DEL);

                        }
                    }
                });
            }
        });
        // Clears the GST inputs and the shown result, but the texts stored by the last calculation
        // remain, so Done afterwards still inserts that earlier summary with an empty rate.
        gstCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstAmountField.setText("");
                gstRateField.setText("");
                gstResultText.setText("");
            }
        });
        // totalInterest keeps its value, so EMI Done afterwards still inserts a summary, now built
        // from the emptied fields and result plus the old interest and repayment.
        emiCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiRateField.setText("");
                emiPrincipalField.setText("");
                emiTenureField.setText("");
                emiResultText.setText("");
            }
        });
        // Emptying sip_result makes the SIP Done button insert nothing until the next SIP
        // calculation.
        sipCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipRateField.setText("");
                sipAmountField.setText("");
                sipTenureField.setText("");
                sipResultText.setText("");
            }
        });
        // Counts Done taps in "PREFERENCE_DATA". The counter goes back to 0 only when it equals
        // exactly 3 and AdChecker.shouldShowAds() is true. Otherwise it keeps increasing.
        gstDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three Done buttons read and write the same "count" key, so taps on any panel
                // add to one shared counter.
                SharedPreferences prefs = getSharedPreferences("PREFERENCE_DATA",
                        MODE_PRIVATE);
                usageCount = prefs.getInt("count", 0);
                usageCount++;
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putInt("count", usageCount);
                prefsEditor.commit();

                if (usageCount == 3) {
                    if (AdChecker.shouldShowAds()) {
                        prefs = getSharedPreferences("PREFERENCE_DATA",
                                MODE_PRIVATE);
                        usageCount = prefs.getInt("count", 0);
                        SharedPreferences.Editor prefsEditor1 = prefs.edit();
                        prefsEditor1.putInt("count", 0);
                        prefsEditor1.commit();

                    }
                }

                if (cgstRateText == null) {
                    return;
                } else {
                    // Builds a multi-line summary from the rate field text and the texts stored by
                    // the last calculation. The rate field may have been edited since that
                    // calculation.
                    String finalText =
                            netAmountLabel + gstNetText + "\n" +
                                    gstAmountLabel + gstAmountText + openBracketLabel + cgstLabel + cgstRateText + cgstRateSeparator + cgstAmountText + commaSeparator +
                                    sgstLabel + sgstRateText + sgstRateSeparator + sgstAmountText + closeBracketLabel + "\n" +
                                    gstRateLabel + gstRateField.getText().toString() + "%\n" + totalAmountLabel + gstTotalText + "\n";
                    // CommitSink.commit hands the text to onText, which commits any composing text
                    // first and then inserts the summary in one batch edit at the cursor of the
                    // app being typed into.
                    textSink.commit(finalText);
                    textSink.flush();
                }
            }
        });
        emiDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same counting as the GST Done button, using a local count instead of usageCount.
                SharedPreferences prefs = getSharedPreferences("PREFERENCE_DATA",
                        MODE_PRIVATE);
                int count = prefs.getInt("count", 0) + 1;
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putInt("count", count);
                prefsEditor.commit();

                if (count == 3) {
                    if (AdChecker.shouldShowAds()) {
                        prefs = getSharedPreferences("PREFERENCE_DATA",
                                MODE_PRIVATE);
                        prefs.getInt("count", 0);
                        SharedPreferences.Editor prefsEditor1 = prefs.edit();
                        prefsEditor1.putInt("count", 0);
                        prefsEditor1.commit();


                    }
                }
                // totalInterest is null until calculateEmi first runs in this service, so Done
                // before any EMI calculation only counts the tap.
                if (totalInterest == null) {
                    return;
                } else {
                    // Principal, rate and tenure are read from the fields at tap time, while the
                    // EMI, interest and repayment come from the last calculation. Example after
                    // 100000 at 12% for 1 year: "Loan EMI: 8,885", "Total Interest Payable:
                    // 6620.0", "Total Repayment: 106620.0".
                    String finalText =
                            emiLabel + emiResultText.getText().toString() + "\n" +
                                    principalLabel + emiPrincipalField.getText().toString() + "\n" +
                                    interestRateLabel + emiRateField.getText().toString() + "%\n" +
                                    tenureLabel + emiTenureField.getText().toString() + "\n" +
                                    totalInterestLabel + totalInterest + "\n" +
                                    totalRepaymentLabel + totalRepayment + "\n";


                    textSink.commit(finalText);

                    textSink.flush();
                }
            }
        });
        sipDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same shared counter as the other Done buttons.
                SharedPreferences prefs = getSharedPreferences("PREFERENCE_DATA",
                        MODE_PRIVATE);
                int count = prefs.getInt("count", 0) + 1;
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putInt("count", count);
                prefsEditor.commit();

                if (count == 3) {
                    if (AdChecker.shouldShowAds()) {
                        prefs = getSharedPreferences("PREFERENCE_DATA",
                                MODE_PRIVATE);
                        prefs.getInt("count", 0);
                        SharedPreferences.Editor prefsEditor1 = prefs.edit();
                        prefsEditor1.putInt("count", 0);
                        prefsEditor1.commit();

                    }
                }

                // sip_result is only set by calculateSip, so Done before a SIP calculation inserts
                // nothing.
                if (sipResultText.getText().length() == 0) {
                    return;
                }
                // Amount, rate and tenure are read from the fields now and the value from the last
                // calculation, e.g. "SIP Value: 12,809" for 1000 a month at 12% over 1 year.
                textSink.commit("Monthly Amount: " + sipAmountField.getText().toString() + "\n" +
                        "Exp. Annual Rate: " + sipRateField.getText().toString() + "%\n" +
                        tenureLabel + sipTenureField.getText().toString() + "\n" +
                        "SIP Value: " + sipResultText.getText().toString() + "\n");
                textSink.flush();
            }
        });
        // Calculate buttons only validate; the compute step runs when every check passes, and
        // errors otherwise land on the first failing field.
        sipCalculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateSip();
            }
        });
        emiCalculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateEmi();
            }
        });


        // qwertyKeyboard already exists here because the framework calls onInitializeInterface
        // before any input view is created.
        setKeyboard(selectDefaultKeyboard());

        return rootLayout;
    }
    EditText gstRateField;

    /**
     * Only calculates when both the amount and the rate are numbers and not exactly "0". Inputs
     * such as "0.0" or "00" pass this check. On failure the first offending field gets an error
     * and focus.
     */
    public void validateAddGst() {
        if (isNumber(gstAmountField.getText().toString())) {
            if (!gstAmountField.getText().toString().equalsIgnoreCase("0")) {
                if (isNumber(gstRateField.getText().toString())) {
                    if (!gstRateField.getText().toString().equalsIgnoreCase("0")) {
                        calculateAddingGst();
                    } else {
                        gstRateField.setError("Enter GST Rate");
                        gstRateField.requestFocus();
                    }
                } else {
                    gstRateField.setError("Enter GST Rate");
                    gstRateField.requestFocus();
                }
            } else {
                gstAmountField.setError("Enter Initial Amount");
                gstAmountField.requestFocus();
            }
        } else {
            gstAmountField.setError("Enter Initial Amount");
            gstAmountField.requestFocus();
        }
    }

    /**
     * Same checks and error messages as validateAddGst, then treats the amount as tax-inclusive
     * and extracts the tax.
     */
    public void validateRemoveGst() {
        if (isNumber(gstAmountField.getText().toString())) {
            if (!gstAmountField.getText().toString().equalsIgnoreCase("0")) {
                if (isNumber(gstRateField.getText().toString())) {
                    if (!gstRateField.getText().toString().equalsIgnoreCase("0")) {
                        calculateRemovingGst();
                    } else {
                        gstRateField.setError("Enter Gst Rate");
                        gstRateField.requestFocus();
                    }
                } else {
                    gstRateField.setError("Enter Gst Rate");
                    gstRateField.requestFocus();
                }
            } else {
                gstAmountField.setError("Enter Initial Amount");
                gstAmountField.requestFocus();
            }
        } else {
            gstAmountField.setError("Enter Initial Amount");
            gstAmountField.requestFocus();
        }
    }

    /**
     * Adds tax on top of the typed amount. Example: 1000 at 18% gives a tax of 180.0, split into
     * 90.0 CGST and 90.0 SGST at 9.0% each, and a total of 1180.0; gstResultText shows "1180.0
     * (CGST :9.0%=90.0,  SGST :9.0%=90.0)" and the stored texts feed the GST Done summary.
     */
    private void calculateAddingGst() {
        // A fresh sink per calculation; the Done buttons commit through whichever sink was
        // assigned last, by any of the three calculators.
        textSink = new KeyboardService.CommitSink();
        // The field text has passed isNumber in the validator; commas are not stripped here,
        // unlike the SIP and EMI calculations.
        principal = Double.parseDouble(gstAmountField.getText().toString());
        gstRate = Double.parseDouble(gstRateField.getText().toString());
        double gstAmount = (gstRate * principal) / 100.00;
        double totalAmount = gstAmount + principal;
        cgstAmount = gstAmount / 2.00;
        sgstAmount = gstAmount / 2.00;
        cgstRate = gstRate / 2.00;
        sgstRate = gstRate / 2.00;
        // Amounts are shown to one decimal with String.format in the default locale, while the
        // half rates use String.valueOf, e.g. "2.5" for a 5% rate.
        gstAmountView.setText(String.format("%.1f", gstAmount));
        cgstRateText = String.valueOf(cgstRate);
        cgstAmountText = String.format("%.1f", cgstAmount);
        sgstRateText = String.valueOf(sgstRate);
        sgstAmountText = String.format("%.1f", sgstAmount);
        gstAmountText = gstAmountView.getText().toString();
        // The summary's total carries a second line noting that the entered amount excluded GST.
        gstTotalText = String.format("%.1f", totalAmount) + "\n" + gstExcludedNote;
        // In this mode the net amount is the typed text unchanged, e.g. "1000", with no
        // one-decimal formatting.
        gstNetText = gstAmountField.getText().toString();
        gstResultText.setText((String.format("%.1f", totalAmount) + openBracketLabel + cgstLabel + cgstRateText + cgstRateSeparator + cgstAmountText + commaSeparator +
                sgstLabel + sgstRateText + sgstRateSeparator + sgstAmountText + closeBracketLabel));
    }


    /**
     * Treats the entered amount as GST-inclusive and extracts the tax from it. Here netAmount
     * holds the pre-tax base and taxAmount holds the tax. Example: 1180 at 18% gives a base of
     * 100 * 1180 / 118 = 1000.0 and a tax of 180.0, split 90.0 / 90.0. gstResultText shows the
     * base and gstAmountView shows the tax.
     */
    private void calculateRemovingGst() {
        textSink = new KeyboardService.CommitSink();
        principal = Double.parseDouble(gstAmountField.getText().toString());
        gstRate = Double.parseDouble(gstRateField.getText().toString());
        double netAmount = (100.00 * principal) / (100.00 + gstRate);
        double taxAmount = principal - netAmount;
        cgstAmount = taxAmount / 2.00;
        sgstAmount = taxAmount / 2.00;
        cgstRate = gstRate / 2.00;
        sgstRate = gstRate / 2.00;
        gstAmountView.setText(String.format("%.1f", taxAmount));
        cgstRateText = String.valueOf(cgstRate);
        cgstAmountText = String.format("%.1f", cgstAmount);
        sgstRateText = String.valueOf(sgstRate);
        sgstAmountText = String.format("%.1f", sgstAmount);
        gstAmountText = gstAmountView.getText().toString();
        // The entered amount is the GST-inclusive figure, so it is shown as the total with the
        // "GST Included" note.
        gstTotalText = String.format("%.1f", principal) + "\n" + gstIncludedNote;
        // The net amount for Done is the pre-tax base worked out here.
        gstNetText = String.format("%.1f", netAmount);
        gstResultText.setText((String.format("%.1f", netAmount) + openBracketLabel + cgstLabel + cgstRateText + cgstRateSeparator + cgstAmountText + commaSeparator +
                sgstLabel + sgstRateText + sgstRateSeparator + sgstAmountText + closeBracketLabel));
    }


    /**
     * Inserts a comma every three digits of the integer part, counting from the right, and keeps
     * the fraction after the first '.'. Example: "1234567.89" becomes "1,234,567.89" and "8885"
     * becomes "8,885". The string must be non-empty since its last character is read, and text
     * after a second '.' is dropped, e.g. "1.2.3" gives "1.2".
     */
    public static String formatThousands(String val) {
        StringBuilder sb = new StringBuilder();
        StringTokenizer st = new StringTokenizer(val, ".");
        String integerPart = "", fractionPart = "";
        if (st.countTokens() > 1) {
            integerPart = st.nextToken();
            fractionPart = st.nextToken();
        } else {
            integerPart = val;
        }
        int counter = 0;
        int j = integerPart.length() - 1;
        // Reached with a trailing '.', such as "1234.", which StringTokenizer returns as one
        // token: the dot is kept at the end and skipped in the digit loop, giving "1,234.".
        if (integerPart.charAt(integerPart.length() - 1) == '.') {
            sb.append(".");
            j--;
        }
        for (int k = j; k >= 0; k--) {
            // The comma goes in before the fourth, seventh and further digits from the right, so
            // none lands at the start: "123" stays "123" and "12345" becomes "12,345".
            if (counter == 3) {
                sb.insert(0, ",");
                counter = 0;
            }
            sb.insert(0, integerPart.charAt(k));
            counter++;
        }
        if (fractionPart.length() > 0) {
            sb.append(".");
            sb.append(fractionPart);
        }
        return sb.toString();
    }


    /**
     * Stores qwertyKeyboard in currentKeyboard and returns it, whatever the current subtype is, so
     * every caller also resets currentKeyboard as a side effect.
     */
    private ActionKeyboard selectDefaultKeyboard() {
        inputMethodManager.getCurrentInputMethodSubtype();
        currentKeyboard = qwertyKeyboard;
        return currentKeyboard;
    }

    /**
     * Finds the token of this input method's own window, which switchToNextInputMethod needs;
     * returns null when the dialog or its window does not exist yet.
     */
    private IBinder getWindowToken() {
        Dialog dialog = getWindow();
        if (dialog == null) {
            return null;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        return window.getAttributes().token;
    }

    private void resetInputView() {
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {

    }

    private String getWordSeparators() {
        return wordSeparators;
    }

    /**
     * Deletes from the composing word when there is one, otherwise from the app's text. With two
     * or more chars the last is dropped and the rest shown again; with one char the buffer empties
     * and committing "" removes the composing span from the editor; with none a DEL key event
     * deletes before the cursor. Shift is then re-read from the editor.
     */
    private void handleBackspace() {
        final int length = composing.length();
        if (length > 1) {
            composing.delete(length - 1, length);
            getCurrentInputConnection().setComposingText(composing, 1);
            fetchSuggestions();
        } else if (length > 0) {
            composing.setLength(0);
            getCurrentInputConnection().commitText("", 0);
            fetchSuggestions();
        } else {
            sendKeyCode(KeyEvent.KEYCODE_DEL);
        }
        updateShiftFromEditor(getCurrentInputEditorInfo());
    }

    /**
     * Adds a typed char to the composing word. Uppercasing happens before the letter test, e.g.
     * 'a' with shift on becomes 'A'.
     */
    private void handleTypedChar(int code, int[] keyCodes) {
        if (isInputViewShown() && keyboardView.isShifted()) {
            code = Character.toUpperCase(code);
        }
        // Only letters with suggestions on refresh shift and fetch suggestions; other chars, and
        // all chars while suggestions are off, are still added to composing and wait there until a
        // separator, pick or close commits them.
        if (isLetterCode(code) && suggestionsEnabled) {
            composing.append((char) code);
            getCurrentInputConnection().setComposingText(composing, 1);
            updateShiftFromEditor(getCurrentInputEditorInfo());
            fetchSuggestions();
        } else {
            composing.append((char) code);
            getCurrentInputConnection().setComposingText(composing, 1);
        }
    }

    /**
     * The first call always builds the layouts; later calls, such as after a configuration change,
     * rebuild only when the available width differs from the width recorded last time.
     */
    @Override
    public void onInitializeInterface() {
        if (qwertyKeyboard != null) {
            int displayWidth = getMaxWidth();
            if (displayWidth == lastMaxWidth) {
                return;
            } else {
                lastMaxWidth = displayWidth;
            }
        }
        // All ten layouts are built anew from their XML resources, replacing the objects that
        // currentKeyboard and keyboardView may still hold.
        qwertyKeyboard = new ActionKeyboard(this, com.aspiration.gstcalculator.R.xml.qwerty);
        symbolsKeyboard = new ActionKeyboard(this, com.aspiration.gstcalculator.R.xml.symbols);
        symbolsShiftKeyboard = new ActionKeyboard(this, com.aspiration.gstcalculator.R.xml.symbols_shift);
        pashtoKeyboard = new ActionKeyboard(this, com.aspiration.gstcalculator.R.xml.pashto);
        pashtoLatinKeyboard = new ActionKeyboard(this, com.aspiration.gstcalculator.R.xml.pashto_latin);
        pashtoLatinShiftKeyboard =
                new ActionKeyboard(this, com.aspiration.gstcalculator.R.xml.pashto_latin_shift);
        numbersKeyboard = new ActionKeyboard(this, com.aspiration.gstcalculator.R.xml.numbers);
        symbolsAfKeyboard = new ActionKeyboard(this, com.aspiration.gstcalculator.R.xml.symbols_af);
        symbolsShiftAfKeyboard =
                new ActionKeyboard(this, com.aspiration.gstcalculator.R.xml.symbols_shift_af);
        phoneKeyboard = new ActionKeyboard(this, com.aspiration.gstcalculator.R.xml.phone);
    }

    /**
     * Commits the composing word before hiding, so text typed but not yet committed stays in the
     * editor.
     */
    private void closeKeyboard() {
        commitComposing(getCurrentInputConnection());
        requestHideSelf(0);
        keyboardView.closing();
    }

    /**
     * Two shift taps within 800 ms toggle caps lock. Example: taps at 1000 ms and 1500 ms pass
     * 1000 + 800 > 1500, so caps flips and lastShiftTap becomes 0, making a third tap start a new
     * pair.
     */
    private void handleShiftTap() {
        long now = System.currentTimeMillis();
        if (lastShiftTap + 800 > now) {
            capsLocked = !capsLocked;
            lastShiftTap = 0;
        } else {
            lastShiftTap = now;
        }
    }

    /**
     * With onlyCurrentIme set to true, this cycles only among this input method's own subtypes
     * rather than switching to another input method.
     */
    private void switchInputMethod() {
        inputMethodManager.switchToNextInputMethod(getWindowToken(), true);
    }

    /**
     * On qwerty, shift follows the double-tap caps logic; on the symbol and Pashto-latin layouts a
     * shift tap swaps between the plain and shifted variants; on other layouts only the shift
     * key's icon is refreshed.
     */
    private void toggleShift() {
        if (keyboardView == null) {
            return;
        }
        Keyboard current = keyboardView.getKeyboard();
        if (qwertyKeyboard == current) {
            handleShiftTap();
            // With caps locked the view stays shifted; otherwise each single tap flips shift.
            // Example: an unshifted tap shifts; a second tap within 800 ms locks caps and stays
            // shifted; a later single tap stays locked; another quick pair unlocks, and its second
            // tap unshifts.
            keyboardView.setShifted(capsLocked || !keyboardView.isShifted());
        } else if (current == symbolsKeyboard) {
            symbolsKeyboard.setShifted(true);
            setKeyboard(symbolsShiftKeyboard);
            symbolsShiftKeyboard.setShifted(true);
        } else if (current == symbolsAfKeyboard) {
            symbolsKeyboard.setShifted(true);
            setKeyboard(symbolsShiftAfKeyboard);
            symbolsShiftKeyboard.setShifted(true);
        } else if (current == symbolsShiftAfKeyboard) {
            symbolsShiftAfKeyboard.setShifted(false);
            setKeyboard(symbolsAfKeyboard);
            symbolsAfKeyboard.setShifted(false);
        } else if (current == symbolsShiftKeyboard) {
            symbolsShiftKeyboard.setShifted(false);
            setKeyboard(symbolsKeyboard);
            symbolsKeyboard.setShifted(false);
        } else if (pashtoLatinKeyboard == current) {
            setKeyboard(pashtoLatinShiftKeyboard);
            pashtoLatinKeyboard.setShifted(false);
        } else if (pashtoLatinShiftKeyboard == current) {
            setKeyboard(pashtoLatinKeyboard);
            pashtoLatinShiftKeyboard.setShifted(false);
        }
        updateCapsLockKey();
    }

    /**
     * Commits the composing text as final, empties the buffer, and calls fetchSuggestions, which
     * starts no task now that the buffer is empty.
     */
    private void commitComposing(InputConnection inputConnection) {
        if (composing.length() > 0) {
            inputConnection.commitText(composing, 1);
            composing.setLength(0);
            fetchSuggestions();
        }
    }

    private boolean isLetterCode(int code) {
        return Character.isLetter(code);
    }

    /**
     * Sends a key code directly to the target application.
     */
    private void sendKeyCode(int keyCode) {
        // A down then an up event form one complete key press in the target editor.
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Hardware keys: back may close a popup, Enter passes through, delete edits the composing
     * word, Alt+Space types a word, and with suggestions on other keys with a character are
     * composed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first lets the keyboard view close an open popup; a repeated back, or no
                // popup, goes to the default handling, which hides the keyboard.
                if (event.getRepeatCount() == 0 && keyboardView != null) {
                    if (keyboardView.handleBack()) {
                        return true;
                    }
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_ENTER:
                // Returning false without calling super leaves Enter to the app; this service
                // neither consumes it nor commits the composing word.
                return false;
            case KeyEvent.KEYCODE_DEL:
                // With a composing word, hardware delete shortens it through onKey instead of
                // deleting committed text; with none the default handling runs.
                if (composing.length() > 0) {
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_SPACE:
                // Only Alt+Space is intercepted; plain space breaks out and reaches the meta-key
                // path below.
                if ((event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection ic = getCurrentInputConnection();
                    if (ic != null) {
                        // Alt+Space types "ANDROID"
                        ic.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        sendKeyCode(KeyEvent.KEYCODE_A);
                        sendKeyCode(KeyEvent.KEYCODE_N);
                        sendKeyCode(KeyEvent.KEYCODE_D);
                        sendKeyCode(KeyEvent.KEYCODE_R);
                        sendKeyCode(KeyEvent.KEYCODE_O);
                        sendKeyCode(KeyEvent.KEYCODE_I);
                        sendKeyCode(KeyEvent.KEYCODE_D);
                        return true;
                    }
                }
                break;
        }
        // Other keys are turned into composing text only when suggestions are on; otherwise the
        // default handling passes them on.
        if (suggestionsEnabled && handleMetaKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Turns a hardware key press into a character with the held meta keys applied and feeds it to
     * onKey, composing dead accents with the next key.
     */
    private boolean handleMetaKey(int keyCode, KeyEvent event) {
        // handleKeyDown folds shift and alt presses into metaState, getUnicodeChar maps the key
        // with those metas, and adjustMetaAfterKeypress releases one-shot metas used by this
        // press.
        metaState = MetaKeyKeyListener.handleKeyDown(metaState, keyCode, event);
        int unicodeChar = event.getUnicodeChar(MetaKeyKeyListener.getMetaState(metaState));
        metaState = MetaKeyKeyListener.adjustMetaAfterKeypress(metaState);
        InputConnection ic = getCurrentInputConnection();
        // Keys with no character, such as arrows, return false so the default handling runs.
        if (unicodeChar != 0 && ic != null) {
            // A dead key reports the COMBINING_ACCENT bit; masking keeps only the accent char,
            // which onKey then adds to composing so the next key can combine with it.
            if ((unicodeChar & KeyCharacterMap.COMBINING_ACCENT) != 0) {
                unicodeChar = unicodeChar & KeyCharacterMap.COMBINING_ACCENT_MASK;
            }
            if (composing.length() > 0) {
                char accent = composing.charAt(composing.length() - 1);
                // getDeadChar returns the combined char or 0; e.g. an acute accent followed by 'e'
                // yields 'é', and the accent is removed from composing so only 'é' is added.
                int composed = KeyEvent.getDeadChar(accent, unicodeChar);
                if (composed != 0) {
                    unicodeChar = composed;
                    composing.setLength(composing.length() - 1);
                }
            }
            // The resolved char goes through onKey like an on-screen key, so separators commit and
            // other chars compose.
            onKey(unicodeChar, null);
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up tracking matches the key-down path, which runs only when suggestions are on.
        if (suggestionsEnabled) {
            metaState = MetaKeyKeyListener.handleKeyUp(metaState, keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Starts a background lookup for the composing word; does nothing in fullscreen mode, with
     * suggestions off or with an empty buffer.
     */
    private void fetchSuggestions() {
        if (!fullscreen && suggestionsEnabled && composing.length() > 0) {
            KeyboardService.SuggestionTask task =
                    new KeyboardService.SuggestionTask();
            // The list is reset to just the composing word before the task starts, so index 0 is
            // the typed word until results arrive.
            suggestions = new ArrayList<String>();
            suggestions.add(composing.toString());
            task.setLanguageFor(currentKeyboard);
            task.execute(composing.toString());
        }
    }


    /**
     * In fullscreen mode stores the editor's completions for pickSuggestion and swipeRight; a null
     * array clears the stored ones, and outside fullscreen they are ignored.
     */
    @Override
    public void onDisplayCompletions(CompletionInfo[] completionInfos) {
        if (fullscreen) {
            completions = completionInfos;
            if (completionInfos == null) {
                return;
            }
            List<String> stringList = new ArrayList<String>();
            for (CompletionInfo ci : completionInfos) {
                if (ci != null) {
                    stringList.add(ci.getText().toString());
                }
            }
        }
    }

    /**
     * Called for each new editor: rebuilds the input view, resets composing and suggestion state,
     * then picks a layout and the suggestion and sound settings from the editor's input type and
     * preferences.
     */
    @Override
    public void onStartInput(EditorInfo editorInfo, boolean restarting) {
        super.onStartInput(editorInfo, restarting);
        // Builds a fresh input view for each input, so calculator fields, the tab highlight and
        // all button wiring start over from the layout.
        setInputView(onCreateInputView());
        // The buffer is emptied first, so the following fetchSuggestions starts no task.
        composing.setLength(0);
        fetchSuggestions();
        if (!restarting) {
            // A restart of the same editor keeps the meta-key state; a fresh input clears it.
            metaState = 0;
        }
        suggestionsEnabled = false;
        fullscreen = false;
        completions = null;
        // Example: a number field gets numbersKeyboard with suggestions off; a plain text field
        // gets qwerty with suggestions from the "suggestion" preference, which defaults to true.
        switch (editorInfo.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
                currentKeyboard = numbersKeyboard;
                break;
            case InputType.TYPE_CLASS_DATETIME:
                currentKeyboard = symbolsKeyboard;
                break;
            case InputType.TYPE_CLASS_PHONE:
                currentKeyboard = phoneKeyboard;
                break;
            case InputType.TYPE_CLASS_TEXT:
                currentKeyboard = selectDefaultKeyboard();
                suggestionsEnabled =
                        prefs.getBoolean("suggestion", true);
                // We now look for a few special variations of text that will
                // modify our behavior.
                int variation =
                        editorInfo.inputType & InputType.TYPE_MASK_VARIATION;
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    // Do not display predictions.
                    suggestionsEnabled = false;
                } else if (variation == InputType.TYPE_TEXT_VARIATION_URI
                        || variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    // Do not display predictions.
                    suggestionsEnabled = false;
                    currentKeyboard = qwertyKeyboard;
                }
                if ((editorInfo.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE)
                        != 0) {
                    // The editor supplies its own completions, shown in fullscreen mode.
                    suggestionsEnabled = false;
                    fullscreen = isFullscreenMode();
                }
                updateShiftFromEditor(editorInfo);
                break;
            default:
                currentKeyboard = selectDefaultKeyboard();
                updateShiftFromEditor(editorInfo);
                break;
        }
        if (currentKeyboard == pashtoLatinKeyboard
                || currentKeyboard == pashtoLatinShiftKeyboard) {
            // No suggestions for the Pashto latin keyboards
            suggestionsEnabled = false;
        }
        if (suggestionsEnabled) {
            // A new suggester is made for each input that has suggestions on; onFinishInput closes
            // it.
            suggester = new WordSuggester(this);
        }
        /* Set up the action key for the editor's IME options */
        currentKeyboard.applyActionLabel(getResources(), editorInfo.imeOptions);
        /* Reread the sound preference on every input start */
        soundEnabled = prefs.getBoolean("sound", true);
        // The chosen layout is put on the keyboardView built at the top of this method.
        setKeyboard(currentKeyboard);
    }

    /**
     * Locale "ps_latin_AF" selects pashtoLatinKeyboard, "ps_AF" selects pashtoKeyboard, and any
     * other locale selects qwertyKeyboard, which is then shown.
     */
    @Override
    public void onCurrentInputMethodSubtypeChanged(InputMethodSubtype inputMethodSubtype) {
        keyboardView.setSubtypeOnSpaceKey(inputMethodSubtype);
        switch (inputMethodSubtype.getLocale()) {
            case "ps_latin_AF":
                currentKeyboard = pashtoLatinKeyboard;
                break;
            case "ps_AF":
                currentKeyboard = pashtoKeyboard;
                break;
            default:
                currentKeyboard = qwertyKeyboard;
                break;
        }
        setKeyboard(currentKeyboard);
    }

    /**
     * Empties the composing word and suggestions, hides the candidate strip, resets
     * currentKeyboard to qwerty, dismisses popups and closes the suggester before the next input
     * starts.
     */
    @Override
    public void onFinishInput() {
        super.onFinishInput();
        clearSuggestions();
        composing.setLength(0);
        fetchSuggestions();
        setCandidatesViewShown(false);
        currentKeyboard = qwertyKeyboard;
        if (keyboardView != null) {
            keyboardView.closing();
        }
        // Closed here and rebuilt by onStartInput only when the next input turns suggestions on.
        if (suggester != null) {
            suggester.close();
        }
    }

    /**
     * Dismisses popups left from before and passes the current subtype to the keyboard view each
     * time the input view is shown.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        keyboardView.closing();
        InputMethodSubtype subtype = inputMethodManager.getCurrentInputMethodSubtype();
        keyboardView.setSubtypeOnSpaceKey(subtype);
        resetInputView();
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);
        // If the current selection in the text view changes, we should
        // clear whatever candidate text we have.
        if (composing.length() > 0) {
            // The cursor must sit collapsed at the end of the composing span; any other selection,
            // e.g. a tap elsewhere in the text, drops the buffer, and finishComposingText keeps
            // the span's text in the editor as ordinary text.
            if (newSelStart != candidatesEnd
                    || newSelEnd != candidatesEnd) {
                composing.setLength(0);
                fetchSuggestions();
                InputConnection ic = getCurrentInputConnection();
                if (ic != null) {
                    ic.finishComposingText();
                }
            }
        }
    }

    /**
     * Previews are switched on at each press and off again for shift, delete, mode change, space
     * and the -10000 and -101 keys.
     */
    @Override
    public void onPress(int primaryCode) {
        keyboardView.setPreviewEnabled(true);

        if (primaryCode == Keyboard.KEYCODE_SHIFT || primaryCode == Keyboard.KEYCODE_DELETE
                || primaryCode == Keyboard.KEYCODE_MODE_CHANGE
                || primaryCode == -10000
                || primaryCode == -101
                || primaryCode == 32) {
            keyboardView.setPreviewEnabled(false);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // A separator ends the word: the composing text is committed before the separator itself
        // so the two arrive in typing order.
        if (isSeparatorCode(primaryCode)) {
            if (composing.length() > 0) {
                commitComposing(getCurrentInputConnection());
            }

            // Space also empties the suggestion list; other separators leave it as it is.
            if (primaryCode == 32 && suggestions != null) {
                clearSuggestions();
            }
            commitKeyCode(primaryCode);
            updateShiftFromEditor(getCurrentInputEditorInfo());

        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            handleBackspace();
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            toggleShift();
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            // Cancel and -101 return early, so they play no key sound.
            closeKeyboard();
            return;
        } else if (primaryCode == -101) {
            switchInputMethod();
            return;
        } else if (primaryCode == -100) {
            // no action for this key
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE
                && keyboardView != null) {
            // selectDefaultKeyboard in these conditions runs only when the left side matches and
            // then sets currentKeyboard to qwertyKeyboard. From symbolsKeyboard or
            // symbolsShiftKeyboard the result is qwerty; from any other layout, including the Af
            // symbol layouts and qwerty, it is unshifted symbolsKeyboard.
            Keyboard current = keyboardView.getKeyboard();
            if ((current == symbolsAfKeyboard || current == symbolsShiftAfKeyboard)
                    && selectDefaultKeyboard() == pashtoKeyboard) {
                setKeyboard(pashtoKeyboard);
                updateCapsLockKey();
            } else if ((current == symbolsKeyboard || current == symbolsShiftKeyboard)
                    && selectDefaultKeyboard() == pashtoLatinKeyboard) {
                setKeyboard(pashtoLatinKeyboard);
                updateCapsLockKey();
            } else if (current == symbolsKeyboard || current == symbolsShiftKeyboard) {
                setKeyboard(qwertyKeyboard);
                updateCapsLockKey();
            } else {
                setKeyboard(symbolsKeyboard);
                symbolsKeyboard.setShifted(false);
            }
        } else if (primaryCode == -10000) {
            // no action for this key
        } else if (primaryCode == -10001) {
            // Put the zero-width non-joiner into the composing text
            composing.append('\u200C');
            getCurrentInputConnection().setComposingText(composing, 1);
        } else if (primaryCode == -10002) {
            // Latin small letter x with dot above
            composing.append('\u1E8B');
            getCurrentInputConnection().setComposingText(composing, 1);
        } else if (primaryCode == -10003) {
            // Latin capital letter X with dot above
            composing.append('\u1E8A');
            getCurrentInputConnection().setComposingText(composing, 1);
        } else if (primaryCode == 1567) {
            // Arabic question mark
            composing.append('\u061F');
            getCurrentInputConnection().setComposingText(composing, 1);
        } else {
            handleTypedChar(primaryCode, keyCodes);
        }
        // The sound follows the "sound" preference read in onStartInput.
        if (soundEnabled) {
            playKeySound(primaryCode);
        }
    }

    /**
     * Commits a whole string at once, such as a Done summary from CommitSink.
     */
    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        // The batch edit makes committing the composing word and the new text reach the editor as
        // one change.
        ic.beginBatchEdit();
        if (composing.length() > 0) {
            commitComposing(ic);
        }
        ic.commitText(text, 1);
        ic.endBatchEdit();
        // Shift is re-read from the editor's caps mode at the new cursor position.
        updateShiftFromEditor(getCurrentInputEditorInfo());
    }

    @Override
    public void swipeLeft() {
        // Swipe will act as on-screen delete key
        handleBackspace();
    }

    /**
     * Only in fullscreen mode, where the editor's completions are kept, does a right swipe pick
     * the first one.
     */
    @Override
    public void swipeRight() {
        if (fullscreen) {
            pickFirstSuggestion();
        }
    }

    @Override
    public void swipeDown() {
        closeKeyboard();
    }

    @Override
    public void swipeUp() {
        // Not implemented.
    }

    public void pickFirstSuggestion() {
        pickSuggestion(0);
    }

    /**
     * The list is null until the first fetch, so a null check comes before clearing it in place.
     */
    public void clearSuggestions() {
        if (suggestions != null) {
            suggestions.clear();
        }
    }

    /**
     * In fullscreen mode, a valid index commits the editor's completion. Otherwise the composing
     * word is replaced by suggestion[index] plus a trailing space and committed, when that index
     * exists in suggestions.
     */
    public void pickSuggestion(int index) {
        if (fullscreen && completions != null &&
                index >= 0 && index < completions.length) {
            CompletionInfo ci = completions[index];
            getCurrentInputConnection().commitCompletion(ci);
            if (candidateView != null) {
                candidateView.clearCandidates();
            }
            updateShiftFromEditor(getCurrentInputEditorInfo());
            return;
        }
        // Example: composing "hel" with suggestions ["hel", "hello"]; index 1 commits "hello "
        // with its trailing space and empties the buffer. An index at or past the list size
        // commits nothing.
        if (composing.length() > 0 && suggestions != null && index < suggestions.size()) {
            composing.setLength(index);
            composing = new StringBuilder(suggestions.get(index) + " ");
            commitComposing(getCurrentInputConnection());
        }
    }

    /**
     * The code is cast to a char and searched for in the separator string, e.g. 32 becomes ' '.
     */
    public boolean isSeparatorCode(int primaryCode) {
        return getWordSeparators().contains(String.valueOf((char) primaryCode));
    }

    /**
     * Checks amount, rate and tenure in that order. Each must be a number and not exactly "0",
     * and the first failure stops the chain with an error on that field.
     */
    public void validateSip() {
        if (isNumber(sipAmountField.getText().toString())) {
            if (!(sipAmountField.getText().toString().equalsIgnoreCase("0"))) {
                if (isNumber(sipRateField.getText().toString())) {
                    if (!(sipRateField.getText().toString().equalsIgnoreCase("0"))) {
                        if (isNumber(sipTenureField.getText().toString())) {
                            if (!(sipTenureField.getText().toString().equalsIgnoreCase("0"))) {
                                calculateSip();
                            } else {
                                sipTenureField.setError("Enter Years");
                                sipTenureField.requestFocus();
                            }
                        } else {
                            sipTenureField.setError("Enter Years");
                            sipTenureField.requestFocus();
                        }
                    } else {
                        sipRateField.setError("Enter Exp.annual Rate");
                        sipRateField.requestFocus();
                    }
                } else {
                    sipRateField.setError("Enter Exp.annual Rate");
                    sipRateField.requestFocus();
                }
            } else {
                sipAmountField.setError("Enter Monthly Amount");
                sipAmountField.requestFocus();
            }
        } else {
            sipAmountField.setError("Enter Monthly Amount");
            sipAmountField.requestFocus();
        }
    }

    /**
     * Parses the three SIP fields, gets the future value from computeSipAmount with payments at
     * the start of each month, and shows it as a comma-grouped whole number.
     */
    public void calculateSip() {
        textSink = new CommitSink();
        // Commas are removed from the amount only; the rate and tenure texts are parsed as they
        // are.
        Double sipAmount = Double.parseDouble(sipAmountField.getText().toString().replace(",", ""));
        Double interestRate = Double.valueOf(sipRateField.getText().toString());
        Double tenure = Double.valueOf(sipTenureField.getText().toString());
        // computeSipAmount returns a negative whole number for positive rates; the value is
        // truncated to long and its '-' stripped, e.g. "-12809" becomes "12809" and is shown as
        // "12,809".
        float result = Float.parseFloat(computeSipAmount(interestRate, tenure, sipAmount, 1));
        sipResultText.setText(formatThousands(String.valueOf((long) result).replace("-", "")));
    }

    /**
     * Future value of a series of monthly payments, with the monthly rate taken from
     * sipRateField's text divided by 12 and 100 and the tenure in years turned into months; timing
     * 1 adds one month of growth for payments at the start of each month. The factor (1 -
     * (1+r)^n)/r is negative for r > 0, so the result carries a minus sign. Example: 1000 at 12%
     * for 1 year gives r 0.01, n 12 and (1.01)^12 ≈ 1.126825, so 1000 × 1.01 × -12.6825 ≈
     * -12809.3, returned as "-12809".
     */
    public String computeSipAmount(Double annualRate, Double tenure, Double sipAmount,
                                   int timing) {
        Double perMonthInterest = Double.valueOf(sipRateField.getText().toString()) / 12 / 100;
        tenure *= 12.00;
        Double total = sipAmount * ((1 + (timing * perMonthInterest)) * ((1 - Math.pow(1 + perMonthInterest, tenure)) / perMonthInterest))
                - Math.pow(1 + perMonthInterest, tenure) * 0;
        return String.valueOf(Math.round(total));
    }

    /**
     * Converts an annual percentage to a monthly fraction, e.g. 12 becomes 0.01.
     */
    public float toMonthlyRate(float value) {
        return ((value / 12f) / 100f);
    }

    public float subtract(float f1, float f2) {
        return f1 - f2;
    }

    public float multiply(float f1, Float f2) {
        return f1 * f2;
    }

    /**
     * Checks principal, rate and tenure in that order, with the same number and literal "0" rules
     * as validateSip.
     */
    public void validateEmi() {
        if (isNumber(emiPrincipalField.getText().toString())) {
            if (!(emiPrincipalField.getText().toString().equalsIgnoreCase("0"))) {
                if (isNumber(emiRateField.getText().toString())) {
                    if (!(emiRateField.getText().toString().equalsIgnoreCase("0"))) {
                        if (isNumber(emiTenureField.getText().toString())) {
                            if (!(emiTenureField.getText().toString().equalsIgnoreCase("0"))) {
                                calculateEmi();
                            } else {
                                emiTenureField.setError("Enter Years");
                                emiTenureField.requestFocus();
                            }
                        } else {
                            emiTenureField.setError("Enter Years");
                            emiTenureField.requestFocus();
                        }
                    } else {
                        emiRateField.setError("Enter Interest Rate");
                        emiRateField.requestFocus();
                    }
                } else {
                    emiRateField.setError("Enter Interest Rate");
                    emiRateField.requestFocus();
                }
            } else {
                emiPrincipalField.setError("Enter Principal Amount");
                emiPrincipalField.requestFocus();
            }
        } else {
            emiPrincipalField.setError("Enter Principal Amount");
            emiPrincipalField.requestFocus();
        }
    }

    /**
     * Gets the monthly instalment from computeEmiText, then interest as whole instalment times
     * months minus whole principal, and repayment as principal plus that interest. Example: 100000
     * at 12% for 1 year gives period 12.0, EMI 8885, interest 8885 × 12 − 100000 = 6620.0 and
     * repayment 106620.0, stored in totalInterest and totalRepayment.
     */
    public void calculateEmi() {
        textSink = new KeyboardService.CommitSink();
        String p = emiPrincipalField.getText().toString().replace(",", "");
        String i = emiRateField.getText().toString();
        String t = emiTenureField.getText().toString();
        // The principal is truncated to whole units, e.g. 1000.75 becomes 1000.0, for the interest
        // and repayment figures, while the instalment is computed from the untruncated text.
        float loanAmount = Double.valueOf(p).longValue();

        float yearlyInterest = Float.parseFloat(i);
        // Tenure in years becomes months, e.g. 1.5 gives 18.0, and String.valueOf passes "18.0" to
        // computeEmiText.
        float period = Float.parseFloat(t) * 12.0F;
        toMonthlyRate(yearlyInterest);
        // computeEmiText returns comma-grouped text such as "8,885", so the commas are removed
        // before parsing it back to a number.
        float emiValue = Float.parseFloat(computeEmiText(p.replace(",", ""), String.valueOf(period), i).replace(",", ""));
        float interestPayable = subtract(multiply(Double.valueOf(String.valueOf(emiValue)).longValue(), period),
                Double.valueOf(p).longValue());
        float emi = Double.valueOf(String.valueOf(emiValue)).longValue();
        totalInterest = String.valueOf(interestPayable);
        // The EMI is shown comma-grouped, so the Done summary reads "8,885", while totalInterest
        // and totalRepayment keep plain float text such as "6620.0".
        emiResultText.setText(formatThousands(String.valueOf(Double.valueOf(String.valueOf(emi)).longValue())));
        totalRepayment = String.valueOf(loanAmount + interestPayable);
        monthlyRate = Double.parseDouble(emiRateField.getText().toString());
        monthlyRate = monthlyRate / 12;
        monthlyRate = monthlyRate / 100;
        Double.parseDouble(emiResultText.getText().toString().replace(",", ""));
        Double.parseDouble(emiPrincipalField.getText().toString().replace(",", ""));
        Double.parseDouble(emiTenureField.getText().toString());
    }

    /**
     * Reducing-balance instalment r·P·x/(x−1) with x = (1+r)^n, where n is the month count and r
     * the annual percentage divided by 12 and by 100; the rounded value is stored in the static
     * emiAmount and returned comma-grouped. Example: P 100000, n 12, rate 12 gives r 0.01, x ≈
     * 1.126825 and EMI ≈ 8884.88, rounded to 8885 and returned as "8,885".
     */
    public String computeEmiText(String p, String n, String i) {
        double r = 0.0;
        emiAmount = 0.0;
        principalValue = 0;
        principalValue = Double.parseDouble(p.replaceAll(",", ""));
        periodCount = Double.parseDouble(n);
        r = Double.parseDouble(i);
        r = r / 12;
        r = r / 100;
        double x = Math.pow(1.0 + r, periodCount);
        // A rate that parses to zero, such as "0.0", makes both the numerator and x − 1 zero, so
        // the quotient is NaN; Math.round(NaN) is 0, and the returned text is "0".
        emiAmount = (r * principalValue * x) / (x - 1.0);
        emiAmount = Math.round(emiAmount);
        return formatThousands(String.valueOf((long) emiAmount));
    }

    /**
     * Each wire method replaces the button's single click listener, so a button appends to exactly
     * one field at a time and the focus listeners decide which; e.g. after the SIP rate field's
     * focus changes, tapping 1 appends "1" to sipRateField.
     */
    public void wireSipOneToAmount() {
        sipOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipAmountField.append("1");
            }
        });
    }

    public void wireSipOneToRate() {
        sipOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipRateField.append("1");
            }
        });
    }

    public void wireSipOneToTenure() {
        sipOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipTenureField.append("1");
            }
        });
    }

    public void wireSipTwoToAmount() {
        sipTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipAmountField.append("2");
            }
        });
    }

    public void wireSipTwoToRate() {
        sipTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipRateField.append("2");
            }
        });
    }

    public void wireSipTwoToTenure() {
        sipTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipTenureField.append("2");
            }
        });
    }

    public void wireSipThreeToAmount() {
        sipThreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipAmountField.append("3");
            }
        });
    }

    public void wireSipThreeToRate() {
        sipThreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipRateField.append("3");
            }
        });
    }

    public void wireSipThreeToTenure() {
        sipThreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipTenureField.append("3");
            }
        });
    }

    public void wireSipFourToAmount() {
        sipFourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipAmountField.append("4");
            }
        });
    }

    public void wireSipFourToRate() {
        sipFourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipRateField.append("4");
            }
        });
    }

    public void wireSipFourToTenure() {
        sipFourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipTenureField.append("4");
            }
        });
    }

    public void wireSipFiveToAmount() {
        sipFiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipAmountField.append("5");
            }
        });
    }

    public void wireSipFiveToRate() {
        sipFiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipRateField.append("5");
            }
        });
    }

    public void wireSipFiveToTenure() {
        sipFiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipTenureField.append("5");
            }
        });
    }

    public void wireSipSixToAmount() {
        sipSixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipAmountField.append("6");
            }
        });
    }

    public void wireSipSixToRate() {
        sipSixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipRateField.append("6");
            }
        });
    }

    public void wireSipSixToTenure() {
        sipSixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipTenureField.append("6");
            }
        });
    }

    public void wireSipSevenToAmount() {
        sipSevenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipAmountField.append("7");
            }
        });
    }

    public void wireSipSevenToRate() {
        sipSevenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipRateField.append("7");
            }
        });
    }

    public void wireSipSevenToTenure() {
        sipSevenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipTenureField.append("7");
            }
        });
    }

    public void wireSipEightToAmount() {
        sipEightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipAmountField.append("8");
            }
        });
    }

    public void wireSipEightToRate() {
        sipEightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipRateField.append("8");
            }
        });
    }

    public void wireSipEightToTenure() {
        sipEightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipTenureField.append("8");
            }
        });
    }

    public void wireSipNineToAmount() {
        sipNineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipAmountField.append("9");
            }
        });
    }

    public void wireSipNineToRate() {
        sipNineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipRateField.append("9");
            }
        });
    }

    public void wireSipNineToTenure() {
        sipNineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipTenureField.append("9");
            }
        });
    }

    public void wireSipZeroToAmount() {
        sipZeroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipAmountField.append("0");
            }
        });
    }

    public void wireSipZeroToRate() {
        sipZeroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipRateField.append("0");
            }
        });
    }

    public void wireSipZeroToTenure() {
        sipZeroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipTenureField.append("0");
            }
        });
    }

    /**
     * Appends '.' even when the field already has one, so a second point reaches validation as
     * part of the text.
     */
    public void wireSipPointToAmount() {
        sipPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipAmountField.append(".");
            }
        });
    }

    public void wireSipPointToRate() {
        sipPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipRateField.append(".");
            }
        });
    }

    public void wireSipPointToTenure() {
        sipPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sipTenureField.append(".");
            }
        });
    }

    /**
     * The GST digit buttons have two targets, amount and rate, chosen by the focus listeners of
     * those two fields.
     */
    public void wireGstOneToAmount() {
        gstOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstAmountField.append("1");
            }
        });
    }

    public void wireGstOneToRate() {
        gstOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstRateField.append("1");
            }
        });
    }

    public void wireGstTwoToAmount() {
        gstTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstAmountField.append("2");
            }
        });
    }

    public void wireGstTwoToRate() {
        gstTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstRateField.append("2");
            }
        });
    }

    public void wireGstThreeToAmount() {
        gstThreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstAmountField.append("3");
            }
        });
    }

    public void wireGstThreeToRate() {
        gstThreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstRateField.append("3");
            }
        });
    }

    public void wireGstFourToAmount() {
        gstFourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstAmountField.append("4");
            }
        });
    }

    public void wireGstFourToRate() {
        gstFourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstRateField.append("4");
            }
        });
    }

    public void wireGstFiveToAmount() {
        gstFiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstAmountField.append("5");
            }
        });
    }

    public void wireGstFiveToRate() {
        gstFiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstRateField.append("5");
            }
        });
    }

    public void wireGstSixToAmount() {
        gstSixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstAmountField.append("6");
            }
        });
    }

    public void wireGstSixToRate() {
        gstSixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstRateField.append("6");
            }
        });
    }

    public void wireGstSevenToAmount() {
        gstSevenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstAmountField.append("7");
            }
        });
    }

    public void wireGstSevenToRate() {
        gstSevenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstRateField.append("7");
            }
        });
    }

    public void wireGstEightToAmount() {
        gstEightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstAmountField.append("8");
            }
        });
    }

    public void wireGstEightToRate() {
        gstEightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstRateField.append("8");
            }
        });
    }

    public void wireGstNineToAmount() {
        gstNineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstAmountField.append("9");
            }
        });
    }

    public void wireGstNineToRate() {
        gstNineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstRateField.append("9");
            }
        });
    }

    public void wireGstZeroToAmount() {
        gstZeroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstAmountField.append("0");
            }
        });
    }

    /**
     * Also wires the add and remove GST buttons.
     */
    public void wireGstZeroToRate() {
        gstZeroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstRateField.append("0");
            }
        });
        // gstAddButton and gstMinusButton get listeners only here, so they respond once the rate
        // field's focus has changed at least once in the current view; later calls replace them
        // with equal listeners.
        gstAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAddGst();
            }
        });
        gstMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateRemoveGst();
            }
        });
    }

    public void wireGstPointToAmount() {
        gstPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstAmountField.append(".");
            }
        });
    }

    public void wireGstPointToRate() {
        gstPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstRateField.append(".");
            }
        });
    }

    /**
     * The EMI digit buttons have three targets, principal, interest rate and tenure, chosen by the
     * focus listeners of those fields.
     */
    public void wireEmiOneToPrincipal() {
        emiOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiPrincipalField.append("1");
            }
        });
    }

    public void wireEmiOneToInterestRate() {
        emiOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiRateField.append("1");
            }
        });
    }

    public void wireEmiOneToTenure() {
        emiOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiTenureField.append("1");
            }
        });
    }

    public void wireEmiTwoToPrincipal() {
        emiTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiPrincipalField.append("2");
            }
        });
    }

    public void wireEmiTwoToInterestRate() {
        emiTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiRateField.append("2");
            }
        });
    }

    public void wireEmiTwoToTenure() {
        emiTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiTenureField.append("2");
            }
        });
    }

    public void wireEmiThreeToPrincipal() {
        emiThreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiPrincipalField.append("3");
            }
        });
    }

    public void wireEmiThreeToInterestRate() {
        emiThreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiRateField.append("3");
            }
        });
    }

    public void wireEmiThreeToTenure() {
        emiThreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiTenureField.append("3");
            }
        });
    }

    public void wireEmiFourToPrincipal() {
        emiFourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiPrincipalField.append("4");
            }
        });
    }

    public void wireEmiFourToInterestRate() {
        emiFourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiRateField.append("4");
            }
        });
    }

    public void wireEmiFourToTenure() {
        emiFourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiTenureField.append("4");
            }
        });
    }

    public void wireEmiFiveToPrincipal() {
        emiFiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiPrincipalField.append("5");
            }
        });
    }

    public void wireEmiFiveToInterestRate() {
        emiFiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiRateField.append("5");
            }
        });
    }

    public void wireEmiFiveToTenure() {
        emiFiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiTenureField.append("5");
            }
        });
    }

    public void wireEmiSixToPrincipal() {
        emiSixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiPrincipalField.append("6");
            }
        });
    }

    public void wireEmiSixToInterestRate() {
        emiSixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiRateField.append("6");
            }
        });
    }

    public void wireEmiSixToTenure() {
        emiSixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiTenureField.append("6");
            }
        });
    }

    public void wireEmiSevenToPrincipal() {
        emiSevenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiPrincipalField.append("7");
            }
        });
    }

    public void wireEmiSevenToInterestRate() {
        emiSevenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiRateField.append("7");
            }
        });
    }

    public void wireEmiSevenToTenure() {
        emiSevenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiTenureField.append("7");
            }
        });
    }

    public void wireEmiEightToPrincipal() {
        emiEightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiPrincipalField.append("8");
            }
        });
    }

    public void wireEmiEightToInterestRate() {
        emiEightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiRateField.append("8");
            }
        });
    }

    public void wireEmiEightToTenure() {
        emiEightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiTenureField.append("8");
            }
        });
    }

    public void wireEmiNineToPrincipal() {
        emiNineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiPrincipalField.append("9");
            }
        });
    }

    public void wireEmiNineToInterestRate() {
        emiNineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiRateField.append("9");
            }
        });
    }

    public void wireEmiNineToTenure() {
        emiNineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiTenureField.append("9");
            }
        });
    }

    public void wireEmiZeroToPrincipal() {
        emiZeroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiPrincipalField.append("0");
            }
        });
    }

    public void wireEmiZeroToInterestRate() {
        emiZeroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiRateField.append("0");
            }
        });
    }

    public void wireEmiZeroToTenure() {
        emiZeroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiTenureField.append("0");
            }
        });
    }

    public void wireEmiPointToPrincipal() {
        emiPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiPrincipalField.append(".");
            }
        });
    }

    public void wireEmiPointToInterestRate() {
        emiPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiRateField.append(".");
            }
        });
    }

    public void wireEmiPointToTenure() {
        emiPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emiTenureField.append(".");
            }
        });
    }

    /**
     * Launches the launcher activity of the package named in the call; when no launch intent
     * exists, the thrown NameNotFoundException is caught and nothing happens.
     */
    public void openMainApp() {
        Intent intent;
        PackageManager manager = getPackageManager();
        try {
            intent = manager.getLaunchIntentForPackage("com.aspiration.gstcalculator");
            if (intent == null) {
                throw new PackageManager.NameNotFoundException();
            }
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Runs suggester.suggest for the composing word on a background thread, in the language chosen
     * from the current keyboard, and stores the result in suggestions both there and again on the
     * main thread in onPostExecute.
     */
    private class SuggestionTask extends
            AsyncTask<String, Void, ArrayList<String>> {
        private String language;

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            suggestions = suggester.suggest(params[0], language);
            return suggestions;
        }

        @Override
        protected void onPostExecute(ArrayList<String> strings) {
            suggestions = strings;
        }

        /**
         * qwertyKeyboard maps to "english", pashtoKeyboard to "pashto", and every other layout,
         * including the Pashto-latin and numbers layouts, to "farsi".
         */
        void setLanguageFor(ActionKeyboard kb) {
            if (kb == qwertyKeyboard) {
                language = "english";
            } else if (kb == pashtoKeyboard) {
                language = "pashto";
            } else { // any other keyboard
                language = "farsi";
            }
        }
    }

    /**
     * Sends Done summaries through onText, so they are committed at the cursor of the app being
     * typed into, after any composing text; flush has nothing to do because commit writes at once.
     */
    class CommitSink implements TextSink {
        @Override
        public void flush() {
            //do nothing
        }

        @Override
        public void commit(String output) {
            onText(output);
        }

    }

}
