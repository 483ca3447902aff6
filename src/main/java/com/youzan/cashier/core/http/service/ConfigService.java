/*
 * Two parameterless GET calls; each Observable carries the server's NetResponse envelope, which
 * callers such as ConfigTask unwrap with a NetTransformer before subscribers see the payload.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.BankAccount;
import com.youzan.cashier.core.http.entity.DiscountRule;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.GET;
import rx.Observable;

/**
 * Shop configuration read at start: bank accounts and the discount rule.
 */
public interface ConfigService {

    @GET("sz.pay.api.BankAccountApi/1.0.0/getBankAccounts")
    Observable<NetResponse<List<BankAccount>>> getBankAccounts();

    @GET("sz.trade.api.SettingApi/1.0.0/getDiscountRule")
    Observable<NetResponse<DiscountRule>> getDiscountRule();
}
