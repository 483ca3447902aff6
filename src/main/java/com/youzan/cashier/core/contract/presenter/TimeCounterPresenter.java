/*
 * Each start cancels any running timer and begins a new 10-second CountDownTimer that ticks every
 * second. Ticks and the finish go to the first callback of the view's default chain, and only
 * while a view is set. detachView stops the timer and drops the view.
 */
package com.youzan.cashier.core.contract.presenter;

import android.os.CountDownTimer;

import com.youzan.cashier.core.contract.ITimeCounterContract;

/**
 * Counts COUNTDOWN_MILLIS down on the main thread and reports each second to the view.
 */
public class TimeCounterPresenter implements ITimeCounterContract.ITimeCounterPresenter {

    public static final long COUNTDOWN_MILLIS = 10_000L;

    private ITimeCounterContract.ITimeCounterView view;
    private CountDownTimer timer;

    @Override
    public void setView(ITimeCounterContract.ITimeCounterView view) {
        this.view = view;
    }

    @Override
    public void startCountdown() {
        // Cancelling first keeps a restart from leaving two timers ticking.
        stopTimer();
        timer = new CountDownTimer(COUNTDOWN_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (view != null) {
                    view.onCountdownTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Cleared so a later stopTimer does not cancel a timer that has already finished.
                timer = null;
                if (view != null) {
                    view.onCountdownFinished();
                }
            }
        };
        timer.start();
    }

    @Override
    public void startTimeCounter() {
        startCountdown();
    }

    @Override
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void stopTimeCounter() {
        stopTimer();
    }

    @Override
    public void unsubscribe() {
        stopTimer();
    }

    @Override
    public void detachView() {
        stopTimer();
        // The timer is stopped before the view is dropped; the null checks also guard late
        // callbacks.
        view = null;
    }
}
