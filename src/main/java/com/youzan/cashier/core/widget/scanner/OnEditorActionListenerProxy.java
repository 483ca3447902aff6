/*
 * Wraps an editor action listener, passing every call on to a delegate. Before forwarding, it
 * records whether the latest call carried a key event with action 0 and key code 66, which callers
 * can query later.
 */
package com.youzan.cashier.core.widget.scanner;

import android.view.KeyEvent;
import android.widget.TextView;

class OnEditorActionListenerProxy implements TextView.OnEditorActionListener {
    private TextView.OnEditorActionListener delegate;
    private boolean enterPressed;

    OnEditorActionListenerProxy() {
    }

    public void setDelegate(TextView.OnEditorActionListener delegate) {
        this.delegate = delegate;
    }

    public void setEnterPressed(boolean enterPressed) {
        this.enterPressed = enterPressed;
    }

    public boolean isEnterPressed() {
        return this.enterPressed;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // The flag is recomputed on every call, so a null event or any other key clears it.
        if (event != null && event.getAction() == 0 && event.getKeyCode() == 66) {
            this.enterPressed = true;
        } else {
            this.enterPressed = false;
        }
        // With no delegate set, the action is reported as not handled.
        if (this.delegate != null) {
            result = this.delegate.onEditorAction(v, actionId, event);
        }
        return result;
    }
}
