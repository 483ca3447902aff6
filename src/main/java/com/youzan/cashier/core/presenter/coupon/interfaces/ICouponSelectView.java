/*
 * View callback that receives a loaded CouponListEntity to display.
 */
package com.youzan.cashier.core.presenter.coupon.interfaces;

import com.youzan.cashier.core.http.entity.CouponListEntity;

public interface ICouponSelectView {
    void showCoupons(CouponListEntity couponListEntity);
}
