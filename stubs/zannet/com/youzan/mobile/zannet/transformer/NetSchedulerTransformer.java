// Stand-in for zannet's NetSchedulerTransformer (the maker's network library, not served): runs
// the upstream on the io scheduler and delivers on the Android main thread.
package com.youzan.mobile.zannet.transformer;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetSchedulerTransformer<T> implements Observable.Transformer<T, T> {

    @Override
    public Observable<T> call(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
