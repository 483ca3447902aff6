package com.youzan.cashier.base.widget.item;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row with a title on the left and a value on the right (the "hint"), an arrow and an optional
 * red mark. The value shown is what getHint returns, including a placeholder set by android:hint.
 */
public class ListItemTextView extends ListItemView {

    public ListItemTextView(Context context) {
        this(context, null);
    }

    public ListItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setHint(CharSequence hint) {
        valueView.setText(hint);
    }

    public String getHint() {
        // The shown text as a String without spans; never null.
        return valueView.getText().toString();
    }

    public void setHintFromHtml(String html) {
        // Null clears the value instead of being parsed.
        valueView.setText(html == null ? "" : Html.fromHtml(html));
    }

    public void setArrowVisible(boolean visible) {
        arrowView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showArrow(boolean show) {
        // Same as setArrowVisible.
        setArrowVisible(show);
    }

    public void showRedPoint(boolean show) {
        // GONE rather than INVISIBLE, so a hidden mark takes no space.
        redPointView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
