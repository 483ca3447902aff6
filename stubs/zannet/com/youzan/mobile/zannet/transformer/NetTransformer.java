// Stand-in for zannet's NetTransformer (the maker's network library, not served): opens the
// NetResponse envelope of a Retrofit call, emitting its data, or failing with
// NetException(code, message) when the envelope holds an error; io thread, main-thread delivery.
package com.youzan.mobile.zannet.transformer;

import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.response.NetResponse;

import rx.Observable;
import rx.functions.Func1;

public class NetTransformer<T> implements Observable.Transformer<NetResponse<T>, T> {

    @Override
    public Observable<T> call(Observable<NetResponse<T>> upstream) {
        return upstream.map(new Func1<NetResponse<T>, T>() {
            @Override
            public T call(NetResponse<T> response) {
                return unwrap(response);
            }
        }).compose(new NetSchedulerTransformer<T>());
    }

    static <T> T unwrap(NetResponse<T> response) {
        if (response == null) {
            throw new NetException(NetException.CODE_NETWORK, "服务器无响应");
        }
        if (!response.isSuccess()) {
            NetException e = new NetException(response.code, response.message);
            if (response.data != null) {
                e.response = new com.google.gson.Gson().toJson(response.data);
            }
            throw e;
        }
        return response.data;
    }
}
