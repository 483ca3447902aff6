package com.youzan.cashier.core.provider.table;

/** One line of a local sale order: the sale item as the JSON form of its SaleItems. */
public class OrderItem {
    Long id;
    Long orderId;
    String skuId;
    String itemJson;

    public OrderItem() {
    }

    /**
     * id is left null so that insertion assigns the row id.
     */
    public OrderItem(Long orderId, String skuId, String itemJson) {
        this.orderId = orderId;
        this.skuId = skuId;
        this.itemJson = itemJson;
    }

    public Long getOrderId() {
        return orderId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getItemJson() {
        return itemJson;
    }
}
