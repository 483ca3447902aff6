/*
 * Combines an EditText and a TextView in one horizontal row with optional left, scan, keyboard and
 * clear icons, and shows one child at a time. Edit mode shows the EditText for soft-keyboard
 * typing. Scan mode shows the TextView, which the host fills by passing key events to
 * handleKeyEvent. refreshInputMode picks the starting mode; after that, ScannerEventHelper
 * (through onKeyboardConnectChanged) or a tap on the keyboard icon switches it, and each switch
 * copies the current text into the child being shown. Both children share the editor-action proxy,
 * the clear icon and the callbacks, and getText and setText act on whichever child is visible.
 */
package com.youzan.cashier.core.widget.scanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.ClearableEditText;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.util.DeviceUtil;
import com.youzan.cashier.core.util.KeyboardUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the click listener for its own icons and as the keyboard-connect listener handed to
 * ScannerEventHelper in the constructor.
 */
@SuppressLint("NewApi")
public class ScannerEditText extends LinearLayout implements View.OnClickListener, ScannerEventHelper.OnPhysicalKeyboardConntectListener {
    // Matches key codes that stand for a single character, e.g. KEYCODE_A or KEYCODE_7
    private static final Pattern KEYCODE_PATTERN = Pattern.compile("KEYCODE_(\\w)");
    private Context context;

    private ImageView scanIcon;
    private ImageView leftIcon;
    private ImageView keyboardIcon;
    private ImageView clearIcon;
    private EditText editText;
    private TextView textView;

    //1:编辑模式 2:扫描模式
    private int inputMode = 1;
    private OnScanChangeListener scanChangeListener;
    private OnScanGunChangeListener scanGunChangeListener;
    /**
     * True from the first character a scan delivers in handleKeyEvent until its Enter key-down. It
     * keeps characters going into the TextView even if focus moves mid-scan, and it makes
     * onScanStart fire once per scan.
     */
    private boolean scanning = false;
    private ClearableEditText.OnClearTextListener clearTextListener;
    private OnScanGunConnectListener scanGunConnectListener;
    /**
     * Set in beforeTextChanged so afterTextChanged can tell an edit that emptied the field from
     * one on a field that was already empty.
     */
    private boolean wasNotEmpty;
    private boolean showClear;
    private boolean showKeyboard;
    private boolean showScan;
    /**
     * handleKeyEvent routes character keys into the TextView only while this is set or a scan is
     * underway.
     */
    private boolean textViewFocused = false;
    private boolean autoShowKeyboard;
    /**
     * One proxy serves both children, so a delegate given to setOnEditorActionListener survives
     * mode switches; handleKeyEvent also uses its enter-pressed flag.
     */
    private OnEditorActionListenerProxy editorActionProxy = new OnEditorActionListenerProxy();

