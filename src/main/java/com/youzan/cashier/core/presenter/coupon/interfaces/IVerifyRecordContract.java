/*
 * Groups view and presenter contracts for coupons and virtual goods, each adding no methods beyond
 * IView and IPresenter.
 */
package com.youzan.cashier.core.presenter.coupon.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IVerifyRecordContract {
    interface ICouponView extends IView{

    }

    interface ICouponPresenter extends IPresenter<ICouponView>{

    }
    interface IVirtualGoodsView extends IView{

    }

    interface IVirtualGoodsPresenter extends IPresenter<IVirtualGoodsView>{

    }

    class CouponPresenter{
        /**
         * SOURCE retention means the annotation is discarded at compile time and cannot be read by
         * reflection.
         */
        @Retention(RetentionPolicy.SOURCE )
        public @interface COUPON_TYPE{}

    }
}
