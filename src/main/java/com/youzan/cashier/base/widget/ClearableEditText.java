/*
 * The clear icon lives in the right compound drawable slot. A text watcher and setEnabled keep it
 * shown only while the field is enabled and not empty. onTouchEvent takes touches on that slot
 * before normal editing handling.
 */
package com.youzan.cashier.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.youzan.cashierhd.R;

/**
 * EditText with a clear button at its right end, shown while it holds text. A tap on the button
 * empties the text and tells the OnClearTextListener.
 */
public class ClearableEditText extends EditText {

    public interface OnClearTextListener {
        void onClearText();
    }

    private Drawable clearIcon;
    private OnClearTextListener clearTextListener;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        clearIcon = getResources().getDrawable(R.drawable.base_widget_clear);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set here or
        // the icon would not appear.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the clear in onTouchEvent, which hides the icon
                // again.
                updateClearIcon();
            }
        });
        // Text given in the layout is set during the super constructor, before the watcher exists,
        // so the first state is set here.
        updateClearIcon();
    }

    public void setOnClearTextListener(OnClearTextListener listener) {
        this.clearTextListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateClearIcon();
    }

    private boolean clearShown() {
        // An identity check: the right slot holds this exact drawable only when updateClearIcon
        // put it there.
        return clearIcon != null && getCompoundDrawables()[2] == clearIcon;
    }

    private void updateClearIcon() {
        if (clearIcon == null) {
            return; // called from the super constructor
        }
        boolean show = isEnabled() && length() > 0;
        // Only changes drawables when the state flips, and keeps the left, top and bottom
        // drawables.
        if (show != clearShown()) {
            Drawable[] d = getCompoundDrawables();
            setCompoundDrawables(d[0], d[1], show ? clearIcon : null, d[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is a strip at the right edge as wide as the icon, inside the right padding;
        // every touch there is swallowed so the cursor does not move.
        if (clearShown() && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            // Only the finger lifting clears, so a press that starts on the icon does not clear at
            // once.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
                if (clearTextListener != null) {
                    clearTextListener.onClearText();
                }
            }
            // Consuming the down event keeps the rest of the gesture coming here, so the up event
            // arrives.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
