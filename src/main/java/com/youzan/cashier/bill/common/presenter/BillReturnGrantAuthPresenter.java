/*
 * Handles the grant-auth step of a bill return. requestGrantAuth fetches and shows the list of
 * auth entries. confirmGrantAuth starts a repeating load of an auth QR code. cancelGrantAuth
 * starts polling the grant state every 3 seconds, and the first emitted result stops the polling
 * and reports success. Every subscription, including the per-tick requests, goes into one
 * composite that detachView clears.
 */
package com.youzan.cashier.bill.common.presenter;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillReturnGrantAuthContract;
import com.youzan.cashier.bill.common.service.GrantAuthTask;
import com.youzan.cashier.core.http.entity.AuthQR;
import com.youzan.cashier.core.http.entity.GrantAuthResponseEntity;
import com.youzan.cashier.core.http.entity.QRcodeResult;
import com.youzan.cashier.core.http.task.QRcodeTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;
import com.youzan.mobile.zannet.transformer.NetSchedulerTransformer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class BillReturnGrantAuthPresenter implements IBillReturnGrantAuthContract.IBillReturnGrantAuthPresenter {

    private IBillReturnGrantAuthContract.IBillReturnGrantAuthView view;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Kept apart from the composite so a restart or a successful check can stop only the polling
     * and leave other requests running.
     */
    private Subscription pollingSubscription;

    @Override
    public void detachView() {
        // clear() unsubscribes everything, including both intervals, and leaves the composite
        // usable if the view is attached again.
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IBillReturnGrantAuthContract.IBillReturnGrantAuthView view) {
        this.view = view;
    }

    @Override
    public void requestGrantAuth(String account, String password) {
        subscriptions.add(new GrantAuthTask().requestGrantAuth(account, password)
                .subscribe(new NetProgressSubscriber<List<GrantAuthResponseEntity>>(view.getContext()) {
                    @Override
                    public void onNext(List<GrantAuthResponseEntity> grantAuthResponseEntities) {
                        view.showGrantAuths(grantAuthResponseEntities);
                    }
                }));
    }

    @Override
    public void confirmGrantAuth() {
        // Reload the auth QR code right away and then every 5 minutes
        subscriptions.add(Observable.interval(0, 5, TimeUnit.MINUTES)
                .compose(new NetSchedulerTransformer<Long>())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Each tick adds a new request. Nothing stores this interval's handle, so
                        // it runs until detachView, and a second confirmGrantAuth call starts a
                        // second interval.
                        loadAuthQrCode();
                    }
                }));
    }

    private void loadAuthQrCode() {
        subscriptions.add(new GrantAuthTask().requestAuthQR()
                .flatMap(new Func1<AuthQR, Observable<QRcodeResult>>() {
                    @Override
                    public Observable<QRcodeResult> call(AuthQR authQR) {
                        // flatMap runs QR generation only after the auth payload arrives. The
                        // payload is serialized with Gson, and that JSON text becomes the QR
                        // content.
                        return new QRcodeTask().generate(new Gson().toJson(authQR), false);
                    }
                }).subscribe(new NetProgressSubscriber<QRcodeResult>(view.getContext()) {
                    @Override
                    public void onNext(QRcodeResult qRcodeResult) {
                        // Passes the generated image's base64 text to the view through showError.
                        view.showError(qRcodeResult.base64);
                    }
                }));
    }

    @Override
    public void cancelGrantAuth() {
        // Stopping the previous poller first keeps at most one polling interval live. The old
        // handle stays in the composite already unsubscribed.
        if (pollingSubscription != null) {
            pollingSubscription.unsubscribe();
        }
        // Poll the grant auth state every 3 seconds
        pollingSubscription = Observable.interval(3, 3, TimeUnit.SECONDS)
                .compose(new NetSchedulerTransformer<Long>())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        checkAuthStatus();
                    }
                });
        subscriptions.add(pollingSubscription);
    }

    private void checkAuthStatus() {
        subscriptions.add(new GrantAuthTask().queryGrantAuthState()
                .subscribe(new NetSilentSubscriber<String>(false) {
                    @Override
                    public void onNext(String s) {
                        // Any emitted value counts as success, whatever its content, and further
                        // polling stops.
                        if (pollingSubscription != null) {
                            pollingSubscription.unsubscribe();
                        }
                        view.showGrantAuthSuccess();
                    }
                }));
    }

}
