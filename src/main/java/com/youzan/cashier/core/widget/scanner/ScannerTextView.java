/*
 * A single-TextView scanner field: a horizontal row with an optional left icon, a clear icon and a
 * focusable TextView that the host fills by passing key events to handleKeyEvent. Single-character
 * key codes are appended. An Enter key-down sets the editor-action proxy's flag, so the next
 * character starts fresh text, and then dispatches Enter to the TextView. A ScannerEventHelper is
 * created and released with the view, but onKeyboardConnectChanged is empty, so keyboard changes
 * do not alter this widget.
 */
package com.youzan.cashier.core.widget.scanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class ScannerTextView extends LinearLayout implements View.OnClickListener, ScannerEventHelper.OnPhysicalKeyboardConntectListener {
    // Matches key codes that stand for a single character, e.g. KEYCODE_A or KEYCODE_7
    private static final Pattern KEYCODE_PATTERN = Pattern.compile("KEYCODE_(\\w)");
    private Context context;

    private ImageView leftIcon;
    private ImageView clearIcon;
    private TextView textView;
    private boolean showClear;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateClearVisibility(textView.getText().toString());
            if (afterTextChangeListener != null) {
                afterTextChangeListener.onTextChanged3(textView.getText().toString());
            }
        }
    };
    private AfterTextChangeListener afterTextChangeListener;
    /**
     * handleKeyEvent uses its enter-pressed flag to decide between replacing and appending text.
     */
    private OnEditorActionListenerProxy editorActionProxy = new OnEditorActionListenerProxy();
    private ScannerEventHelper eventHelper;

    public ScannerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        eventHelper = new ScannerEventHelper(this, context);

        setOrientation(LinearLayout.HORIZONTAL);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        View layout = View.inflate(context, R.layout.view_layout_scanner_textview, this);
        leftIcon = (ImageView) layout.findViewById(R.id.iv_left);
        clearIcon = (ImageView) layout.findViewById(R.id.iv_clear);
        textView = (TextView) layout.findViewById(R.id.tv_content);

        TypedArray attributeSet = context.obtainStyledAttributes(attrs, R.styleable.Scanner);
        showClear = attributeSet.getBoolean(R.styleable.Scanner_showClear, true);

        int textColor = attributeSet.getColor(R.styleable.Scanner_textColor, -1);
        int textColorHint = attributeSet.getColor(R.styleable.Scanner_textColorHint, -1);
        int textSize = attributeSet.getDimensionPixelSize(R.styleable.Scanner_textSize, -1);
        Drawable leftDrawable = attributeSet.getDrawable(R.styleable.Scanner_drawableLeft);

        String hintText = attributeSet.getString(R.styleable.Scanner_textHint);

        // The cast truncates, so a dimension of 10.5 px gives 10, where getDimensionPixelSize
        // would round.
        int padding = (int) getContext().getResources().getDimension(R.dimen.dp_10);
        textView.setPadding(padding, 0, padding, 0);

        // Starts hidden whatever showClear says; when showClear is false, updateClearVisibility
        // never changes it.
        clearIcon.setVisibility(INVISIBLE);

        clearIcon.setOnClickListener(this);

        setHint(hintText);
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
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);

        textView.addTextChangedListener(textWatcher);
        // handleKeyEvent ignores keys unless this widget has focus, so focus is requested now and
        // again 300 ms later.
        textView.requestFocus();
        textView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                textView.requestFocus();
                return false;
            }
        });
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (textView != null) {
                    textView.requestFocus();
                }
            }
        }, 300);
        attributeSet.recycle();
        textView.setOnEditorActionListener(editorActionProxy);
    }

    /**
     * Also hides the icon while the TextView is disabled, so a disabled field cannot be cleared.
     */
    private void updateClearVisibility(String string) {
        if (showClear) {
            if (StringUtil.isEmpty(string) || !textView.isEnabled()) {
                clearIcon.setVisibility(INVISIBLE);
            } else {
                clearIcon.setVisibility(VISIBLE);
            }
        }
    }

    public void unregisterDevice() {
        eventHelper.unregisterListener();
    }

    /**
     * There is no scan state here: keys count only while the widget has focus. Unlike
     * ScannerEditText, the enter-pressed flag is set before Enter is dispatched.
     */
    public void handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        if (hasFocus()) {
            String keyCodeString = KeyEvent.keyCodeToString(keyCode);
            Matcher m = KEYCODE_PATTERN.matcher(keyCodeString);
            // KEYCODE_A appends "A" and KEYCODE_9 appends "9"; multi-character names such as
            // KEYCODE_ENTER do not match.
            if (m.matches()) {
                String group = m.group(1);
                if (editorActionProxy != null && editorActionProxy.isEnterPressed()) {
                    editorActionProxy.setEnterPressed(false);
                    textView.setText(group);
                } else {
                    textView.append(m.group(1));
                }
            }
            if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                    && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (editorActionProxy != null) {
                    editorActionProxy.setEnterPressed(true);
                }
                textView.onKeyDown(KeyEvent.KEYCODE_ENTER, keyEvent);
            }
        }
    }

    public void handleConfigChange(Configuration newConfig) {
        if (eventHelper != null) {
            eventHelper.handleKeyboardHiddenChange(newConfig);
        }
    }

    /**
     * Adds to the current text without touching the enter-pressed flag.
     */
    public void appendText(CharSequence text) {
        textView.append(text);
    }

    @Override
    public void onKeyboardConnectChanged(boolean connected) {

    }

    public void releaseListener() {
        eventHelper.clearListener();
    }

    public String getText() {
        return textView.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // The clear icon's visibility is updated directly here, as well as by the text watcher.
        if (v.getId() == R.id.iv_clear) {
            textView.setText("");
            updateClearVisibility("");
        }
    }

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
     * The View constructor may call this before init has found textView, and then the container
     * keeps the background.
     */
    @Override
    public void setBackground(Drawable background) {
        if (textView == null) {
            super.setBackground(background);
            return;
        }
        textView.setBackgroundDrawable(background);
        this.setBackgroundDrawable(null);
    }

    /**
     * Disabling hides the clear icon. Enabling lets updateClearVisibility decide from the current
     * text.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
        if (!enabled) {
            clearIcon.setVisibility(GONE);
        } else {
            updateClearVisibility(getText());
        }
    }

    public void setFilters(InputFilter[] filters) {
        if (filters != null) {
            textView.setFilters(filters);
        }
    }

    public void setHint(String hintText) {
        if (StringUtil.isNotEmpty(hintText)) {
            textView.setHint(hintText);
        }
    }

    public void setHintTextColor(int color) {
        textView.setHintTextColor(color);
    }

    /**
     * Replaces the proxy as the TextView's listener, while handleKeyEvent still sets the proxy's
     * enter-pressed flag.
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        if (onEditorActionListener != null) {
            textView.setOnEditorActionListener(onEditorActionListener);
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * The size is in pixels, matching the value read in init.
     */
    public void setTextSize(int textSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public interface AfterTextChangeListener {
        void onTextChanged3(String s);
    }
}
