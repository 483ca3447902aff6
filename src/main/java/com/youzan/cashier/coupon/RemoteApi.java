/*
 * Returns the coupon scan and coupon selection fragment classes, not instances, from static
 * methods marked with the router's @Call annotation.
 */
package com.youzan.cashier.coupon;

import com.youzan.cashier.coupon.ui.ScanCouponFragment;
import com.youzan.cashier.coupon.ui.SelectCouponFragment;
import com.youzan.router.annotation.Call;

public class RemoteApi {

    @Call
    public static Class getScanCouponFragment() {
        return ScanCouponFragment.class;
    }

    @Call
    public static Class getSelectCouponFragment() {
        return SelectCouponFragment.class;
    }

}
