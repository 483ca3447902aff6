package com.youzan.cashier.core.widget.tablebutton;

import android.view.View;

/**
 * Told which table button changed its checked state.
 */
public interface TableCheckedChangListener {
    /**
     * The view is the button that changed; read its checked state from it.
     */
    void onCheckedChanged(View view);
}
