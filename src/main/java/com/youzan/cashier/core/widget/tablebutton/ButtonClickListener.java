/*
 * Click handler passing the clicked view to its held TableButton's logic.
 */
package com.youzan.cashier.core.widget.tablebutton;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    TableButton button;

    @Override
    public void onClick(View view) {
        button.onButtonClick(view);
    }
}
