package com.youzan.cashier.core.http.entity;

/** A sellable SKU as the sale screen shows it; prices in fen. */
public class Goods {
    public String id;
    public String productId;
    public String productName;
    public String skuNo;
    public String specifications;
    public String imgUrl;
    public String unit;
    /**
     * Boxed fields stay null when the server omits them, unlike primitives, which default to 0.
     * Unboxing a null throws.
     */
    public Integer unitType;
    public int productType;
    public Integer lockStatus;
    public Long typeId;
    public Long parentTypeId;
    public String parentTypeName;
    public long price;
    public long originalPrice;
    public Long activityId;
    public String tag;
    /** Quantity in thousandths taken from a scale code; 0 when none. */
    public int unitAmount;
}
