package com.youzan.cashier.main.navigation.presenter;

import com.youzan.cashier.core.http.entity.Goods;
import com.youzan.cashier.core.http.entity.request.SaleItems;

/** Turns goods found on the cashier home into order lines. */
public final class ChangeGoodsUtil {

    private ChangeGoodsUtil() {
    }

    /** One unit (1000 thousandths) of the goods at its price; weighed goods carry unitAmount when set. */
    public static SaleItems toSaleItems(Goods goods) {
        if (goods == null) {
            return null;
        }
        SaleItems item = new SaleItems();
        item.productSkuId = goods.id;
        item.productName = goods.productName;
        item.skuNo = goods.skuNo;
        item.specifications = goods.specifications;
        item.imgUrl = goods.imgUrl;
        item.unit = goods.unit;
        item.tag = goods.tag;
        item.productType = goods.productType;
        item.casePrice = (int) goods.price;
        item.originalPrice = (int) goods.originalPrice;
        item.amount = goods.unitAmount > 0 ? goods.unitAmount : 1000;
        return item;
    }
}
