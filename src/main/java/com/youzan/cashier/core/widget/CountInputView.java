/*
 * Lets the user edit an integer count with reduce and increase buttons or with a digit keypad; the
 * value is simply the text of valueView. Every edit goes through applyValue, which first asks the
 * optional InputListener to approve the pair (current, future) and discards the change if it
 * returns false. The zero_able style attribute decides whether the reduce button is disabled and
 * greyed out at values of 1 or below.
 */
package com.youzan.cashier.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;

public class CountInputView extends LinearLayout implements View.OnClickListener {
    private TextView valueView;
    private InputListener inputListener;
    private boolean zeroAble;

    public interface InputListener{
        boolean onValueChange(String current, String future);
    }

    public CountInputView(Context context) {
        this(context, null);

    }

    public CountInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CountInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_count_input, this, true);
        valueView = (TextView) findViewById(R.id.value_view);
        readStyle(attrs);
        findViewById(R.id.reduce).setOnClickListener(this);
        findViewById(R.id.increase).setOnClickListener(this);

        findViewById(R.id.btn_zero).setOnClickListener(this);
        findViewById(R.id.btn_double_zero).setOnClickListener(this);
        findViewById(R.id.btn_one).setOnClickListener(this);
        findViewById(R.id.btn_two).setOnClickListener(this);
        findViewById(R.id.btn_three).setOnClickListener(this);
        findViewById(R.id.btn_four).setOnClickListener(this);
        findViewById(R.id.btn_five).setOnClickListener(this);
        findViewById(R.id.btn_six).setOnClickListener(this);
        findViewById(R.id.btn_seven).setOnClickListener(this);
        findViewById(R.id.btn_eight).setOnClickListener(this);
        findViewById(R.id.btn_nine).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
    }

    /**
     * A one-digit value takes two steps. For "7", the listener is first asked about ("7", "1")
     * without changing the text, and then the normal path sets "" through ("7", ""), which
     * getValue reads as 0.
     */
    private void deleteDigit() {
        if (valueView.getText().length() == 0) {
            return;
        } else if (valueView.getText().length() == 1){
            applyValue("1", false);
        } 
        String value = valueView.getText().subSequence(0, valueView.getText().length() - 1).toString();
        setValueAndNotify(value);
    }

    private void readStyle(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.count_input_style);
            try {
                int indexCount = typedArray.getIndexCount();
                for (int i = 0; i < indexCount; i++) {
                    if (typedArray.getIndex(i) == R.styleable.count_input_style_zero_able) {
                        // zeroAble is assigned only when the attribute appears in the XML;
                        // otherwise the field keeps its default of false. The TypedArray is
                        // recycled in the finally block even if reading throws.
                        zeroAble = typedArray.getBoolean(R.styleable.count_input_style_zero_able, true);
                    }
                }
            } finally {
                typedArray.recycle();
            }
        }
    }

    private void appendDigit(String digit) {
        // Digits arrive as the button text, so the double-zero key appends "00". For example, "12"
        // becomes "1200", while pressing it on an empty value does nothing.
        if (TextUtils.isEmpty(valueView.getText()) && ("0".equals(digit) || "00".equals(digit))) {
            // zero can't prefix
            return;
        }
        String value = valueView.getText() + digit;
        setValueAndNotify(value);
    }

    private void applyValue(String value, boolean changeView) {
        // With no listener every change is accepted. When changeView is false, the text stays as
        // it is and only the reduce button state is refreshed.
        boolean isValid = inputListener == null || inputListener.onValueChange(valueView.getText().toString(), value);
        if (isValid) {
            if(changeView)
                valueView.setText(value);
            updateReduceButton();
        }
    }

    private void decrease() {
        // The lower bound of 0 applies whatever zeroAble says; zeroAble affects only the button
        // state.
        if (getValue() > 0) {
            String value = String.valueOf(getValue() - 1);
            setValueAndNotify(value);
        }
    }

    private void setValueAndNotify(String value) {
        applyValue(value, true);
    }

    private void increase() {
        // Text that cannot be parsed, including digit strings longer than an int can hold, counts
        // as 0, so increase produces "1".
        String value = String.valueOf(getValue() + 1);
        setValueAndNotify(value);
    }

    private void updateReduceButton() {
        // With zeroAble true, the button is never touched and keeps whatever state the layout gave
        // it.
        if (!zeroAble) {
            ImageView reduce = (ImageView) findViewById(R.id.reduce);
            if (getValue() <= 1) {
                reduce.setEnabled(false);
                reduce.setImageResource(R.mipmap.ic_jianhao_hui);
            } else {
                reduce.setEnabled(true);
                reduce.setImageResource(R.mipmap.ic_jianhao_cheng);
            }
        }
    }

    /**
     * Empty or non-numeric text yields 0 instead of an exception.
     */
    public int getValue() {
        int value = 0;
        try {
            value = Integer.parseInt(valueView.getText().toString());
        } catch (NumberFormatException e) {

        }
        return value;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_delete) {
            deleteDigit();
        } else if (v.getId() == R.id.btn_double_zero || v.getId() == R.id.btn_zero
                 || v.getId() == R.id.btn_one || v.getId() == R.id.btn_two
                 || v.getId() == R.id.btn_three || v.getId() == R.id.btn_four
                 || v.getId() == R.id.btn_five || v.getId() == R.id.btn_six
                 || v.getId() == R.id.btn_seven || v.getId() == R.id.btn_eight
                 || v.getId() == R.id.btn_nine) {
            TextView digit = (TextView) v;
            appendDigit(digit.getText().toString());
        } else if (R.id.reduce == v.getId()) {
            decrease();
        } else if (R.id.increase == v.getId()) {
            increase();
        }
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setValue(int value){
        // Sets the text directly, so the InputListener is not consulted.
        valueView.setText(String.valueOf(value));
        updateReduceButton();
    }
}
