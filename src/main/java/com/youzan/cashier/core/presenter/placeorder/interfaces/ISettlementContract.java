/*
 * Defines the settlement screen's presenter–view pair: the presenter submits or cancels an order,
 * and the view shows the order, a service subscription, errors and completion. Its two default
 * methods let a view ignore coupon and discount updates.
 */
package com.youzan.cashier.core.presenter.placeorder.interfaces;

import com.youzan.cashier.core.http.entity.OrderDiscount;
import java.util.List;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.provider.table.ServiceSubscription;

/**
 * summary: 结算部分契约类
 */
public interface ISettlementContract {

    interface ISettlementView extends IView {
        void showOrder(Order order);
        void showSubscription(ServiceSubscription subscription);
        void showError(String menuName);
        void onSettlementFinished();

        /** A coupon of couponType changed on the server; message tells the cashier. */
        default void showCouponUpdate(String message, int couponType) {
        }

        /**
         * A no-op by default, like showCouponUpdate, so only views that list order discounts need
         * to override it.
         */
        default void showOrderDiscounts(List<OrderDiscount> discounts) {
        }
    }

    interface ISettlementPresenter extends IPresenter<ISettlementView> {
        void submitOrder(Order order);

        void cancelSettlement();
    }

}
