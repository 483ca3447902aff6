package com.youzan.cashier.core.contract;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

/**
 * A countdown after a print, during which the print button stays locked. The screens name the
 * tick and finish callbacks differently, so each name is here with a default that hands on to
 * the next; a view overrides the one it uses.
 */
public interface ITimeCounterContract {

    interface ITimeCounterView extends IView {
        /** Called about once a second with the milliseconds left. */
        default void onCountdownTick(long millisUntilFinished) {
            // Each default passes to the next one down to showCountdown, which does nothing.
            // Overriding one link cuts off the ones after it.
            onCountDown(millisUntilFinished);
        }

        default void onCountDown(long millisUntilFinished) {
            updateCountdown(millisUntilFinished);
        }

        default void updateCountdown(long millisUntilFinished) {
            showCountdown(millisUntilFinished);
        }

        default void showCountdown(long millisUntilFinished) {
        }

        /**
         * Passes along the chain to onPrintReset, which does nothing. Overriding one link cuts off
         * the ones after it.
         */
        default void onCountdownFinished() {
            onCountDownFinished();
        }

        default void onCountDownFinished() {
            onCountDownFinish();
        }

        default void onCountDownFinish() {
            resetPrintButton();
        }

        default void resetPrintButton() {
            onPrintReset();
        }

        default void onPrintReset() {
        }

        /**
         * Does nothing by default.
         */
        default void onLoadingStateChanged(boolean loading) {
        }
    }

    interface ITimeCounterPresenter extends IPresenter<ITimeCounterView> {
        /** Starts (or restarts) the countdown. */
        void startCountdown();

        /**
         * Same as startCountdown().
         */
        void startTimeCounter();

        /** Stops the countdown without a finish callback. */
        void stopTimer();

        /**
         * Same as stopTimer().
         */
        void stopTimeCounter();
    }
}
