package com.youzan.cashier.support.model;

/** Print-job item: one line of text. */
public class TextItem extends PrintItem {
    /**
     * A TextItem holds one line, so several lines take several items.
     */
    public final String text;

    public TextItem(String text) {
        this.text = text;
    }
}
