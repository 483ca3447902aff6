package com.youzan.cashier.core.rxbus.event;

/** Posted when a multi-line text (a member's remark) was edited; carries the new text. */
public class MultiInputEditEvent {

    /**
     * Final, so the posted text can't change after posting.
     */
    private final String text;

    public MultiInputEditEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
