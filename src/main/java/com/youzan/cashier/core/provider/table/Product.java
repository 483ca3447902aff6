/*
 * Holds one PRODUCT row as ProductDao reads and writes it. Once the DAO has attached a DaoSession,
 * it loads its Category and its TimeLimitedDiscount rows on demand through that session. It
 * returns null for both while detached.
 */
package com.youzan.cashier.core.provider.table;

import java.util.List;

/** A product; its SKUs point at it by productId. Type 10 (or none) is sold by weight. */
public class Product {
    Long id;
    String name;
    Integer type;
    String unit;
    Integer unitType;
    String imgUrl;
    String barcode;
    Integer lockStatus;
    Long categoryId;

    /**
     * Set only by ProductDao.attachEntity and transient, so it is never a column. It is null on
     * objects made with new, and then getCategory and getTimeLimitedDiscount return null.
     */
    transient DaoSession daoSession;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public Integer getUnitType() {
        return unitType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImageUrl() {
        return imgUrl;
    }

    public String getBarcode() {
        return barcode;
    }

    public Integer getLockStatus() {
        return lockStatus;
    }

    public Category getCategory() {
        return categoryId == null || daoSession == null ? null : daoSession.getCategoryDao().load(categoryId);
    }

    /** The product's discount row that is active now, else its latest one, else null. */
    public TimeLimitedDiscount getTimeLimitedDiscount() {
        if (id == null || daoSession == null) {
            return null;
        }
        // Sorted by StartAt descending, so the loop returns the active row with the latest start,
        // and list.get(0) below is the latest-starting row overall.
        List<TimeLimitedDiscount> list = daoSession.getTimeLimitedDiscountDao().queryBuilder()
                .where(TimeLimitedDiscountDao.Properties.ProductId.eq(id))
                .orderDesc(TimeLimitedDiscountDao.Properties.StartAt).list();
        for (TimeLimitedDiscount discount : list) {
            if (discount.isActive()) {
                return discount;
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }
}
