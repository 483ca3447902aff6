/*
 * Builds a TimeLimitedDiscount table row from a TimeLimitedDisEntity. Long.valueOf turns ids,
 * prices, times and the discount value into Long values. Type, quota and tag settings are copied
 * as they are, and the period is stored as Gson JSON. A null entity gives null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.entity.TimeLimitedDisEntity;
import com.youzan.cashier.core.provider.table.TimeLimitedDiscount;

public class TldEntity2TlDiscount implements IConverter<TimeLimitedDisEntity, TimeLimitedDiscount> {

    @Override
    public TimeLimitedDiscount convert(TimeLimitedDisEntity timeLimitedDisEntity) {
        if (timeLimitedDisEntity == null) {
            return null;
        }
        TimeLimitedDiscount discount = new TimeLimitedDiscount();
        discount.setActivityId(Long.valueOf(timeLimitedDisEntity.activityId));
        discount.setDiscountPrice(Long.valueOf(timeLimitedDisEntity.discountPrice));
        discount.setDiscountType(timeLimitedDisEntity.discountType);
        discount.setDiscountValue(Long.valueOf(timeLimitedDisEntity.discountValue));
        discount.setEndAt(Long.valueOf(timeLimitedDisEntity.endAt));
        discount.setEraseType(timeLimitedDisEntity.eraseType);
        discount.setProductId(Long.valueOf(timeLimitedDisEntity.productId));
        discount.setQuota(timeLimitedDisEntity.quota);
        // period is serialized as a whole, so a null period is stored as the text "null".
        discount.setPeriodJson(new Gson().toJson(timeLimitedDisEntity.period));
        discount.setQuotaType(timeLimitedDisEntity.quotaType);
        discount.setStartAt(Long.valueOf(timeLimitedDisEntity.startAt));
        discount.setTag(timeLimitedDisEntity.tag);
        discount.setBid(Long.valueOf(timeLimitedDisEntity.bid));
        return discount;
    }
}
