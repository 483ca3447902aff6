// Stand-in for the maker's remote library's RemoteTransformer (not served): opens a Retrofit response,
// emitting its body or failing with an HttpException; io thread, main-thread delivery.
package com.youzan.mobile.remote.rx.transformer;

import android.content.Context;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RemoteTransformer<T> implements Observable.Transformer<Response<T>, T> {

    public RemoteTransformer(Context context) {
    }

    @Override
    public Observable<T> call(Observable<Response<T>> upstream) {
        return upstream.map(new Func1<Response<T>, T>() {
            @Override
            public T call(Response<T> response) {
                if (!response.isSuccessful()) {
                    throw new HttpException(response);
                }
                return response.body();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
