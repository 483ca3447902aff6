/*
 * Holds one stored time-limited discount and computes a SKU's selling price under it.
 * TimeLimitedDiscountDao reads and writes the fields directly; isActive checks the window against
 * the device clock, and getDiscountPrice(SKU) picks a rule by discountType, rounds down by
 * eraseType, then clamps.
 */
package com.youzan.cashier.core.provider.table;

/**
 * A time-limited discount on a product, active from startAt to endAt (epoch millis).
 * discountType 1: discountValue is a percentage of the price (85 = 85%); 2: discountValue is
 * taken off the price; otherwise discountPrice is the price. eraseType 1 drops the fen, 2 the jiao
 * as well. Prices are in fen.
 */
public class TimeLimitedDiscount {
    /**
     * Boxed and package-private, so the DAO sets them directly and a NULL column stays null here.
     */
    Long id;
    Long activityId;
    Long productId;
    Long discountPrice;
    Integer discountType;
    Long discountValue;
    Long startAt;
    Long endAt;
    Integer eraseType;
    Integer quota;
    Integer quotaType;
    String periodJson;
    String tag;
    Long bid;

    public boolean isActive() {
        long now = System.currentTimeMillis();
        // Start inclusive, end exclusive: startAt equal to now is active, endAt equal to now is
        // not; a null bound leaves that side open.
        return (startAt == null || startAt <= now) && (endAt == null || now < endAt);
    }

    /** The price of sku under this discount, never below 0 nor above the SKU's price. */
    public long getDiscountPrice(SKU sku) {
        long price = sku.getPrice();
        // A null discountValue counts as 0, so type 1 then gives 0 and type 2 leaves the price
        // unchanged.
        long value = discountValue == null ? 0 : discountValue;
        long result;
        if (discountType != null && discountType == 1) {
            // Integer division truncates: price 1999 at value 85 gives 169915 / 100 = 1699.
            result = price * value / 100;
        } else if (discountType != null && discountType == 2) {
            // Can go negative, e.g. 1999 minus 2500 is -501; the clamp below lifts it to 0.
            result = price - value;
        } else {
            result = discountPrice == null ? price : discountPrice;
        }
        // Truncates toward zero: 1699 becomes 1690, or 1600 with eraseType 2; -501 becomes -500
        // and is still clamped.
        if (eraseType != null && eraseType == 1) {
            result = result / 10 * 10;
        } else if (eraseType != null && eraseType == 2) {
            result = result / 100 * 100;
        }
        // A discountPrice above the SKU price is capped at that price.
        return Math.max(0, Math.min(price, result));
    }

    public long getDiscountedPrice(SKU sku) {
        return getDiscountPrice(sku);
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    /**
     * Returns the stored fixed price, which may be null; the SKU overload computes the selling
     * price.
     */
    public Long getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Long discountPrice) {
        this.discountPrice = discountPrice;
    }

    public Integer getDiscountType() {
        return discountType;
    }

    public void setDiscountType(Integer discountType) {
        this.discountType = discountType;
    }

    public Long getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(Long discountValue) {
        this.discountValue = discountValue;
    }

    public Long getStartAt() {
        return startAt;
    }

    public void setStartAt(Long startAt) {
        this.startAt = startAt;
    }

    public Long getEndAt() {
        return endAt;
    }

    public void setEndAt(Long endAt) {
        this.endAt = endAt;
    }

    public void setEraseType(Integer eraseType) {
        this.eraseType = eraseType;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Integer getQuota() {
        return quota;
    }

    public void setQuota(Integer quota) {
        this.quota = quota;
    }

    public Integer getQuotaType() {
        return quotaType;
    }

    public void setQuotaType(Integer quotaType) {
        this.quotaType = quotaType;
    }

    public void setPeriodJson(String periodJson) {
        this.periodJson = periodJson;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setBid(Long bid) {
        this.bid = bid;
    }
}
