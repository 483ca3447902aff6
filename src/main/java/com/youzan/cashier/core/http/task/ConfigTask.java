/*
 * Wraps ConfigService's parameterless getBankAccounts call with a NetTransformer, so subscribers
 * get the account list itself instead of the NetResponse envelope; nothing is sent until
 * subscription.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.BankAccount;
import com.youzan.cashier.core.http.service.ConfigService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.List;

import rx.Observable;

/**
 * Loads the shop's bank accounts.
 */
public class ConfigTask {

    public Observable<List<BankAccount>> getBankAccounts() {
        return NetSZServiceFactory.create(ConfigService.class)
                .getBankAccounts()
                .compose(new NetTransformer<List<BankAccount>>());
    }
}
