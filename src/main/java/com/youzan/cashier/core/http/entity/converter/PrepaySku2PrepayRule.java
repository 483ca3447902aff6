/*
 * Builds a PrepayRule table row from a PrepaySku. It stamps the row with the business id from the
 * shop info saved in shared preferences and stores the extra settings as Gson JSON; a null input
 * gives null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.google.gson.Gson;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.PrepaySku;
import com.youzan.cashier.core.provider.table.PrepayRule;

public class PrepaySku2PrepayRule implements IConverter<PrepaySku, PrepayRule> {
    @Override
    public PrepayRule convert(PrepaySku sku) {
        if (sku == null) {
            return null;
        } else {
            // Read on every call, with a new ShopInfo passed as the fallback argument.
            ShopInfo shopInfo = BaseSharedPreferences.getInstance().get("shop_info", new ShopInfo());
            PrepayRule rule = new PrepayRule();
            rule.setBid(shopInfo.getBid());
            rule.setId(sku.id);
            rule.setSkuName(sku.skuName);
            rule.setSkuPrice(Long.valueOf(sku.skuPrice));
            rule.setShareUrl(sku.shareUrl);
            rule.setSkuExtraJson(new Gson().toJson(sku.skuExtraWrapper));

            return rule;
        }
    }
}
