/*
 * Click handler that starts the dismiss animation of its held layout.
 */
package com.youzan.cashier.core.widget.shadow;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    ShadowAnimLayout layout;

    @Override
    public void onClick(View v) {
        layout.dismiss();
    }
}