    private TextWatcher textViewWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // getText reads the visible child, which need not be this TextView, e.g. while
            // showScanMode copies text in before showing it.
            wasNotEmpty = !TextUtils.isEmpty(getText());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateClearVisibility(textView.getText().toString());
            if (afterTextChangeListener != null) {
                afterTextChangeListener.onTextChanged2(textView.getText().toString());
            }
            // onClearText fires only on a non-empty to empty transition: clearing "123" fires it,
            // but setting "" on an empty field does not.
            if (wasNotEmpty && TextUtils.isEmpty(getText()) && clearTextListener != null) {
                clearTextListener.onClearText();
            }
        }
    };

    /**
     * Same steps as textViewWatcher, applied to the EditText used in edit mode.
     */
    private TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            wasNotEmpty = !TextUtils.isEmpty(getText());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateClearVisibility(editText.getText().toString());
            if (afterTextChangeListener != null) {
                afterTextChangeListener.onTextChanged2(editText.getText().toString());
            }
            if (wasNotEmpty && TextUtils.isEmpty(getText()) && clearTextListener != null) {
                clearTextListener.onClearText();
            }
        }
    };
    private View.OnFocusChangeListener textViewFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            textViewFocused = hasFocus;
            if (textView.getVisibility() == VISIBLE || textView.isEnabled()) {
                if (hasFocus) {
                    updateClearVisibility(textView.getText().toString());
                } else {
                    // The clear icon goes GONE 300 ms after focus leaves; a queued post still runs
                    // even if focus returns within that time.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearIcon.setVisibility(GONE);
                        }
                    }, 300);
                }
            }
        }
    };
    private View.OnFocusChangeListener editTextFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (editText.getVisibility() == VISIBLE && editText.isEnabled()) {
                if (hasFocus) {
                    updateClearVisibility(editText.getText().toString());
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearIcon.setVisibility(GONE);
                        }
                    }, 300);
                }
            }
        }
    };
    private AfterTextChangeListener afterTextChangeListener;
    private ScannerEventHelper eventHelper;

    /**
     * The helper is created first with this as its listener; refreshInputMode must come after init
     * because it uses the inflated children.
     */
    public ScannerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        eventHelper = new ScannerEventHelper(this, context);

        setOrientation(LinearLayout.HORIZONTAL);
        init(attrs);
        refreshInputMode();
    }

    /**
     * Reads the Scanner styleable attributes and applies text style, hint, padding and background
     * to both children, so the two modes look alike.
     */
    private void init(AttributeSet attrs) {
        View layout = View.inflate(context, R.layout.view_layout_scanner_edittext, this);
        scanIcon = (ImageView) layout.findViewById(R.id.iv_keyboard_scan);
        leftIcon = (ImageView) layout.findViewById(R.id.iv_keyboard_left);
        keyboardIcon = (ImageView) layout.findViewById(R.id.iv_keyboard);
        clearIcon = (ImageView) layout.findViewById(R.id.iv_keyboard_clear);
        editText = (EditText) layout.findViewById(R.id.et_content);
        textView = (TextView) layout.findViewById(R.id.tv_content);

        TypedArray attributeSet = context.obtainStyledAttributes(attrs, R.styleable.Scanner);
        showClear = attributeSet.getBoolean(R.styleable.Scanner_showClear, true);
        showKeyboard = attributeSet.getBoolean(R.styleable.Scanner_showKeyboard, true);
        autoShowKeyboard = attributeSet.getBoolean(R.styleable.Scanner_autoShowKeyboard, true);
        boolean alignRight = attributeSet.getBoolean(R.styleable.Scanner_alignRight, false);

        // -1 means "not set" for the colours and the size; an explicit colour whose int is -1
        // (opaque white, 0xFFFFFFFF) is therefore ignored.
        int textColor = attributeSet.getColor(R.styleable.Scanner_textColor, -1);
        int textColorHint = attributeSet.getColor(R.styleable.Scanner_textColorHint, -1);
        int textSize = attributeSet.getDimensionPixelSize(R.styleable.Scanner_textSize, -1);
        Drawable leftDrawable = attributeSet.getDrawable(R.styleable.Scanner_drawableLeft);
        Drawable scanDrawable = attributeSet.getDrawable(R.styleable.Scanner_drawableScan);

        String hintText = attributeSet.getString(R.styleable.Scanner_textHint);

        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.dp_10);
        editText.setPadding(padding, 0, padding, 0);
        textView.setPadding(padding, 0, padding, 0);

        clearIcon.setVisibility(showClear ? View.VISIBLE : View.GONE);
        keyboardIcon.setVisibility(showKeyboard ? View.VISIBLE : View.GONE);
        // The scan icon needs both a scan drawable and a camera. showScan keeps the result so
        // later mode switches know whether to show the icon again.
        if (scanDrawable != null && DeviceUtil.hasCameraFeature(context)) {
            showScan = true;
            scanIcon.setVisibility(View.VISIBLE);
            scanIcon.setOnClickListener(this);
            scanIcon.setImageDrawable(scanDrawable);
        } else {
            showScan = false;
            scanIcon.setVisibility(View.GONE);
        }

        clearIcon.setOnClickListener(this);
        keyboardIcon.setOnClickListener(this);

        setHint(hintText);
        // Passes the container's XML background through the overridden setBackground, which moves
        // it onto both children and clears it here.
        setBackground(getBackground());

        if (leftDrawable != null) {
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setImageDrawable(leftDrawable);
        } else {
            leftIcon.setVisibility(GONE);
        }

        if (textColor != -1) {
            setTextColor(textColor);
        }
        if (textColorHint != -1) {
            setHintTextColor(textColorHint);
        }
        if (textSize != -1) {
            setTextSize(textSize);
        }
        if (alignRight) {
            textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
        // The TextView must be able to hold focus in scan mode, where it is the only visible
        // input.
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);

        textView.setOnFocusChangeListener(textViewFocusListener);
        editText.setOnFocusChangeListener(editTextFocusListener);

        textView.addTextChangedListener(textViewWatcher);
        editText.addTextChangedListener(editTextWatcher);
        // Returning false lets normal touch handling continue after focus is taken.
        textView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                textView.requestFocus();
                return false;
            }
        });
        attributeSet.recycle();
        // Both children report editor actions through the same proxy.
        editText.setOnEditorActionListener(editorActionProxy);
        textView.setOnEditorActionListener(editorActionProxy);
    }

    /**
     * Uses INVISIBLE rather than GONE for empty text so the row keeps its width. When showClear is
     * false it does nothing, leaving the icon as init set it.
     */
    private void updateClearVisibility(String string) {
        if (showClear) {
            if (StringUtil.isEmpty(string)) {
                clearIcon.setVisibility(INVISIBLE);
            } else {
                clearIcon.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Copies the TextView text into the EditText and shows the EditText. If refocus is true and
     * the TextView had focus, focus and the soft keyboard move to the EditText after 300 ms.
     */
    private void showEditMode(boolean refocus) {
        if (scanGunConnectListener != null) {
            scanGunConnectListener.onConnectionChanged(false);
        }
        // Read before the TextView is hidden, because a GONE view loses focus.
        final boolean isFocus = textView.hasFocus();
        editText.setText(textView.getText().toString());
        inputMode = 1;
        editText.setVisibility(VISIBLE);
        if (refocus) {
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (editText != null && isFocus) {
                        editText.requestFocus();
                        KeyboardUtil.showKeyboard(editText);
                    }
                }
            }, 300);
        }
        textView.setVisibility(GONE);
        keyboardIcon.setImageResource(R.mipmap.ic_keyboard_focused);
    }

    /**
     * A connected scanner, per ScannerConnectUtil, starts in scan mode with the TextView focused
     * and the scan icon hidden. Otherwise it starts in edit mode, with refocus taken from
     * autoShowKeyboard and the keyboard icon hidden.
     */
    private void refreshInputMode() {
        if (ScannerConnectUtil.isScannerConnected(context)) {
            showScanMode();
            scanIcon.setVisibility(View.GONE);
            textView.requestFocus();
        } else {
            showEditMode(autoShowKeyboard);
            if (showScan) {
                scanIcon.setVisibility(View.VISIBLE);
            }
            keyboardIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of showEditMode: copies the EditText text into the TextView and shows it. After 300
     * ms it gives the TextView focus if the EditText had it, and hides the soft keyboard either
     * way.
     */
    private void showScanMode() {
        if (scanGunConnectListener != null) {
            scanGunConnectListener.onConnectionChanged(true);
        }
        final boolean isFocus = editText.hasFocus();
        textView.setText(editText.getText().toString());
        inputMode = 2;
        editText.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (textView != null && isFocus) {
                    textView.requestFocus();
                }
                KeyboardUtil.hideKeyboard(editText);
            }
        }, 300);
        keyboardIcon.setImageResource(R.mipmap.ic_keyboard_unfocus);
        // Keeps focus inside this widget, since handleKeyEvent ignores events unless hasFocus is
        // true.
        requestFocus();
    }

    public void unregisterDevice() {
        eventHelper.unregisterListener();
    }

    /**
     * Feeds one host key event into the widget. While the TextView is focused or a scan is
     * underway, single-character keys go into the TextView and an Enter key-down ends the scan.
     * Otherwise only an Enter key-down is used, and it is forwarded to the EditText.
     */
    public void handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        if (hasFocus()) {
            if (textViewFocused || scanning) {
                if (!scanning) {
                    if (scanGunChangeListener != null) {
                        scanGunChangeListener.onScanStart();
                    }
                    scanning = true;
                }
                // Single-character key names match: KEYCODE_A gives "A" (always uppercase) and
                // KEYCODE_7 gives "7". KEYCODE_ENTER and KEYCODE_NUMPAD_1 do not match, because \w
                // takes exactly one character.
                String keyCodeString = KeyEvent.keyCodeToString(keyCode);
                Matcher m = KEYCODE_PATTERN.matcher(keyCodeString);
                if (m.matches()) {
                    String key = m.group(1);
                    // After an Enter, the next character replaces the text. Scanning "12", Enter,
                    // then "3" leaves "3", not "123".
                    if (editorActionProxy != null && editorActionProxy.isEnterPressed()) {
                        editorActionProxy.setEnterPressed(false);
                        textView.setText(key);
                    } else {
                        textView.append(m.group(1));
                    }
                }
                // Enter is dispatched to the TextView's onKeyDown, then the flag is set so the
                // next character starts fresh text, and the scan state is reset.
                if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    textView.onKeyDown(KeyEvent.KEYCODE_ENTER, keyEvent);
                    if (editorActionProxy != null) {
                        editorActionProxy.setEnterPressed(true);
                    }
                    if (scanGunChangeListener != null) {
                        scanGunChangeListener.onScanEnd();
                    }
                    scanning = false;
                }
            } else if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                    && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                editText.onKeyDown(KeyEvent.KEYCODE_ENTER, keyEvent);
            }
        }
    }

    /**
     * The host must forward configuration changes here; the helper turns hardKeyboardHidden
     * changes into onKeyboardConnectChanged calls.
     */
    public void handleConfigChange(Configuration newConfig) {
        if (eventHelper != null) {
            eventHelper.handleKeyboardHiddenChange(newConfig);
        }
    }

    public void setImeActionLabel(String iMELabel, int iMEActionLabel) {
        editText.setImeActionLabel(iMELabel, iMEActionLabel);
    }

    /**
     * On connect, switches to scan mode, hides the scan icon and shows the keyboard icon if
     * allowed, so a tap can return to edit mode. On disconnect, hides the keyboard icon and
     * returns to edit mode with refocus.
     */
    @Override
    public void onKeyboardConnectChanged(boolean connected) {
        if (connected) {
            if (showKeyboard) {
                keyboardIcon.setVisibility(View.VISIBLE);
            }
            scanIcon.setVisibility(GONE);
            showScanMode();
        } else {
            keyboardIcon.setVisibility(View.GONE);
            if (showScan) {
                scanIcon.setVisibility(View.VISIBLE);
            }
            showEditMode(true);
        }
    }

    public boolean isEditMode() {
        return inputMode == 1;
    }

    public void releaseListener() {
        eventHelper.clearListener();
    }

    /**
     * The visible child holds the current text; the hidden one only gets a copy at the next mode
     * switch.
     */
    public String getText() {
        return editText.getVisibility() == VISIBLE ? editText.getText().toString() : textView.getText().toString();
    }

    /**
     * Clear empties both children, so a later mode switch cannot copy old text back. In scan mode,
     * the keyboard icon on non-POS devices opens input-method settings and marks the configuration
     * as having no keys, then switches to edit mode. In edit mode it switches to scan mode only if
     * a scanner is connected, otherwise it shows a tip.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_keyboard_clear) {
            editText.setText("");
            textView.setText("");
        } else if (v.getId() == R.id.iv_keyboard_scan) {
            if (scanChangeListener != null) {
                scanChangeListener.onScan();
            }
        } else if (v.getId() == R.id.iv_keyboard) {
            if (inputMode == 2) {
                if (!com.youzan.cashier.support.utils.DeviceUtil.isPosDevice()) {
                    Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                    context.startActivity(intent);
                    Configuration originalConfiguration = new Configuration(context.getResources().getConfiguration());
                    originalConfiguration.keyboard = Configuration.KEYBOARD_NOKEYS;
                    getResources().updateConfiguration(originalConfiguration, getResources().getDisplayMetrics());
                }
                showEditMode(true);
            } else {
                if (ScannerConnectUtil.isScannerConnected(context)) {
                    Configuration originalConfiguration = new Configuration(context.getResources().getConfiguration());
                    originalConfiguration.keyboard = Configuration.KEYBOARD_NOKEYS;
                    getResources().updateConfiguration(originalConfiguration, getResources().getDisplayMetrics());
                    showScanMode();
                } else {
                    ToastUtil.show(this.context.getString(R.string.third_pay_connect_scan_tip));
                }
            }
        }
        requestFocus();
    }

    /**
     * Stops device listening and drops the helper's reference to this view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterDevice();
        releaseListener();
    }

    public void setAfterTextChangeListener(AfterTextChangeListener afterTextChangeListener) {
        this.afterTextChangeListener = afterTextChangeListener;
    }

    /**
     * The View constructor may call this before init, when the children are still null, and then
     * the container keeps the background. Afterwards the drawable goes onto both children and the
     * container's own is cleared.
     */
    @Override
    public void setBackground(Drawable background) {
        if (editText == null) {
            super.setBackground(background);
            return;
        }
        editText.setBackgroundDrawable(background);
        textView.setBackgroundDrawable(background);
        this.setBackgroundDrawable(null);
    }

    /**
     * Disabling hides all three icons. Enabling brings back the keyboard icon if allowed and the
     * clear icon according to the text; the scan icon stays hidden.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
        editText.setEnabled(enabled);
        if (!enabled) {
            keyboardIcon.setVisibility(GONE);
            clearIcon.setVisibility(GONE);
            scanIcon.setVisibility(View.GONE);
        } else {
            if (showKeyboard) {
                keyboardIcon.setVisibility(View.VISIBLE);
            }
            updateClearVisibility(getText());
        }
    }

    /**
     * Null is ignored, so the existing filters stay in place.
     */
    public void setFilters(InputFilter[] filters) {
        if (filters != null) {
            editText.setFilters(filters);
            textView.setFilters(filters);
        }
    }

    /**
     * Null or empty hints are ignored, so an XML hint is not overwritten.
     */
    public void setHint(String hintText) {
        if (StringUtil.isNotEmpty(hintText)) {
            editText.setHint(hintText);
            textView.setHint(hintText);
        }
    }

    public void setHintTextColor(int color) {
        editText.setHintTextColor(color);
        textView.setHintTextColor(color);
    }

    /**
     * Only the EditText gets these options; the TextView used in scan mode keeps its own.
     */
    public void setImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setOnClearTextListener(ClearableEditText.OnClearTextListener onClearTextListener) {
        this.clearTextListener = onClearTextListener;
    }

    /**
     * Null is ignored. The delegate sits on the shared proxy, so it covers both children.
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        if (onEditorActionListener != null) {
            editorActionProxy.setDelegate(onEditorActionListener);
        }
    }

    public void setOnScanChangeListener(OnScanChangeListener scanChangeListener) {
        this.scanChangeListener = scanChangeListener;
    }

    public void setOnScanGunChangeListener(OnScanGunChangeListener scanGunChangeListener) {
        this.scanGunChangeListener = scanGunChangeListener;
    }

    public void setOnScanGunConnectListener(OnScanGunConnectListener scanGunConnectListener) {
        this.scanGunConnectListener = scanGunConnectListener;
    }

    /**
     * Passing true does not show the icon now; the icon reappears only at the next switch to edit
     * mode.
     */
    public void setShowScan(boolean showScan) {
        this.showScan = showScan;
        if (!this.showScan) {
            scanIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Writes to the visible child only.
     */
    public void setText(String text) {
        if (editText.getVisibility() == VISIBLE) {
            editText.setText(text);
        } else {
            textView.setText(text);
        }
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
        editText.setTextColor(color);
    }

    /**
     * The size is in pixels, matching the getDimensionPixelSize value read in init.
     */
    public void setTextSize(int textSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public interface AfterTextChangeListener {
        void onTextChanged2(String s);
    }

    public interface OnScanChangeListener {
        void onScan();
    }
    
    /**
     * onScanStart fires on the first character of a scan, and onScanEnd on its Enter key-down.
     */
    public interface OnScanGunChangeListener {
        void onScanStart();
        void onScanEnd();
    }

    /**
     * Told true on each switch to scan mode and false on each switch to edit mode, including
     * switches made by icon taps.
     */
    public interface OnScanGunConnectListener {
        void onConnectionChanged(boolean connected);
    }
}
