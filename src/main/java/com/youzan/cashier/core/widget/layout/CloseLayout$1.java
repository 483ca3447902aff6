package com.youzan.cashier.core.widget.layout;

import android.view.View;

/**
 * Click handler that forwards to the layout's close listener, passing the layout rather than the
 * clicked view.
 */
class CloseLayout$1 implements View.OnClickListener {
    CloseLayout closeLayout;

    @Override
    public void onClick(View v) {
        // A click before a listener is set is ignored.
        if (closeLayout.closeListener != null){
            closeLayout.closeListener.onClose(closeLayout);
        }
    }
}
