/*
 * Sync destination that uploads cached payment results kept in shared preferences under
 * swipcard_payresult_list. upload serializes the batch with Gson and subscribes at once through a
 * silent subscriber. The Observable it returns therefore emits true in every case, including an
 * empty or null batch and a failed request. Pruning the stored list happens later, inside the
 * network callbacks. onUploadResult does nothing.
 */
package com.youzan.cashier.order.common.service;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.param.PayResultParam;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.core.provider.sync.IDataDest;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import java.util.List;

import rx.Observable;

/**
 * 上传本地缓存的支付结果。
 */
public class PayResultDataDest implements IDataDest<PayResultParam> {
    /**
     * Created once per instance and reused for every upload call.
     */
    private PayTask payTask = new PayTask();

    @NonNull
    @Override
    public Class getDataClass() {
        return PayResultParam.class;
    }

    @NonNull
    @Override
    public Observable<Boolean> upload(final List<PayResultParam> data) {
        Observable<Boolean> result;
        if (data != null && !data.isEmpty()) {
            // Subscribing here starts the request immediately. Its outcome is handled only in
            // these callbacks and never reaches the Observable returned below.
            payTask.uploadPayResult(new Gson().toJson(data)).subscribe(new NetSilentSubscriber<SimpleBooleanResponse>() {
                @Override
                public void onNext(SimpleBooleanResponse response) {
                    if (response != null && response.result) {
                        // The list is reread rather than reusing data, so results stored after
                        // this batch was read are kept.
                        List<PayResultParam> localData = BaseSharedPreferences.getInstance().getList("swipcard_payresult_list", PayResultParam.class);
                        // removeAll drops only entries equal to ones just uploaded, so matching
                        // depends on PayResultParam equality. Entries added meanwhile stay stored
                        // for a later upload.
                        localData.removeAll(data);
                        BaseSharedPreferences.getInstance().put("swipcard_payresult_list", localData);
                    }
                }

                @Override
                public void onError(NetException e) {
                    super.onError(e);
                    // The flag defaults to true when absent. So the stored list is set to null
                    // only on an error while the flag is absent or true, and the flag is then
                    // written false. Later errors leave the list untouched.
                    if (BaseSharedPreferences.getInstance().get("swipcard_payresult_list_init", Boolean.valueOf(true))) {
                        BaseSharedPreferences.getInstance().put("swipcard_payresult_list", null);
                        BaseSharedPreferences.getInstance().put("swipcard_payresult_list_init", false);
                    }
                }
            });
            result = Observable.just(true);
        } else {
            result = Observable.just(true);
        }
        return result;
    }

    @Override
    public void onUploadResult(boolean success) {
        // 无需处理
    }
}
