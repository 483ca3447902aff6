/*
 * Flattens a SKU, its Product and the product's Category into one Goods entity, and returns null
 * if any of the three is missing. The root of the category chain supplies the parent type fields.
 * When the product has an active time-limited discount, it sets the selling price, and the SKU's
 * own price is kept as the original.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.http.entity.Goods;
import com.youzan.cashier.core.provider.table.Category;
import com.youzan.cashier.core.provider.table.Product;
import com.youzan.cashier.core.provider.table.SKU;
import com.youzan.cashier.core.provider.table.TimeLimitedDiscount;

/**
 * 商品SKU（规格）转商品
 */
public class SKU2Goods implements IConverter<SKU, Goods> {

    @Override
    public Goods convert(SKU sku) {
        if (sku == null) return null;
        Product product = sku.getProduct();
        if (product == null) return null;
        Category category = product.getCategory();
        if (category == null) return null;
        Goods goods = new Goods();
        goods.id = sku.getId() == null ? null : String.valueOf(sku.getId());
        goods.imgUrl = product.getImgUrl();
        goods.lockStatus = product.getLockStatus();
        // Follows parent links to the top. For example, a category under "Drinks", where "Drinks"
        // has no parent, yields "Drinks"; a top-level category is its own parent type.
        Category parentCategory = category;
        while (parentCategory != null && parentCategory.getParent() != null) {
            parentCategory = parentCategory.getParent();
        }
        goods.parentTypeId = parentCategory == null ? null : parentCategory.getCategoryId();
        goods.parentTypeName = parentCategory == null ? null : parentCategory.getName();
        goods.productId = product.getId() == null ? null : String.valueOf(product.getId());
        goods.productName = product.getName();
        goods.skuNo = sku.getSkuNo();
        goods.specifications = sku.getSpecifications();
        goods.typeId = category.getId();
        goods.unit = product.getUnit();
        goods.unitType = product.getUnitType();

        TimeLimitedDiscount tlDiscount = product.getTimeLimitedDiscount();
        // Example: a SKU price of 1000 with an active discount that prices it at 800 gives price
        // 800 and originalPrice 1000. Without an active discount, both are 1000 and activityId and
        // tag are cleared.
        if (tlDiscount == null || !tlDiscount.isActive()) {
            goods.price = sku.getPrice();
            goods.originalPrice = sku.getPrice();
            goods.activityId = null;
            goods.tag = null;
        } else {
            goods.price = tlDiscount.getDiscountPrice(sku);
            goods.originalPrice = sku.getPrice();
            goods.activityId = tlDiscount.getActivityId();
            goods.tag = tlDiscount.getTag();
        }
        return goods;
    }
}
