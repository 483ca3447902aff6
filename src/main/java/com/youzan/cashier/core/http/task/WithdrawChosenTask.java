/*
 * Wraps WithdrawChosenService for the payout side: reading the chosen bank card, reading and
 * switching automatic withdrawal, withdrawing an amount, and listing past withdrawals. Each method
 * gets the service from NetSZServiceFactory and hands its arguments straight to it, with no JSON
 * body.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.http.entity.WithdrawRecord;
import com.youzan.cashier.core.http.service.WithdrawChosenService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.List;

import rx.Observable;

/**
 * The bank card, automatic withdrawal and withdrawals of the shop's income.
 */
public class WithdrawChosenTask {

    private WithdrawChosenService service() {
        return NetSZServiceFactory.create(WithdrawChosenService.class);
    }

    public Observable<BankCard> getChosenBankCard() {
        return service().getChosenBankCard().compose(new NetTransformer<BankCard>());
    }

    public Observable<Boolean> getAutoWithdrawStatus() {
        return service().getAutoWithdrawStatus().compose(new NetTransformer<Boolean>());
    }

    public Observable<Boolean> setAutoWithdraw(boolean open) {
        // open is passed straight through, and the emitted Boolean comes from the server's answer.
        return service().setAutoWithdraw(open).compose(new NetTransformer<Boolean>());
    }

    public Observable<WithdrawRecord> withdraw(long amount) {
        // amount is a long passed unconverted. This call emits a single WithdrawRecord, whereas
        // getWithdrawRecords emits a list of them.
        return service().withdraw(amount).compose(new NetTransformer<WithdrawRecord>());
    }

    public Observable<List<WithdrawRecord>> getWithdrawRecords() {
        return service().getWithdrawRecords().compose(new NetTransformer<List<WithdrawRecord>>());
    }
}
