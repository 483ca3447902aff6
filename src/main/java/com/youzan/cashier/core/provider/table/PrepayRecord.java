/*
 * Field holder for one PREPAY_RECORD row; PrepayRecordDao sets and reads the fields directly,
 * while callers use the getters and setters.
 */
package com.youzan.cashier.core.provider.table;

/** A prepaid (stored value) recharge record; the coupons are kept as a JSON array. */
public class PrepayRecord {
    /**
     * There is no accessor for id; PrepayRecordDao fills it from the row id after an insert and
     * from _id when reading.
     */
    Long id;
    Long amount;
    Long createdTime;
    String name;
    String phone;
    String skuCard;
    /**
     * Stored as a single TEXT column; this class neither parses nor checks the JSON.
     */
    String skuCouponsJson;
    String flowNo;

    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSkuCard() {
        return skuCard;
    }

    public void setSkuCard(String skuCard) {
        this.skuCard = skuCard;
    }

    public String getSkuCouponsJson() {
        return skuCouponsJson;
    }

    public void setSkuCouponsJson(String skuCouponsJson) {
        this.skuCouponsJson = skuCouponsJson;
    }

    public String getFlowNo() {
        return flowNo;
    }

    public void setFlowNo(String flowNo) {
        this.flowNo = flowNo;
    }
}
