/*
 * Rebuilds a PrepaySku from a PrepayRule table row. It copies id, name, price and share URL, and
 * parses the stored extra JSON into a PrepaySkuExtra; a null input gives null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.entity.PrepaySku;
import com.youzan.cashier.core.http.entity.PrepaySkuExtra;
import com.youzan.cashier.core.provider.table.PrepayRule;

public class PrepayRule2PropaySku implements IConverter<PrepayRule, PrepaySku> {
    @Override
    public PrepaySku convert(PrepayRule prepayRule) {
        if (prepayRule == null) {
            return null;
        } else {
            PrepaySku sku = new PrepaySku();
            sku.id = prepayRule.getId();
            sku.skuName = prepayRule.getSkuName();
            sku.skuPrice = prepayRule.getSkuPrice();
            sku.shareUrl = prepayRule.getShareUrl();
            // A null column, or one holding the text "null", leaves skuExtraWrapper null.
            sku.skuExtraWrapper = new Gson().fromJson(prepayRule.getSkuExtraJson(), PrepaySkuExtra.class);

            return sku;
        }
    }
}
