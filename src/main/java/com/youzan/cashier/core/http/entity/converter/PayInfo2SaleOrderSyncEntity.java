/*
 * Assembles the payload used to sync a paid sale order from a PayInfo row and the SaleOrder it
 * links to. Order fields come from the SaleOrder, and change and customer money come from PayInfo.
 * Each order item passes through a shared OrderItem2SaleItems converter, OrderCache computes a
 * sign from the order, and the stored discount JSON is parsed back into OrderDiscount objects.
 * Null is returned when either the PayInfo or its SaleOrder is missing.
 */
package com.youzan.cashier.core.http.entity.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.http.entity.SaleOrderSyncEntity;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.provider.OrderCache;
import com.youzan.cashier.core.provider.table.OrderItem;
import com.youzan.cashier.core.provider.table.PayInfo;
import com.youzan.cashier.core.provider.table.SaleOrder;

import java.util.ArrayList;
import java.util.List;

public class PayInfo2SaleOrderSyncEntity implements IConverter<PayInfo, SaleOrderSyncEntity> {

    /**
     * One item converter is created per instance and reused for every item of every call.
     */
    private OrderItem2SaleItems itemConverter = new OrderItem2SaleItems();

    @Override
    public SaleOrderSyncEntity convert(PayInfo payInfo) {
        SaleOrderSyncEntity saleOrderSyncEntity = null;
        if (payInfo != null) {
            SaleOrder saleOrder = payInfo.getSaleOrder();
            if (saleOrder != null) {
                saleOrderSyncEntity = new SaleOrderSyncEntity();
                saleOrderSyncEntity.bid = saleOrder.getBid();
                saleOrderSyncEntity.shopId = saleOrder.getShopId();
                saleOrderSyncEntity.beforeOrderNo = saleOrder.getOrderNo();
                saleOrderSyncEntity.cashierId = saleOrder.getCashierId();
                // Cashier and salesperson names are filled only when the linked record is present;
                // otherwise only the id is sent and the name stays null.
                if (saleOrder.getCashier() != null) {
                    saleOrderSyncEntity.cashierName = saleOrder.getCashier().getName();
                }
                saleOrderSyncEntity.bankAccountId = saleOrder.getBankAccountId();
                saleOrderSyncEntity.change = payInfo.getChange();
                saleOrderSyncEntity.customerMoney = payInfo.getCustomerMoney();
                saleOrderSyncEntity.roundedTo = saleOrder.getRoundedTo();
                saleOrderSyncEntity.payment = saleOrder.getPayment();
                saleOrderSyncEntity.discount = saleOrder.getDiscount();
                saleOrderSyncEntity.balanceDue = saleOrder.getBalanceDue();
                saleOrderSyncEntity.createTime = saleOrder.getCreateTime();
                saleOrderSyncEntity.salespersonId = saleOrder.getSalespersonId();
                if (saleOrder.getSalesperson() != null) {
                    saleOrderSyncEntity.salespersonName = saleOrder.getSalesperson().getName();
                }
                saleOrderSyncEntity.payTime = saleOrder.getPayTime();

                // saleItems is created on the first item that converts. An order with no items, or
                // whose items all convert to null, is sent with saleItems null rather than an
                // empty list.
                if (saleOrder.getOrderItems() != null) {
                    for (OrderItem orderItem : saleOrder.getOrderItems()) {
                        SaleItems items = itemConverter.convert(orderItem);
                        if (items != null) {
                            if (saleOrderSyncEntity.saleItems == null)
                                saleOrderSyncEntity.saleItems = new ArrayList<>();
                            saleOrderSyncEntity.saleItems.add(items);
                        }
                    }
                }

                // The sign is derived from the SaleOrder row itself, not from the entity built
                // here.
                saleOrderSyncEntity.sign = OrderCache.generateSign(saleOrder);
                if (!TextUtils.isEmpty(saleOrder.getDiscountInfosJson())) {
                    // Malformed discount JSON is swallowed, and the rest of the payload is still
                    // returned.
                    try {
                        saleOrderSyncEntity.discountInfos = new Gson().fromJson(saleOrder.getDiscountInfosJson(), new TypeToken<List<OrderDiscount>>() {
                        }.getType());
                    } catch (Exception e) {
                        //ignore
                    }
                }
            }
        }
        return saleOrderSyncEntity;
    }
}
