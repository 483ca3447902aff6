/*
 * Loads the shop's discount rule from the network, saves it into the ShopSetting cached under
 * "shop_setting", and then shows it on the nested view type. It follows the same read,
 * create-if-absent, update and write-back steps as the bank account loader, so other cached
 * settings survive. attachView must come before the response arrives, and release cancels pending
 * requests without preventing later loads.
 */
package com.youzan.cashier.core.presenter.config;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopSetting;
import com.youzan.cashier.core.http.entity.DiscountRule;
import com.youzan.cashier.core.http.task.DiscountRuleTask;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class DiscountRulePresenter implements IPresenter<DiscountRulePresenter.IDiscountRuleView>{

    private IDiscountRuleView view;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public DiscountRulePresenter() {
    }

    @Override
    public void release() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IDiscountRuleView view) {
        this.view = view;
    }

    public void loadDiscountRule() {
        // A new task is built on every call rather than kept in a field.
        DiscountRuleTask task = new DiscountRuleTask();
        Subscription subscription = task.getDiscountRule().subscribe(new NetSilentSubscriber<DiscountRule>() {
            @Override
            public void onNext(DiscountRule discountRule) {
                ShopSetting shopSetting = BaseSharedPreferences.getInstance().getObject("shop_setting", ShopSetting.class);
                if (shopSetting == null) {
                    shopSetting = new ShopSetting();
                }
                // Only the discount rule field is replaced, and the rest of the stored setting is
                // written back unchanged.
                shopSetting.discountRule = discountRule;
                BaseSharedPreferences.getInstance().putObject("shop_setting", shopSetting);
                view.showDiscountRule(discountRule);
            }
        });
        subscriptions.add(subscription);
    }

    /**
     * View contract nested in the presenter; it needs one display callback on top of IView.
     */
    public interface IDiscountRuleView extends IView {
        void showDiscountRule(DiscountRule discountRule);
    }
}
