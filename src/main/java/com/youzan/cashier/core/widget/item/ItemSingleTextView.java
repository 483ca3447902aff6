/*
 * Single-text row whose setContent writes straight into its content text view.
 */
package com.youzan.cashier.core.widget.item;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemSingleTextView extends RelativeLayout {
    private TextView contentView;

    public void setContent(String content) {
        contentView.setText(content);
    }

    protected ItemSingleTextView() {
        super(null);
    }
}
