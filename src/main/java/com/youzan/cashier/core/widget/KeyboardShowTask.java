package com.youzan.cashier.core.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class KeyboardShowTask extends TimerTask {

    SimpleEditTextDialog dialog;
    @Override
    public void run() {
        // A timer runs this on its own thread; the view work is posted to the edit text's thread.
        dialog.mEditText.post(new Runnable() {
            @Override
            public void run() {
                // Focus has to be on the edit text before the keyboard is toggled, so the input
                // goes to it.
                dialog.mEditText.requestFocus();

                //打开键盘
                InputMethodManager imm = (InputMethodManager) dialog.mEditText.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Toggles the keyboard rather than forcing it open, so running this while the
                // keyboard is already showing hides it.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }
}
