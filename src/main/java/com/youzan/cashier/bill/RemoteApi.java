package com.youzan.cashier.bill;

import com.youzan.cashier.bill.ui.BillOrderFragment;
import com.youzan.cashier.bill.ui.BillRefundMenuFragment;
import com.youzan.cashier.bill.ui.BillRefundSelectTypeFragment;
import com.youzan.cashier.bill.ui.BillRefundSuccessFragment;
import com.youzan.cashier.bill.ui.BillReturnedFragment;
import com.youzan.cashier.bill.ui.FastReturnFragment;
import com.youzan.router.annotation.Call;

/**
 * Each method hands out a fragment class rather than an instance, so the caller decides when and
 * how to create it.
 */
public class RemoteApi {

    /**
     * Marked with the router's Call annotation so the router can reach these getters by name.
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

    @Call
    public static Class getBillRefundSuccessFragment() {
        return BillRefundSuccessFragment.class;
    }

    @Call
    public static Class getBillRefundMenuFragment() {
        return BillRefundMenuFragment.class;
    }

    @Call
    public static Class getFastReturnFragment() {
        return FastReturnFragment.class;
    }
}
