/*
 * Event bundling a key string, an integer key code and an Android KeyEvent, each stored in public
 * fields.
 */
package com.youzan.cashier.core.rxbus.event;

import android.view.KeyEvent;

public class KeyboardKeyEvent {

    public String key;
    public int keyCode;
    public KeyEvent keyEvent;

    public KeyboardKeyEvent(String key, int keyCode, KeyEvent keyEvent) {
        this.key = key;
        this.keyCode = keyCode;
        this.keyEvent = keyEvent;
    }
}
