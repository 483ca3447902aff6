/*
 * Tab-style button whose icon and title colour switch between selected and unselected looks. A
 * click only acts on an unchecked button: it checks the button and then tells the listener, which
 * TableButtonContainer uses to uncheck the others. setButtonChecked returns early when the state
 * does not change, so the icon and colour are only reapplied on a real change.
 */
package com.youzan.cashier.core.widget.tablebutton;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TableButton extends RelativeLayout {

    private Drawable unselectedIcon;
    private Drawable selectedIcon;
    private int unselectedColor;
    private int selectedColor;

    private boolean checked;

    private ImageView iconView;
    private TextView titleView;
    private TableCheckedChangListener checkedChangeListener;

    protected TableButton() {
        super(null);
    }

    /**
     * Package-private and final, so only same-package callers such as ButtonClickListener reach
     * it; clicking a button that is already checked does nothing.
     */
    final void onButtonClick(View view) {
        if (!checked) {
            setButtonChecked(true);
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(view);
            }
        }
    }

    public void setButtonChecked(boolean checked) {
        // Returning early keeps repeated calls from resetting the icon and colour.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        if (checked) {
            titleView.setTextColor(selectedColor);
            setButtonIcon(selectedIcon);
        } else {
            titleView.setTextColor(unselectedColor);
            setButtonIcon(unselectedIcon);
        }
    }

    public void setButtonIcon(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    public void setButtonIcon(Drawable icon) {
        // A null icon leaves the current image in place, so an unset selected or unselected icon
        // keeps whatever was shown.
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
    }

    public void setTableCheckChangedListener(TableCheckedChangListener listener) {
        this.checkedChangeListener = listener;
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }
}
