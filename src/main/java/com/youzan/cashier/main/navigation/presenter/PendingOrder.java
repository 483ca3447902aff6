package com.youzan.cashier.main.navigation.presenter;

import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.rxbus.event.ScanCouponResult;
import com.youzan.cashier.core.rxbus.event.UseMemberDiscount;

import java.util.List;

/**
 * The order on the cashier home with the discounts taken for it; a held order ("挂单") is this,
 * stored as JSON under "order_info".
 */
public class PendingOrder {
    public List<SaleItems> goodsList;
    public OrderDiscount orderDiscount;
    public UseMemberDiscount memberDiscount;
    public ScanCouponResult scanCouponResult;

    /** Forgets the goods and discounts. */
    public void reset() {
        // After a reset every field is null rather than empty, so readers of goodsList see null,
        // not an empty list.
        goodsList = null;
        orderDiscount = null;
        memberDiscount = null;
        scanCouponResult = null;
    }
}
