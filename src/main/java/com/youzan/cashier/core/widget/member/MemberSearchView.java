/*
 * Builds a row of a one-line text input, which takes the width left over, and a camera icon at its
 * end, with the hint taken from android:hint. The view sets no listeners itself: callers reach the
 * input and the icon through the two getters to react to the search key and to taps.
 */
package com.youzan.cashier.core.widget.member;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** Search field of the member list (search key on the keyboard) with a scan icon at its end. */
public class MemberSearchView extends LinearLayout {
    private final EditText editText;
    private final ImageView scanView;

    public MemberSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Together with the single line, IME_ACTION_SEARCH makes the keyboard show a search key;
        // its action arrives through an editor action listener, which a caller can set through
        // getEditText.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText.setHint(a.getText(0));
        a.recycle();
        // Width 0 with weight 1 lets the input fill whatever the icon, sized to its image, leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        scanView = new ImageView(context);
        scanView.setImageResource(android.R.drawable.ic_menu_camera);
        addView(scanView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public ImageView getScanView() {
        return scanView;
    }
}
