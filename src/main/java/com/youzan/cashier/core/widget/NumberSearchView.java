/*
 * Lays out a search bar with an on-screen numeric keypad and keeps the typed number in a
 * ScannerTextView. Digit keys append to the text, the delete key removes the last character, and
 * the submit key or a hardware Enter hands the text to a single NumberSearchListener. The optional
 * right icon follows the text after keypad edits: hidden while the text is empty, shown once it
 * has content. Scanner key events and configuration changes from the host are forwarded straight
 * to the text view.
 */
package com.youzan.cashier.core.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.widget.scanner.ScannerTextView;

public class NumberSearchView extends LinearLayout implements View.OnClickListener {

    private ScannerTextView searchText;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView submitView;
    /**
     * True only when the right-icon attribute supplied a drawable; it guards
     * updateRightIconVisibility so an icon set to GONE is never made visible.
     */
    private boolean hasRightIcon = false;

    /**
     * While this is null every callback is skipped, including submit, so the keypad submit key
     * then leaves the text in place.
     */
    private NumberSearchListener listener;

    public interface NumberSearchListener {
        /**
         * 用户确认输入的account
         *
         * @param account
         */
        void onSubmit(String account);

        /**
         * 点击输入框右按键icon事件
         */
        void onRightIconClick();

        /**
         * 点击输入框左按键icon事件
         */
        void onLeftIconClick();

        /**
         * 输入为空，此时右按key由显示变为不显示
         */
        void onInputEmptied();
    }

    public NumberSearchView(Context context) {
        this(context, null);
    }

