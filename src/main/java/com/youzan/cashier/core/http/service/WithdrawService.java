package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.IncomeWithDrawBalance;
import com.youzan.cashier.core.http.entity.RegionInfo;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Withdrawal side of the shop's account: the balance, and the region of a bank account address.
 */
public interface WithdrawService {

    /**
     * IncomeTask.getWithdrawBalance calls this endpoint and unwraps it through NetTransformer, so
     * both screens read the same balance.
     */
    @GET("sz.pay.api.WithdrawApi/1.0.0/getBalance")
    Observable<NetResponse<IncomeWithDrawBalance>> getWithdrawBalance();

    /** The payload is a JSON list holding one county id. */
    @GET("sz.pay.api.WithdrawApi/1.0.0/getRegionInfo")
    Observable<NetResponse<RegionInfo>> getRegionInfo(@Query("json") String json);
}
