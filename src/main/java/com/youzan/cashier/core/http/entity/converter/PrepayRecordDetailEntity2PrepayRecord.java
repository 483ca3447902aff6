/*
 * Copies prepay record data both ways between PrepayRecordDetailEntity and the PrepayRecord table
 * row, keeping the skuCoupons string list on the row as Gson JSON. A null input in either
 * direction gives null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.cashier.core.http.entity.PrepayRecordDetailEntity;
import com.youzan.cashier.core.provider.table.PrepayRecord;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PrepayRecordDetailEntity2PrepayRecord implements IConverter<PrepayRecordDetailEntity, PrepayRecord> , IReverter<PrepayRecordDetailEntity, PrepayRecord> {

    @Override
    public PrepayRecordDetailEntity revert(PrepayRecord entity) {
        if (entity == null) {
            return null;
        } else {
            PrepayRecordDetailEntity record = new PrepayRecordDetailEntity();
            record.amount = entity.getAmount();
            record.createdTime = entity.getCreatedTime();
            record.name = entity.getName();
            record.phone = entity.getPhone();
            record.skuCard = entity.getSkuCard();
            // The TypeToken subclass gives Gson the ArrayList<String> type. A stored "null", which
            // convert writes for a null list, comes back as a null list.
            Type skuCoupons = new TypeToken<ArrayList<String>>() {}.getType();
            record.skuCoupons = new Gson().fromJson(entity.getSkuCouponsJson(), skuCoupons);
            record.flowNo = entity.getFlowNo();

            return record;
        }
    }

    @Override
    public PrepayRecord convert(PrepayRecordDetailEntity entity) {
        if (entity == null) {
            return null;
        } else {
            PrepayRecord record = new PrepayRecord();
            record.setAmount(entity.amount);
            record.setCreatedTime(entity.createdTime);
            record.setName(entity.name);
            record.setPhone(entity.phone);
            record.setSkuCard(entity.skuCard);
            // Round-trip example: the list ["a","b"] is stored as the text ["a","b"], and revert
            // rebuilds an ArrayList holding the same two strings.
            record.setSkuCouponsJson(new Gson().toJson(entity.skuCoupons));
            record.setFlowNo(entity.flowNo);

            return record;
        }
    }
}
