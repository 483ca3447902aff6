package com.youzan.cashier.support.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Rx helpers shared by the device code and the screens. */
public final class RxUtil {

    private RxUtil() {
    }

    /** Works on an io thread, delivers on the main thread. */
    public static class SchedulerTransformer<T> implements Observable.Transformer<T, T> {
        @Override
        public Observable<T> call(Observable<T> source) {
            // subscribeOn puts the upstream work on io. observeOn hands every item and error to
            // the main thread, so subscribers may touch views.
            return source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }
}
