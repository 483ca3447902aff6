package com.youzan.cashier.base.widget.item;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.youzan.cashierhd.R;

/**
 * Row with a title (android:text) and a switch. The listener hears only the user's toggles, not
 * setChecked: callers set the state from loaded data and revert it on cancel without hearing
 * themselves.
 */
public class ListItemSwitchView extends LinearLayout {

    /** Callers implement one of the two names; both are called on every user toggle. */
    public interface ListItemSwitchViewListener {
        /**
         * Empty defaults, so an implementer overrides only the name it uses.
         */
        default void onSwitchChanged(boolean isChecked) {
        }

        default void onCheckedChanged(boolean isChecked) {
        }
    }

    private final Switch switchView;
    private ListItemSwitchViewListener listener;
    /**
     * True while code changes the switch, which keeps the listener silent.
     */
    private boolean settingChecked;

    public ListItemSwitchView(Context context) {
        this(context, null);
    }

    public ListItemSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ListItemView.initRow(this, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_widget_item_switch, this, true);
        ((TextView) findViewById(R.id.base_widget_title))
                .setText(ListItemView.attrText(context, attrs, android.R.attr.text));
        switchView = (Switch) findViewById(R.id.base_widget_switch);
        // Runs for taps and thumb drags alike; setChecked below is kept silent.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both names are called, in this order, for each user change.
                if (listener != null && !settingChecked) {
                    listener.onSwitchChanged(isChecked);
                    listener.onCheckedChanged(isChecked);
                }
            }
        });
    }

    /**
     * Holds one listener; a new one replaces the old and null silences the row.
     */
    public void setOnListener(ListItemSwitchViewListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        settingChecked = true;
        // finally clears the flag even if setChecked throws, so later user toggles are still
        // heard.
        try {
            // Setting the state it already has fires no change at all.
            switchView.setChecked(checked);
        } finally {
            settingChecked = false;
        }
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // A restored check is not a user toggle either.
        settingChecked = true;
        try {
            super.dispatchRestoreInstanceState(container);
        } finally {
            settingChecked = false;
        }
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public Switch getSwitchView() {
        return switchView;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passes the state to the title and the switch; a disabled switch takes no toggles.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }
}
