/*
 * A numeric keypad widget with a display field: digit, dot and double-zero keys append their label
 * text, delete and clear edit it, and submit hands the text or the hint to an InputListener. Every
 * keypad edit goes through setValue, which asks the listener first and applies the change only if
 * it returns true. Layout attributes can set the hint, the submit label, the name and whether the
 * hint is what gets submitted. After submit the display is emptied unless keepTextAfterSubmit is
 * set.
 */
package com.youzan.cashier.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.R;

public class NumberInputView extends LinearLayout implements View.OnClickListener {

    private InputListener inputListener;
    private TextView valueView;
    private TextView valueTipView;
    private TextView submitView;
    private TextView noRefundView;
    private TextView nameView;


    /**
     * False by default, so the display is emptied after each submit.
     */
    private boolean keepTextAfterSubmit;
    /**
     * When true and a hint is present, submit sends the hint instead of the typed text.
     */
    private boolean hintSubmitted = false;
    private boolean showNoRefundText = false;

    public NumberInputView(Context context) {
        this(context, null);
    }

    public NumberInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        keepTextAfterSubmit = false;
        // Attaching to this layout makes the inflated views children, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_code_input, this, true);
        valueView = (TextView) findViewById(R.id.value_view);
        valueTipView = (TextView) findViewById(R.id.tv_value_tip);
        submitView = (TextView) findViewById(R.id.btn_submit);
        nameView = (TextView) findViewById(R.id.tv_name);
        noRefundView = (TextView) findViewById(R.id.tv_return_no_refund_cash);
        // Must run after the view lookups, because the attributes are written into valueView,
        // submitView and nameView.
        applyAttributes(attrs);
        // Every key routes to onClick, which picks the action by view id.
        findViewById(R.id.btn_zero).setOnClickListener(this);
        findViewById(R.id.btn_one).setOnClickListener(this);
        findViewById(R.id.btn_two).setOnClickListener(this);
        findViewById(R.id.btn_three).setOnClickListener(this);
        findViewById(R.id.btn_four).setOnClickListener(this);
        findViewById(R.id.btn_five).setOnClickListener(this);
        findViewById(R.id.btn_six).setOnClickListener(this);
        findViewById(R.id.btn_seven).setOnClickListener(this);
        findViewById(R.id.btn_eight).setOnClickListener(this);
        findViewById(R.id.btn_nine).setOnClickListener(this);
        findViewById(R.id.btn_dot).setOnClickListener(this);
        findViewById(R.id.btn_double_zero).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @SuppressWarnings("ResourceType")
    private void applyAttributes(AttributeSet attrs) {
        // Null when built from code through the one-argument constructor; the inflated layout's
        // defaults then stay.
        if (attrs == null) {
            return;
        }
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.code_input_style);
        try {
            // Only attributes actually set in XML are visited, so unset ones leave the layout
            // defaults alone.
            final int indexCount = a.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                final int attr = a.getIndex(i);
                if (attr == R.styleable.code_input_style_input_hint) {
                    final int textResId = a.getResourceId(R.styleable.code_input_style_input_hint, 0);
                    // A resource id of 0 means no resource was given, so the default text is kept.
                    if (textResId > 0) {
                        valueView.setHint(textResId);
                    }
                } else if (attr == R.styleable.code_input_style_submit_text) {
                    final int textResId = a.getResourceId(R.styleable.code_input_style_submit_text, 0);
                    if (textResId > 0) {
                        submitView.setText(textResId);
                    }
                } else if (attr == R.styleable.code_input_style_is_hint_submited) {
                    hintSubmitted = a.getBoolean(R.styleable.code_input_style_is_hint_submited, false);

                }else if (attr == R.styleable.code_input_style_input_name) {
                    final int textResId = a.getResourceId(R.styleable.code_input_style_input_name, 0);
                    nameView.setText(textResId);
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if applying an attribute
            // throws.
            a.recycle();
        }
    }

    /**
     * Builds the new text by appending the key label, e.g. "12" plus "5" gives "125"; on an empty
     * display "." becomes "0." and "00" becomes "0", so the value never starts with a bare dot or
     * a double zero.
     */
    private void appendValue(String textValue) {
        String valueStr = textValue;
        if (TextUtils.isEmpty(valueView.getText())) {
            if (".".equals(textValue)) {
                valueStr = "0.";
            } else if ("00".equals(textValue)) {
                valueStr = "0";
            }
        } else {
            if ("0".equals(valueView.getText()) && ("00".equals(textValue) || "0".equals(textValue))) {
                return;
            }
        }
        setValue(valueView.getText() + valueStr);
    }

