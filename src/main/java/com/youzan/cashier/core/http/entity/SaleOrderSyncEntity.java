package com.youzan.cashier.core.http.entity;

import com.youzan.cashier.core.http.entity.request.SaleItems;

import java.util.List;

/** An order paid offline, as uploaded when the network is back; amounts in fen. */
public class SaleOrderSyncEntity {
    public String bid;
    /**
     * Boxed Long fields, so an unset value stays null rather than 0.
     */
    public Long shopId;
    public String beforeOrderNo;
    public Long cashierId;
    public String cashierName;
    public Long salespersonId;
    public String salespersonName;
    public String bankAccountId;
    public Long customerMoney;
    public Long change;
    public Long roundedTo;
    public Long payment;
    public Long discount;
    public Long balanceDue;
    /**
     * Milliseconds held as text, like Order.createTime.
     */
    public String createTime;
    public String payTime;
    public List<SaleItems> saleItems;
    public List<OrderDiscount> discountInfos;
    /** MD5 of the key fields, see OrderCache.generateSign. */
    public String sign;
}
