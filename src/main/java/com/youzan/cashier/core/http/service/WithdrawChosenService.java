package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.http.entity.WithdrawRecord;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Withdrawing the shop's income: the chosen bank card, automatic withdrawal, withdrawals made.
 */
public interface WithdrawChosenService {

    /**
     * Emits the bank card the server holds as chosen for withdrawals. It takes no card id from the
     * caller.
     */
    @GET("sz.pay.api.WithdrawApi/1.0.0/getChosenBankCard")
    Observable<NetResponse<BankCard>> getChosenBankCard();

    @GET("sz.pay.api.WithdrawApi/1.0.0/getAutoWithdrawStatus")
    Observable<NetResponse<Boolean>> getAutoWithdrawStatus();

    /**
     * The flag goes in the query string as open=true or open=false, even on this POST, so nothing
     * is sent in a body.
     */
    @POST("sz.pay.api.WithdrawApi/1.0.0/setAutoWithdraw")
    Observable<NetResponse<Boolean>> setAutoWithdraw(@Query("open") boolean open);

    /** Withdraws amount fen of the balance; a larger amount than the balance is refused. */
    @POST("sz.pay.api.WithdrawApi/1.0.0/withdraw")
    Observable<NetResponse<WithdrawRecord>> withdraw(@Query("amount") long amount);

    /**
     * The whole record list comes in one answer. No page or size is sent.
     */
    @GET("sz.pay.api.WithdrawApi/1.0.0/getWithdrawRecords")
    Observable<NetResponse<List<WithdrawRecord>>> getWithdrawRecords();
}