    /**
     * Drops one trailing character; an empty display is left as is, and the listener can still
     * reject the shorter value.
     */
    private void deleteLast() {
        if (valueView.length() != 0) {
            setValue(valueView.getText().subSequence(0, valueView.length() - 1).toString());
        }
    }

    /**
     * Goes through setValue, so the listener sees the old text and "" and may refuse the clear.
     */
    private void clearValue() {
        setValue("");
    }

    /**
     * Without a listener nothing is sent. With hintSubmitted and a hint of "100", submit sends
     * "100" even if "5" was typed.
     */
    private void submit() {
        if (inputListener != null) {
            if (hintSubmitted && !TextUtils.isEmpty(valueView.getHint())) {
                inputListener.onSubmit(valueView.getHint().toString());
            } else {
                inputListener.onSubmit(valueView.getText().toString());
            }
        }
    }

    /**
     * The listener receives the old value first and the proposed one second; returning false keeps
     * the old text. With no listener every change is applied.
     */
    private void setValue(String value) {
        if (inputListener == null || inputListener.onValueChange(valueView.getText().toString(), value)) {
            valueView.setText(value);
        }
    }

    public String getValue() {
        return valueView.getText().toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_delete) {
            deleteLast();
        } else if (v.getId() == R.id.btn_clear) {
            clearValue();
        } else if (v.getId() == R.id.btn_submit) {
            // Submit runs before the display is emptied so the listener still gets the typed text;
            // the clearing uses setText directly and is not passed to onValueChange.
            submit();
            if (!keepTextAfterSubmit) {
                valueView.setText(null);
            }
        } else if (v.getId() == R.id.btn_dot
                || v.getId() == R.id.btn_double_zero
                || v.getId() == R.id.btn_zero
                || v.getId() == R.id.btn_one
                || v.getId() == R.id.btn_two
                || v.getId() == R.id.btn_three
                || v.getId() == R.id.btn_four
                || v.getId() == R.id.btn_five
                || v.getId() == R.id.btn_six
                || v.getId() == R.id.btn_seven
                || v.getId() == R.id.btn_eight
                || v.getId() == R.id.btn_nine) {
            // The appended text is the button's own label, so each key's label must be the
            // characters it should enter.
            appendValue(((TextView) v).getText().toString());
        }
    }

    public void setHintValue(String hint) {
        valueView.setHint(hint);
    }

    public void setInputListener(InputListener listener) {
        inputListener = listener;
    }

    /**
     * Sets the display directly, without asking the listener through onValueChange.
     */
    public void setTextValue(String textValue) {
        valueView.setText(textValue);
    }

    public void setKeepTextAfterSubmit(boolean keep) {
        keepTextAfterSubmit = keep;
    }

    /**
     * Passing true makes the view INVISIBLE, keeping its space; passing false leaves its
     * visibility unchanged.
     */
    public void setShowNoRefundText(boolean showNoRefundText) {
        this.showNoRefundText = showNoRefundText;
        if (this.showNoRefundText){
            noRefundView.setVisibility(View.INVISIBLE);
        }
    }

    public void setNoRefundText(String text){
        noRefundView.setText(text);
        // A non-empty text makes the view VISIBLE; an empty one does not hide it again.
        if (StringUtil.isNotEmpty(text)){
            noRefundView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes are in pixels, and the value and its tip are kept the same size.
     */
    public void setValueTextSize(int textSize) {
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        valueTipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setNameTextSize(int textSize){
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Applies to the no-refund text view, not to the display's hint.
     */
    public void setHintTextSize(int textSize) {
        noRefundView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setTip(String tip){
        // When StringUtil reports the tip empty, the tip view keeps its previous text and
        // visibility.
        if (!StringUtil.isEmpty(tip)) {
            valueTipView.setText(tip);
            valueTipView.setVisibility(VISIBLE);
        }
    }

    public interface InputListener {

        // 输入值正确返回true。【回传值变化后，值更新则调用：（原来的值）与（更新后的值）】
        boolean onValueChange(String oValue, String nValue);

        // 按提交键后回调提交动作
        void onSubmit(String value);
    }
}
