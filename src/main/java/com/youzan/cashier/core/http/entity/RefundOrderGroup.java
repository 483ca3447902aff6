package com.youzan.cashier.core.http.entity;

import java.util.List;

/** The refund list's orders of one day (date: that day's start in milliseconds). */
public class RefundOrderGroup {
    public long date;
    /**
     * The orders of that day; the list sets each one's mGroupTime to match.
     */
    public List<RefundOrder> saleOrders;
}
