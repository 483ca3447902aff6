/*
 * Loads a service subscription for the advanced-services view. It runs a live fetch when the
 * network is up and reads the local cache when it is not. loadVipSubscription and
 * loadBasicSubscription pass fixed ids into loadSubscription. Every request's subscription goes
 * into one CompositeSubscription, which detachView clears so the presenter can be attached and
 * used again.
 */
package com.youzan.cashier.core.presenter.prepay;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.provider.SubscriptionCache;
import com.youzan.cashier.core.provider.table.ServiceSubscription;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class AdvancedServicesPresenter implements IPresenter<AdvancedServicesPresenter.IAdvancedServicesView> {

    private IAdvancedServicesView view;
    private CompositeSubscription subscriptions;

    public AdvancedServicesPresenter() {
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        // clear, unlike unsubscribe, cancels the pending loads but leaves the composite usable for
        // later adds.
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IAdvancedServicesView view) {
        this.view = view;
    }

    /**
     * 获取服务信息
     * @param subscriptionId
     */
    public void loadSubscription(int subscriptionId) {
        // Online branch: the progress subscriber is built with view.getContext() at call time, so
        // attachView must come before this method is called.
        if (NetworkManager.getInstance().isNetworkConnected()) {
            Subscription subscription = SubscriptionCache.fetchSubscription(subscriptionId)
                    .subscribe(new NetProgressSubscriber<ServiceSubscription>(view.getContext()) {
                        @Override
                        public void onNext(final ServiceSubscription subscription) {
                            view.showSubscription(subscription);
                        }
                    });

            subscriptions.add(subscription);
        } else {
            // 离线时读取本地缓存的服务信息
            Subscription subscription = SubscriptionCache.getCachedSubscription(3)
                    .subscribe(new Action1<ServiceSubscription>() {
                        @Override
                        public void call(ServiceSubscription subscription) {
                            if (subscription != null) {
                                view.showSubscription(subscription);
                            } else {
                                ToastUtil.show(R.string.subscribe_serve_offline);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ToastUtil.show(R.string.subscribe_serve_offline);
                        }
                    });
            subscriptions.add(subscription);
        }
    }

    public void loadVipSubscription() {
        loadSubscription(3);
    }


    public void loadBasicSubscription() {
        loadSubscription(2);
    }


    /**
     * Implemented by the screen; showSubscription is its only callback and receives both live and
     * cached results.
     */
    public interface IAdvancedServicesView extends IView {
        void showSubscription(ServiceSubscription subscription);
    }
}
