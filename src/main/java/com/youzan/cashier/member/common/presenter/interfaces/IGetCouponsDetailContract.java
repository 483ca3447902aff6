/*
 * Pairs a coupon-detail presenter with its view; the view receives a list of coupons whose element
 * type is set by its type parameter T.
 */
package com.youzan.cashier.member.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

import java.util.List;

public interface IGetCouponsDetailContract {

    interface IGetCouponsDetailPresenter extends IPresenter<IGetCouponsDetailView> {
    }

    interface IGetCouponsDetailView<T> extends IView {

        /**
         * 显示优惠券详情
         */
        void showCoupons(List<T> couponsList);
    }
}
