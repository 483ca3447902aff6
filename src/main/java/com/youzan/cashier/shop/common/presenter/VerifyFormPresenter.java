/*
 * Holds the requests of one verification form. sendCode asks for a code and reports the outcome
 * through codeSent; send posts the form with a progress dialog and calls verified on success.
 * Subclasses supply the context and both callbacks, and release cancels whatever is pending.
 */
package com.youzan.cashier.shop.common.presenter;

import android.content.Context;

import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.entity.ShopVerifyRequestBody;
import com.youzan.cashier.shop.common.service.ShopTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

/** Sends the verification code and the form of one verification type (2 company, 3 individual). */
abstract class VerifyFormPresenter {

    private final int type;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    VerifyFormPresenter(int type) {
        this.type = type;
    }

    abstract Context context();

    abstract void codeSent(boolean sent);

    abstract void verified();

    void sendCode() {
        subscriptions.add(new ShopTask().sendVerifyCode().subscribe(new NetSilentSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean sent) {
                // Only Boolean.TRUE counts as sent; false and null both report false.
                codeSent(Boolean.TRUE.equals(sent));
            }

            @Override
            public void onError(NetException e) {
                super.onError(e);
                // Errors also report false, after the base subscriber's own handling.
                codeSent(false);
            }
        }));
    }

    void send(ShopVerifyRequestBody body) {
        // context() is read when send is called, for the progress dialog; a failure reaches
        // neither callback.
        subscriptions.add(new ShopTask().submitVerify(type, body).subscribe(new NetProgressSubscriber<ShopVerifyInfo>(context()) {
            @Override
            public void onNext(ShopVerifyInfo info) {
                verified();
            }
        }));
    }

    void release() {
        // clear, unlike unsubscribe, leaves the composite usable, so the form can send again once
        // a new view is set.
        subscriptions.clear();
    }
}
