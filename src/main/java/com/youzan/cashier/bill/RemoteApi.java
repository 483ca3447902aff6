/*
 * Exposes bill-module screens as fragment classes through static getters marked with the router's
 * @Call annotation. Each getter returns a Class object rather than an instance, so whoever calls
 * it decides when and how the fragment is created. The getters share no state and can be called in
 * any order.
 */
package com.youzan.cashier.bill;

import com.youzan.cashier.bill.refund.ui.RefundRefundBillFragment;
import com.youzan.cashier.bill.refund.ui.refund.OrderRefundMenuFragment;
import com.youzan.cashier.bill.ui.BillOrderFragment;
import com.youzan.cashier.bill.ui.BillRefundSelectTypeFragment;
import com.youzan.cashier.bill.ui.BillReturnedFragment;
import com.youzan.cashier.bill.ui.FastReturnFragment;
import com.youzan.router.annotation.Call;

public class RemoteApi {

    /**
     * Returns the class itself: no fragment is created here, and every call yields the same Class
     * object.
     */
    @Call
    public static Class getBillOrderFragment() {
        return BillOrderFragment.class;
    }

    @Call
    public static Class getBillReturnedFragment() {
        return BillReturnedFragment.class;
    }

    @Call
    public static Class getBillRefundSelectTypeFragment() {
        return BillRefundSelectTypeFragment.class;
    }

    /** The refund bill, which shows a made refund (ARGS_ORDER_TYPE 52) as a success. */
    @Call
    public static Class getBillRefundSuccessFragment() {
        return RefundRefundBillFragment.class;
    }

    /** The summary of the refund in progress. */
    @Call
    public static Class getBillRefundMenuFragment() {
        return OrderRefundMenuFragment.class;
    }

    @Call
    public static Class getFastReturnFragment() {
        return FastReturnFragment.class;
    }
}
