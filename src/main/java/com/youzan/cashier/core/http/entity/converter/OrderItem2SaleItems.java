package com.youzan.cashier.core.http.entity.converter;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.provider.table.OrderItem;

/** Reads back the sale item that a stored order item keeps as JSON. */
public class OrderItem2SaleItems implements IConverter<OrderItem, SaleItems> {
    @Override
    public SaleItems convert(OrderItem orderItem) {
        if (orderItem == null || orderItem.getItemJson() == null) return null;
        // Fields missing from the stored JSON keep their defaults (0, null, false); unknown ones
        // are ignored.
        return new Gson().fromJson(orderItem.getItemJson(), SaleItems.class);
    }
}
