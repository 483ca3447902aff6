// Stand-in for zannet's NetTransformerWithCache (the maker's network library, not served): as
// NetTransformer, for calls answering NetCacheResponse<NetResponse<T>>. This stand-in keeps no
// cache: every item comes from the network.
package com.youzan.mobile.zannet.transformer;

import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import rx.Observable;
import rx.functions.Func1;

public class NetTransformerWithCache<T> implements Observable.Transformer<NetCacheResponse<NetResponse<T>>, T> {

    @Override
    public Observable<T> call(Observable<NetCacheResponse<NetResponse<T>>> upstream) {
        return upstream.map(new Func1<NetCacheResponse<NetResponse<T>>, T>() {
            @Override
            public T call(NetCacheResponse<NetResponse<T>> cached) {
                return NetTransformer.unwrap(cached == null ? null : cached.response);
            }
        }).compose(new NetSchedulerTransformer<T>());
    }
}
