package com.youzan.cashier.core.presenter.coupon.interfaces;

import android.os.Bundle;

import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.CouponListEntity;

/**
 * A screen that looks a coupon up by its code. The screens name the callbacks differently, so each
 * name has a default that hands on to the next; a view overrides what it uses.
 */
public interface IScanCouponView extends IView {

    /** The coupon found for the code. */
    default void showCoupons(CouponListEntity coupon) {
        // Default chain: showCoupons goes to onCouponResult, then to onScanResult. A view that
        // overrides one link stops the calls after it.
        onCouponResult(coupon);
    }

    default void onCouponResult(CouponListEntity coupon) {
        onScanResult(coupon);
    }

    default void onScanResult(CouponListEntity coupon) {
    }

    /** A lookup started. */
    default void onCouponStart() {
    }

    /** The screen's arguments arrived. */
    default void onInitData(Bundle data) {
    }

    /**
     * Default chain: showError goes to onScanError.
     */
    default void showError(String message) {
        onScanError(message);
    }

    default void onScanError(String message) {
    }

    /**
     * This and the progress methods do nothing unless a view overrides them.
     */
    default void setLoading(boolean loading) {
    }

    default void showProgress(boolean isLoadingMore) {
    }

    default void hideProgress() {
    }
}
