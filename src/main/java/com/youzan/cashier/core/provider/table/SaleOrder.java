/*
 * Holds one SALE_ORDER row as SaleOrderDao reads and writes it, with setters for the fields a
 * caller fills when recording an order. Related rows are not stored on the object. Each relation
 * getter queries the attached DaoSession by a key field (cashierId, salespersonId, bankAccountId
 * or the order's own id) and returns null while that key or the session is missing.
 */
package com.youzan.cashier.core.provider.table;

import java.util.List;

/**
 * A sale order paid offline and kept on the device until RemoteManager uploads it (synced).
 * Its items, pay info, cashier, salesperson and bank account are looked up through the session.
 */
public class SaleOrder {
    /**
     * Null until the order is inserted; getPayInfo and getOrderItems match other tables on it, so
     * they return null before that.
     */
    Long id;
    String orderNo;
    String bid;
    Long shopId;
    String buyerId;
    String createTime;
    String payTime;
    Long balanceDue;
    /**
     * cashierId and salespersonId are both keys into the Staff table, read through getCashier and
     * getSalesperson.
     */
    Long cashierId;
    Long salespersonId;
    Long discount;
    String discountInfosJson;
    String memberCardNo;
    Long payment;
    Integer productNum;
    Integer productTypeNum;
    String remark;
    Integer returnStatus;
    Long roundedTo;
    Integer status;
    Integer type;
    /**
     * Kept as text but parsed to a Long when getBankAccount loads the Account row.
     */
    String bankAccountId;
    String deviceInfo;
    String serialNumber;
    /**
     * Primitive, so a new order starts with false and the column is always written.
     */
    boolean synced;

    /**
     * Set by SaleOrderDao.attachEntity and transient, so it is not a column. Objects built with
     * new have no session, and all relation getters return null.
     */
    transient DaoSession daoSession;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public Long getBalanceDue() {
        return balanceDue;
    }

    public void setBalanceDue(Long balanceDue) {
        this.balanceDue = balanceDue;
    }

    public Long getCashierId() {
        return cashierId;
    }

    public void setCashierId(Long cashierId) {
        this.cashierId = cashierId;
    }

    public Long getSalespersonId() {
        return salespersonId;
    }

    public void setSalespersonId(Long salespersonId) {
        this.salespersonId = salespersonId;
    }

    public Long getDiscount() {
        return discount;
    }

    public void setDiscount(Long discount) {
        this.discount = discount;
    }

    public String getDiscountInfosJson() {
        return discountInfosJson;
    }

    public void setDiscountInfosJson(String discountInfosJson) {
        this.discountInfosJson = discountInfosJson;
    }

    public String getMemberCardNo() {
        return memberCardNo;
    }

    public void setMemberCardNo(String memberCardNo) {
        this.memberCardNo = memberCardNo;
    }

    public Long getPayment() {
        return payment;
    }

    public void setPayment(Long payment) {
        this.payment = payment;
    }

    public Integer getProductNum() {
        return productNum;
    }

    public void setProductNum(Integer productNum) {
        this.productNum = productNum;
    }

    public Integer getProductTypeNum() {
        return productTypeNum;
    }

    public void setProductTypeNum(Integer productTypeNum) {
        this.productTypeNum = productTypeNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(Integer returnStatus) {
        this.returnStatus = returnStatus;
    }

    public Long getRoundedTo() {
        return roundedTo;
    }

    public void setRoundedTo(Long roundedTo) {
        this.roundedTo = roundedTo;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getBankAccountId() {
        return bankAccountId;
    }

    public void setBankAccountId(String bankAccountId) {
        this.bankAccountId = bankAccountId;
    }

    /**
     * deviceInfo and serialNumber have setters but no getters here; SaleOrderDao still writes them
     * to the table and reads them back.
     */
    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public Staff getCashier() {
        return cashierId == null || daoSession == null ? null : daoSession.getStaffDao().load(cashierId);
    }

    public Staff getSalesperson() {
        return salespersonId == null || daoSession == null ? null : daoSession.getStaffDao().load(salespersonId);
    }

    public Account getBankAccount() {
        if (bankAccountId == null || daoSession == null) {
            return null;
        }
        try {
            // bankAccountId is parsed with Long.valueOf: "12" loads Account 12, while text that is
            // not a number gives null rather than an exception.
            return daoSession.getAccountDao().load(Long.valueOf(bankAccountId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public PayInfo getPayInfo() {
        // limit(1) caps the query at one row, so unique() returns one PayInfo with this OrderId,
        // or null when none exists, instead of failing when several match.
        return id == null || daoSession == null ? null : daoSession.getPayInfoDao().queryBuilder()
                .where(PayInfoDao.Properties.OrderId.eq(id)).limit(1).unique();
    }

    public List<OrderItem> getOrderItems() {
        // Items come back sorted by their own id ascending. The result is null, not an empty list,
        // when the order has no id or no session.
        return id == null || daoSession == null ? null : daoSession.getOrderItemDao().queryBuilder()
                .where(OrderItemDao.Properties.OrderId.eq(id)).orderAsc(OrderItemDao.Properties.Id).list();
    }
}
