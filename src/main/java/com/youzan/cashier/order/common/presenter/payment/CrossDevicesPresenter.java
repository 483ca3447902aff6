/*
 * Presenter for linking this POS with other devices. loadDevices fetches the device list, flattens
 * it with combine() and shows it. connectDevice pushes a shop id and POS id and reports the
 * boolean reply. Both requests join one composite that unsubscribe clears, and both need setView
 * first because the view's context builds each subscriber.
 */
package com.youzan.cashier.order.common.presenter.payment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.CrossDeviceEntity;
import com.youzan.cashier.core.http.entity.CrossDeviceListEntity;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.cashier.order.common.service.CrossDevicesTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class CrossDevicesPresenter implements IPresenter<CrossDevicesPresenter.ICrossDevicesView> {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private ICrossDevicesView view;

    private CrossDevicesTask devicesTask = new CrossDevicesTask();

    /**
     * Only showDevices and showConnectResult must be implemented; the other four methods have
     * defaults.
     */
    public interface ICrossDevicesView extends IView {

        void showDevices(@Nullable List<CrossDeviceEntity> entities);

        void showConnectResult(boolean connected);

        /** Screens that host pay ways may also hear of the member, a message and the pay state. */
        default void onMemberLoaded(com.youzan.cashier.core.http.entity.Member member) {
        }

        default void onOrderMessage(String message) {
        }

        default void onPayStateChanged(boolean pending) {
        }

        /**
         * By default this forwards to showLoading inherited from IView, which loadDevices relies
         * on to end its loading state.
         */
        default void setLoading(boolean loading) {
            showLoading(loading);
        }
    }

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }

    @Override
    public void setView(@NonNull ICrossDevicesView view) {
        this.view = view;
    }

    public void connectDevice(String shopId, String posId) {
        subscriptions.add(
                devicesTask.pushCrossDevice(shopId, posId)
                        .subscribe(new NetProgressSubscriber(view.getContext()) {
                            public void handleResponse(SimpleBooleanResponse response) {
                                // The view gets the reply's result flag; failures get only the
                                // NetProgressSubscriber base handling.
                                view.showConnectResult(response.result);
                            }

                            @Override
                            public void onNext(Object o) {
                                handleResponse((SimpleBooleanResponse) o);
                            }
                        })
        );
    }

    public void loadDevices() {
        subscriptions.add(
                devicesTask.fetchCrossDevices()
                        .map(new Func1<CrossDeviceListEntity, List<CrossDeviceEntity>>() {
                            @Override
                            public List<CrossDeviceEntity> call(CrossDeviceListEntity entity) {
                                // Whatever combine() returns is passed on as is, and showDevices
                                // is declared to accept null.
                                return entity.combine();
                            }
                        }).subscribe(new NetAlertSubscriber(view.getContext()) {
                    public void handleDevices(List<CrossDeviceEntity> entities) {
                        view.showDevices(entities);
                        // Loading is cleared after the list is shown.
                        view.setLoading(false);
                    }

                    @Override
                    public void onError(NetException e) {
                        // super runs first so the base NetAlertSubscriber handling still happens
                        // before loading is cleared, letting loading end on error as well as on
                        // success.
                        super.onError(e);
                        view.setLoading(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleDevices((List) o);
                    }
                })
        );
    }

}
