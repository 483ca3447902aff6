/*
 * Pairs a presenter that sends a new or changed coupon group with the screen it reports to. The
 * view's two default methods forward the presenter's callback names to the screen's own, so an
 * implementer writes only setLoading, onAddSuccess and onSaveSuccess.
 */
package com.youzan.cashier.coupon.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.CouponDetailEntity;

/** Making a coupon group, or changing one. */
public interface ICouponAddEditContract {

    interface CouponAddEditPresenter extends IPresenter<CouponAddEditView> {
        void addCoupon(CouponDetailEntity couponDetail);

        void updateCoupon(CouponDetailEntity couponDetail);
    }

    /** The presenter calls onCouponAdded/onCouponUpdated; the screen names them onAddSuccess/onSaveSuccess. */
    interface CouponAddEditView extends IView {
        void setLoading(boolean loading);

        void onAddSuccess();

        void onSaveSuccess();

        default void onCouponAdded() {
            onAddSuccess();
        }

        default void onCouponUpdated() {
            onSaveSuccess();
        }
    }
}
