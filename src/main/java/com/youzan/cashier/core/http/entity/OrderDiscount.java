package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

import com.youzan.cashier.core.constants.OrderConstants;

/** A discount applied to an order: type 21 rate (value in tenths), 22 cut (value in fen). */
public class OrderDiscount extends JsonParcelable {
    public static final Parcelable.Creator<OrderDiscount> CREATOR = creator(OrderDiscount.class);

    public String id;
    public int type;
    public int value;
    public String title;
    /** The amount in fen the order must reach for the discount to apply (0: none). */
    public long condition;

    /** Title from type and value: a rate (value in tenths, 95 is 9.5折) or a cut in fen. */
    public void createTitle() {
        // Both rate types read value in tenths; every other type, not only 22, is titled as a cut
        // in fen.
        if (type == OrderConstants.DISCOUNT_ORDER_RATE || type == OrderConstants.DISCOUNT_COUPON_RATE) {
            title = com.youzan.cashier.base.utils.StringUtil.formatRate(value) + "折";
        } else {
            // Example: value 500 gives "减5.00元".
            title = "减" + com.youzan.cashier.core.util.AmountUtil.fenToYuanString(String.valueOf(value)) + "元";
        }
    }
}
