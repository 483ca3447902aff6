/*
 * Selectable row whose setSelected override reports each call to an optional listener, even when
 * the state is unchanged, and then shows or hides a check icon.
 */
package com.youzan.cashier.core.widget.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemCheckView extends RelativeLayout {
    private OnSelectListener selectListener;
    private TextView titleView;
    private ImageView checkIcon;

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void setSelected(boolean isSelected) {
        // The listener hears the new state before the icon updates. With a null listener nobody is
        // notified.
        if (selectListener != null) {
            selectListener.onSelectChanged(isSelected);
        }

        // The superclass setSelected is not called, so the view's own selected state and drawable
        // state do not follow this value.
        if (isSelected) {
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            checkIcon.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    protected ItemCheckView() {
        super(null);
    }

    public interface OnSelectListener {
        void onSelectChanged(boolean isSelected);
    }
}
