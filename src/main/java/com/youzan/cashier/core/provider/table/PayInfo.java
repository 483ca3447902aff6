/*
 * Row of the PAY_INFO table that fetches its SaleOrder on demand through the DaoSession that
 * PayInfoDao attaches.
 */
package com.youzan.cashier.core.provider.table;

/** How a local sale order was paid (amounts in fen); orderId points at its SaleOrder. */
public class PayInfo {
    Long id;
    Long orderId;
    Long customerMoney;
    Long change;
    String flowNo;
    String outFlowNo;

    transient DaoSession daoSession;

    public PayInfo() {
    }

    public PayInfo(Long orderId, Long customerMoney, Long change) {
        this.orderId = orderId;
        this.customerMoney = customerMoney;
        this.change = change;
    }

    public Long getCustomerMoney() {
        return customerMoney;
    }

    public Long getChange() {
        return change;
    }

    public String getFlowNo() {
        return flowNo;
    }

    public String getOutFlowNo() {
        return outFlowNo;
    }

    /**
     * Returns null when orderId is unset or no session was attached, as for a PayInfo made with
     * new and never stored; otherwise it asks SaleOrderDao on each call.
     */
    public SaleOrder getSaleOrder() {
        return orderId == null || daoSession == null ? null : daoSession.getSaleOrderDao().load(orderId);
    }
}
