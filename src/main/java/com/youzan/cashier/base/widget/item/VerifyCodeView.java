/*
 * Holds a code input and a send button. The tick Runnable drives the countdown by reposting itself
 * once a second on the view's handler. A tap calls the listener first and then starts the
 * countdown, whether or not a listener is set. Detaching stops the countdown and restores the
 * button.
 */
package com.youzan.cashier.base.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashierhd.R;

/**
 * Verify-code input with a send button. A tap on send tells the listener to request a code and
 * then locks the button for 60 seconds, counting down, before it offers to send again.
 */
public class VerifyCodeView extends LinearLayout {
    private static final int COUNTDOWN_SECONDS = 60;

    /** Callers implement one of the two names; both are called on each send. */
    public interface ISendListener {
        default void onSendCode() {
        }

        default void onSendClick() {
        }
    }

    private final EditText codeInput;
    private final TextView sendButton;
    private ISendListener sendListener;
    private int secondsLeft;

    /**
     * Each run takes one second off. While the count is above zero it shows it and posts itself a
     * second later. At zero it stops posting and enables the button again.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                sendButton.setText(getContext().getString(R.string.base_widget_verify_countdown, secondsLeft));
                postDelayed(this, 1000);
            } else {
                sendButton.setText(R.string.base_widget_verify_resend);
                sendButton.setEnabled(true);
            }
        }
    };

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ListItemView.initRow(this, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_widget_verify_code, this, true);
        codeInput = (EditText) findViewById(R.id.base_widget_edit);
        sendButton = (TextView) findViewById(R.id.base_widget_send);
        CharSequence hint = ListItemView.attrText(context, attrs, android.R.attr.hint);
        if (hint != null) {
            codeInput.setHint(hint);
        }
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendListener != null) {
                    sendListener.onSendCode();
                    sendListener.onSendClick();
                }
                startCountdown();
            }
        });
    }

    public void setSendListener(ISendListener listener) {
        this.sendListener = listener;
    }

    public String getText() {
        return codeInput.getText().toString().trim();
    }

    private void startCountdown() {
        // Drops any pending tick so two chains never count down at once.
        removeCallbacks(tick);
        sendButton.setEnabled(false);
        // This is one above the limit because tick.run decrements first. 61 becomes 60, shown at
        // once, and the count then falls by one each second to 1. The next tick reaches 0 and
        // offers resend.
        secondsLeft = COUNTDOWN_SECONDS + 1;
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the posted tick would keep rescheduling itself. The button is reset so a
        // view that is attached again can send at once.
        removeCallbacks(tick);
        sendButton.setText(R.string.base_widget_verify_send);
        sendButton.setEnabled(true);
        super.onDetachedFromWindow();
    }
}
