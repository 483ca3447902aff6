/*
 * Field holder for one PREPAY_RULE row; PrepayRuleDao reads and writes the fields directly, and
 * callers use the getters and setters.
 */
package com.youzan.cashier.core.provider.table;

/** A prepaid recharge rule (a prepay SKU) of a shop; the extra data is kept as JSON. */
public class PrepayRule {
    /**
     * Leaving id null before an insert lets SQLite assign the row id; setting it stores the rule
     * under that key.
     */
    Long id;
    /**
     * Unlike Message, bid here is a String, and it has a setter but no getter.
     */
    String bid;
    String skuName;
    Long skuPrice;
    String shareUrl;
    String skuExtraJson;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public Long getSkuPrice() {
        return skuPrice;
    }

    public void setSkuPrice(Long skuPrice) {
        this.skuPrice = skuPrice;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSkuExtraJson() {
        return skuExtraJson;
    }

    public void setSkuExtraJson(String skuExtraJson) {
        this.skuExtraJson = skuExtraJson;
    }
}
