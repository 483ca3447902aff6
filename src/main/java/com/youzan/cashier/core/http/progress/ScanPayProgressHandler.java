package com.youzan.cashier.core.http.progress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.youzan.cashier.core.presenter.payment.interfaces.IPayContract;

/**
 * Waits for a customer's payment: start() shows the progress dialog and asks the listener to
 * query the order status every few seconds; after the given number of checks (20 when not
 * positive) it stops and tells the listener of the timeout. stop() ends the checks and the dialog.
 * Cancelling the dialog stops too.
 */
public class ScanPayProgressHandler extends ProgressDialogHandler {

    /** Screens name the status check queryOrderStatus or queryPayResult; the first hands on to the second. */
    public interface CheckPayProgressListener {
        /** One status check; its result comes back to the view through the pay presenter. */
        default void queryOrderStatus() {
            // Screens that implement only queryPayResult still get called through this default.
            queryPayResult();
        }

        default void queryPayResult() {
        }

        /** No payment within the checks: a pay screen hears it as a failed try (onPayRetry). */
        default void onPayTimeout() {
            if (this instanceof IPayContract.IPayView) {
                ((IPayContract.IPayView) this).onPayRetry();
            }
        }
    }

    static final long CHECK_INTERVAL_MS = 3000;

    private final CheckPayProgressListener listener;
    private final int maxChecks;
    /**
     * Checks and listener calls always run on the main thread, as the dialog needs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int checks;
    private boolean running;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            // Ignores a run that comes after stop().
            if (!running) {
                return;
            }
            // The timeout comes one interval after the last query. With 20 checks, queries run
            // from 3 s to 60 s, and the timeout fires at 63 s.
            if (checks >= maxChecks) {
                // Stop comes first, so onPayTimeout may call start() again without that restart
                // being undone.
                stop();
                listener.onPayTimeout();
                return;
            }
            checks++;
            listener.queryOrderStatus();
            // Reposts without waiting for the query's answer; a slow answer does not delay the
            // next check.
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    public ScanPayProgressHandler(Context context, CheckPayProgressListener listener, int maxChecks) {
        // No cancel listener; the overridden onCancelled() stops the checks instead.
        super(context, null, true);
        this.listener = listener;
        // Defaults to 20 checks at 3 s each, about one minute of waiting.
        this.maxChecks = maxChecks > 0 ? maxChecks : 20;
    }

    public void start() {
        // Clears any earlier run, so a second start() never leaves two check chains posted.
        stop();
        checks = 0;
        running = true;
        showProgressDialog();
        handler.postDelayed(check, CHECK_INTERVAL_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(check);
        dismissProgressDialog();
    }

    @Override
    protected void onCancelled() {
        stop();
    }

    @Override
    protected String getMessage() {
        return "等待顾客支付…";
    }
}
