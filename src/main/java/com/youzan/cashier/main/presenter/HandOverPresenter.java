/*
 * Drives the hand-over flow by calling HandOverTask and passing each result to the attached
 * IHandOverView. Every request's subscription goes into one CompositeSubscription, which onDestroy
 * unsubscribes so no further callbacks reach the view. attachView must be called before
 * requestHandOver or requestHandOverWithCheck, because those build their progress subscribers from
 * view.getContext(). The two detail requests show progress through NetProgressSubscriber, while
 * the settings, on-duty and auto-hand-over calls use silent subscribers.
 */
package com.youzan.cashier.main.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.cashier.main.common.service.HandOverTask;
import com.youzan.cashier.main.common.service.entity.HandOverDetail;
import com.youzan.cashier.main.common.service.entity.HandOverSettings;
import com.youzan.cashier.main.common.service.entity.OnDutyEntity;
import com.youzan.cashier.main.presenter.interfaces.IHandOverContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

public class HandOverPresenter implements IHandOverContract.IHandOverPresenter {

    private HandOverTask task;
    private CompositeSubscription subscriptions;
    private IHandOverContract.IHandOverView view;

    public HandOverPresenter() {
        task = new HandOverTask();
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        // Once unsubscribed, the composite also unsubscribes any subscription added later at once,
        // so requests made after this never deliver results.
        subscriptions.unsubscribe();
    }

    @Override
    public void attachView(@NonNull IHandOverContract.IHandOverView view) {
        // The stored view receives every result, and callbacks check it for null before use.
        this.view = view;
    }

    @Override
    public void requestHandOver(@Nullable String reason) {
        // Loads the hand-over detail for display, passing the reason to the task unchanged even
        // when it is null.
        subscriptions.add(task.getHandOverDetail(reason)
                .subscribe(new NetProgressSubscriber<HandOverDetail>(view.getContext()) {

                    @Override
                    public void onNext(HandOverDetail detail) {
                        if (view != null) {
                            view.showHandOverDetail(detail);
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        // Calling super first keeps the subscriber's default error handling ahead
                        // of the view's reaction.
                        super.onError(e);
                        if (view != null) {
                            view.hideEmptyState();
                        }
                    }
                }));
    }

    @Override
    public void requestHandOverWithCheck(@Nullable String reason, boolean autoChecked) {
        // Forwards autoChecked along with the reason, and a successful hand-over's detail is shown
        // as a print preview rather than as the plain detail.
        subscriptions.add(task.handOver(reason, autoChecked)
                .subscribe(new NetProgressSubscriber<HandOverDetail>(view.getContext()) {

                    @Override
                    public void onNext(HandOverDetail detail) {
                        if (view != null) {
                            view.showHandOverPrintPreview(detail);
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        super.onError(e);
                        if (view != null) {
                            view.showEmptyState();
                        }
                    }
                }));
    }

    @Override
    public void setAutoHandOver(boolean isOpen) {
        // The result object is ignored, and success and failure both just hide the view's progress
        // indicator.
        subscriptions.add(task.setAutoHandOver(isOpen)
                .subscribe(new NetSilentSubscriber<Object>() {

                    @Override
                    public void onError(NetException e) {
                        if (view != null) {
                            view.hideProgress();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (view != null) {
                            view.hideProgress();
                        }
                    }
                }));
    }

    @Override
    public void loadHandOverSettings() {
        // Loads the settings silently and shows them when they arrive.
        subscriptions.add(task.getHandOverSettings()
                .subscribe(new NetSilentSubscriber<HandOverSettings>() {

                    @Override
                    public void onNext(HandOverSettings settings) {
                        if (view != null) {
                            view.showHandOverSettings(settings);
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        if (view != null) {
                            view.showHandOverSuccess();
                        }
                    }
                }));
    }

    @Override
    public void loadOnDutyInfo() {
        // Loads on-duty information silently, and on error the view shows a hand-over failure
        // after super.onError runs.
        subscriptions.add(task.getOnDutyInfo()
                .subscribe(new NetSilentSubscriber<OnDutyEntity>() {

                    @Override
                    public void onNext(OnDutyEntity onDuty) {
                        if (view != null) {
                            view.showOnDutyInfo(onDuty);
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        super.onError(e);
                        if (view != null) {
                            view.showHandOverFailure();
                        }
                    }
                }));
    }
}
