package com.youzan.cashier.main;

import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.cashier.core.http.task.PersonalTask;
import com.youzan.cashier.main.withdraw.ui.WithdrawRecordDetailFragment;

/**
 * Call routes of the main module for other modules (see CallRoutermodule_main): fragment classes
 * they show in their own containers.
 */
public class RemoteApi {

    private static RemoteApi instance;

    /**
     * A single instance is created lazily. synchronized keeps two threads from each creating one.
     */
    public static synchronized RemoteApi getInstance() {
        if (instance == null) instance = new RemoteApi();
        return instance;
    }

    /** Loads the current shop's QR code into the subscriber. */
    public rx.Subscription fetchShopQrCode(rx.Subscriber<QrCode> s) {
        // The caller owns the returned Subscription and unsubscribes it to stop the request.
        return new PersonalTask().getShopQrCode().subscribe(s);
    }

    /**
     * This returns the class, not an instance. Callers create and show the fragment themselves.
     */
    public static Class getWithdrawRecordDetailFragment() {
        return WithdrawRecordDetailFragment.class;
    }
}
