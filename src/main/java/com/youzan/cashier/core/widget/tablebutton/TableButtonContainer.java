/*
 * Keeps at most one TableButton checked among its children, like a radio group. Each TableButton
 * added as a child is recorded in order and given a listener that sends its clicks back here.
 * setCheckedTableButton then checks the matching button, unchecks the rest, and reports the choice
 * to the container's own listener.
 */
package com.youzan.cashier.core.widget.tablebutton;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TableButtonContainer extends LinearLayout {
    private TableCheckedChangListener checkedChangeListener;
    /**
     * The order in which TableButtons were added; indices count only TableButton children.
     */
    private List<TableButton> buttons = new ArrayList<>();

    protected TableButtonContainer() {
        super(null);
    }

    /**
     * The other addView overloads of ViewGroup, and XML inflation, pass through this one, so every
     * child is seen here.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof TableButton) {
            TableButton button = (TableButton) child;
            button.setTableCheckChangedListener(new TableButtonClickListener());
            buttons.add(button);
        }
    }

    public void setCheckedTableButton(int buttonIndex) {
        int buttonCount = buttons.size();
        // An index outside 0..size-1 is ignored silently.
        if (buttonIndex >= 0 && buttonIndex < buttonCount) {
            TableButton button = buttons.get(buttonIndex);
            setCheckedTableButton(button);
        }
    }

    public void setCheckedTableButton(View buttonView) {
        for (TableButton button : buttons) {
            if (button == buttonView) {
                // The listener hears of the choice before the button is checked, even when that
                // button was already checked.
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(buttonView);
                }
                button.setButtonChecked(true);
            } else {
                // setButtonChecked does nothing for buttons already unchecked.
                button.setButtonChecked(false);
            }
        }
    }

    public void setTableCheckChangedListener(TableCheckedChangListener listener) {
        this.checkedChangeListener = listener;
    }

    private class TableButtonClickListener implements TableCheckedChangListener {

        @Override
        public void onCheckedChanged(View view) {
            // Sends a button's own click through the container so the other buttons are unchecked.
            setCheckedTableButton(view);
        }
    }
}
