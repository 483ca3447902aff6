package com.youzan.cashier.support.rx;

import com.youzan.cashier.support.core.IDevice;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/** Rx helpers over devices. */
public final class RxDevice {

    private RxDevice() {
    }

    /** Polls the device's status now and then every periodMillis, on an io thread. */
    public static Observable<Integer> observeStatus(final IDevice device, long periodMillis) {
        // The zero initial delay gives a status at once. Ticks run on io, so getStatus may block,
        // and polling goes on until the subscriber unsubscribes.
        return Observable.interval(0, periodMillis, TimeUnit.MILLISECONDS, Schedulers.io())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long tick) {
                        return device.getStatus();
                    }
                });
    }
}
