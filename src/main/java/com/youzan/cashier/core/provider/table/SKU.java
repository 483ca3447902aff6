package com.youzan.cashier.core.provider.table;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * A sellable SKU of a product. specifications is the JSON array the server sends, e.g.
 * [{"k":"颜色","v":"红"},{"k":"尺寸","v":"L"}] (plain strings are taken as values too).
 * goodsId is the id the sale screen's Goods carry for it (the SKU id as text).
 */
public class SKU {
    Long id;
    String goodsId;
    Long productId;
    String skuNo;
    /**
     * Primitive, so it is never null. A new SKU has price 0, and the PRICE column is NOT NULL.
     */
    long price;
    String specifications;

    transient DaoSession daoSession;

    public Long getId() {
        return id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public long getPrice() {
        return price;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public void parseSpecifications(String json) {
        setSpecifications(json);
    }

    /** The specification values joined by separator; null when there are none. */
    public String getSpecifications(String separator) {
        if (TextUtils.isEmpty(specifications)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            // Text that is not JSON throws and is caught below, and the raw text is returned. A
            // top-level string or number is returned as is.
            JsonElement root = JsonParser.parseString(specifications);
            if (!root.isJsonArray()) {
                return root.isJsonPrimitive() ? root.getAsString() : null;
            }
            for (JsonElement e : root.getAsJsonArray()) {
                String value = null;
                if (e.isJsonPrimitive()) {
                    value = e.getAsString();
                } else if (e.isJsonObject() && e.getAsJsonObject().has("v")) {
                    // A "v" that is null or an object makes getAsString throw, so the whole raw
                    // text is returned.
                    value = e.getAsJsonObject().get("v").getAsString();
                }
                if (!TextUtils.isEmpty(value)) {
                    // Empty values are skipped, and the separator goes only between kept values.
                    // With the class example and "/", the result is "红/L".
                    sb.append(sb.length() == 0 ? "" : separator).append(value);
                }
            }
        } catch (RuntimeException notJson) {
            return specifications;
        }
        // An array with no usable values gives null, the same as having no specifications.
        return sb.length() == 0 ? null : sb.toString();
    }

    public String joinSpecifications(String separator) {
        return getSpecifications(separator);
    }

    public Product getProduct() {
        return productId == null || daoSession == null ? null : daoSession.getProductDao().load(productId);
    }
}