    public NumberSearchView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NumberSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_number_search, this, true);
        // All attributes are read before ta.recycle() below, since the TypedArray can't be used
        // after that call.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NumberSearchView);
        searchText = (ScannerTextView)findViewById(R.id.tv_search_number);
        leftIcon = (ImageView)findViewById(R.id.img_left_icon);
        rightIcon = (ImageView)findViewById(R.id.img_right_icon);

        searchText.setHint(ta.getString(R.styleable.NumberSearchView_NumberInputHint));
        submitView = (TextView)findViewById(R.id.view_gathering_submit);
        submitView.setText(ta.getString(R.styleable.NumberSearchView_SubmitText));
        Drawable leftDrawable = ta.getDrawable(R.styleable.NumberSearchView_leftIcon);
        Drawable rigthDrawable = ta.getDrawable(R.styleable.NumberSearchView_rightIcon);
        if (leftDrawable != null){
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setImageDrawable(leftDrawable);
            leftIcon.setOnClickListener(this);
        } else {
            leftIcon.setVisibility(GONE);
        }

        // The right icon starts INVISIBLE rather than GONE so it keeps its space in the row while
        // the text is empty.
        if (rigthDrawable != null){
            hasRightIcon = true;
            rightIcon.setVisibility(INVISIBLE);
            rightIcon.setImageDrawable(rigthDrawable);
            rightIcon.setOnClickListener(this);
        } else {
            rightIcon.setVisibility(GONE);
        }

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (listener != null) {
                        listener.onSubmit(searchText.getText().toString());
                        searchText.setText("");
                    }
                    handled = true;
                }
                return handled;
            }
        });

        ta.recycle();

        // A TextView holds one editor action listener, so this one replaces the listener set above
        // and is the one in effect; it submits the text but, unlike the keypad submit key, leaves
        // it in the box.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the down event of the Enter key counts; a null event, as from a soft
                // keyboard action button, falls through and returns false so default handling
                // runs.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (listener != null) {
                        String account = searchText.getText().toString();
                        listener.onSubmit(account);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // Every keypad key and the submit view route to onClick, which tells them apart by view
        // id.
        findViewById(R.id.view_gathering_zero).setOnClickListener(this);
        findViewById(R.id.view_gathering_one).setOnClickListener(this);
        findViewById(R.id.view_gathering_two).setOnClickListener(this);
        findViewById(R.id.view_gathering_three).setOnClickListener(this);
        findViewById(R.id.view_gathering_four).setOnClickListener(this);
        findViewById(R.id.view_gathering_five).setOnClickListener(this);
        findViewById(R.id.view_gathering_six).setOnClickListener(this);
        findViewById(R.id.view_gathering_seven).setOnClickListener(this);
        findViewById(R.id.view_gathering_eight).setOnClickListener(this);
        findViewById(R.id.view_gathering_nine).setOnClickListener(this);
        findViewById(R.id.view_gathering_delete).setOnClickListener(this);
        findViewById(R.id.view_gathering_submit).setOnClickListener(this);
    }


    /**
     * 有右按键的条件下，检测当前文本输入是否为空，如果为空隐藏右icon，否则显示右icon
     */
    private void updateRightIconVisibility() {
        if (hasRightIcon && searchText != null && rightIcon != null) {
            if (StringUtil.isEmpty(searchText.getText().toString())) {
                rightIcon.setVisibility(INVISIBLE);
            } else {
                rightIcon.setVisibility(VISIBLE);
            }
        }
    }

    public void clearSearch(){
        // Only calls unregisterDevice on the text view; the typed text is left as is, while
        // clearText empties it.
        searchText.unregisterDevice();
    }


    public void handleKeyEvent(int keyCode, KeyEvent event) {
        searchText.handleKeyEvent(keyCode, event);
    }

    public void onConfigChanged(Configuration configuration) {
        searchText.handleConfigChange(configuration);
    }

    /**
     * 清除输入文本，提供给外部调用
     */
    public void clearText() {
        searchText.setText("");
        // This path also refreshes the right icon, hiding it when one exists.
        updateRightIconVisibility();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.view_gathering_zero || i == R.id.view_gathering_one
                || i == R.id.view_gathering_two || i == R.id.view_gathering_three
                || i == R.id.view_gathering_four || i == R.id.view_gathering_five
                || i == R.id.view_gathering_six || i == R.id.view_gathering_seven
                || i == R.id.view_gathering_eight || i == R.id.view_gathering_nine) {
            // A digit key's own label is appended to the current text, so pressing a key labelled
            // 3 turns "12" into "123".
            String input = "";
            if (searchText.getText() != null) {
                input = searchText.getText().toString();
            }
            searchText.setText(input + ((TextView) v).getText());
            updateRightIconVisibility();
        } else if (i == R.id.view_gathering_delete) {
            String input = "";
            if (searchText.getText() != null) {
                input = searchText.getText().toString();
            }
            // With nothing to delete this returns early, so onInputEmptied fires only on the edit
            // that removes the last character: "1" becomes "" and notifies, while a further press
            // returns here silently.
            if (TextUtils.isEmpty(input)) {
                return;
            }
            searchText.setText(input.substring(0, input.length() - 1));
            updateRightIconVisibility();
            if (TextUtils.isEmpty(searchText.getText())) {
                if (listener != null) {
                    listener.onInputEmptied();
                }
            }
        } else if (i == R.id.view_gathering_submit) {
            // The text is cleared only after a listener has received it.
            if (listener != null) {
                listener.onSubmit(searchText.getText().toString());
                searchText.setText("");
            }
        } else if (i == R.id.img_left_icon){
            if (listener != null){
                listener.onLeftIconClick();
            }
        } else if (i == R.id.img_right_icon){
            if (listener != null){
                listener.onRightIconClick();
            }
        }

    }

    public void setHint(String hint){
        searchText.setHint(hint);
    }
    public void setNumberSearchListener(NumberSearchListener listener) {
        this.listener = listener;
    }

    public void setSearchLeftIconVisible(boolean show){
        // Hiding uses INVISIBLE, so the left icon keeps its space, unlike the GONE set in the
        // constructor when no drawable is given.
        leftIcon.setVisibility(show? VISIBLE : INVISIBLE);
    }

    public void setTextSize(int value){
        // The single-argument setTextSize reads value as scaled pixels, the TextView default unit,
        // while the submit label gets the same number as raw pixels.
        searchText.setTextSize(value);
        submitView.setTextSize(TypedValue.COMPLEX_UNIT_PX,value);
    }

}
