/*
 * Builds an Order entity from a SaleOrder table row and its linked cashier, bank account, pay info
 * and order items. Numeric ids are narrowed to int by parsing their string form. Payment details
 * come from PayInfo when it is present. Discount JSON is parsed back into OrderDiscount objects,
 * and each order item passes through a reused OrderItem2SaleItems converter. A null row returns
 * null.
 */
package com.youzan.cashier.core.http.entity.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.provider.table.OrderItem;
import com.youzan.cashier.core.provider.table.SaleOrder;

import java.util.ArrayList;
import java.util.List;

public class SaleOrder2Order implements IConverter<SaleOrder, Order> {

    private OrderItem2SaleItems itemConverter = new OrderItem2SaleItems();

    @Override
    public Order convert(SaleOrder saleOrder) {
        Order order = null;
        if (saleOrder != null) {
            order = new Order();
            order.bid = saleOrder.getBid() == null ? null : String.valueOf(saleOrder.getBid());
            // Parsing the Long's text as an int throws NumberFormatException for a value outside
            // the int range; a missing shop id becomes 0.
            order.shopId = saleOrder.getShopId() == null ? 0 : Integer.parseInt(saleOrder.getShopId().toString());
            order.orderNo = saleOrder.getOrderNo();
            order.type = saleOrder.getType();
            if (saleOrder.getCashier() != null) {
                // Cashier fields keep their defaults when no cashier is linked; a cashier with no
                // id gets 0.
                order.cashierId = saleOrder.getCashier().getId() != null ? Integer.parseInt(saleOrder.getCashier().getId().toString()) : 0;
                order.cashierName = saleOrder.getCashier().getName();
            }
            order.bankAccountName = saleOrder.getBankAccount().getName();
            order.bankAccountType = saleOrder.getBankAccount().getType();
            order.buyerId = saleOrder.getBuyerId() == null ? null : saleOrder.getBuyerId().toString();
            // change and customerMoney keep their defaults when no PayInfo is linked.
            if (saleOrder.getPayInfo() != null) {
                order.change = saleOrder.getPayInfo().getChange();
                order.customerMoney = saleOrder.getPayInfo().getCustomerMoney();
            }
            order.roundedTo = saleOrder.getRoundedTo();
            order.payment = saleOrder.getPayment();
            order.discount = saleOrder.getDiscount();
            order.balanceDue = saleOrder.getBalanceDue();
            order.createTime = saleOrder.getCreateTime() != null ? String.valueOf(saleOrder.getCreateTime()) : null;
            if (saleOrder.getPayInfo() != null) {
                order.flowNo = saleOrder.getPayInfo().getFlowNo();
                order.outFlowNo = saleOrder.getPayInfo().getOutFlowNo();
            }
            if (!TextUtils.isEmpty(saleOrder.getDiscountInfosJson())) {
                try {
                    // discountInfo takes the title of the first discount. Malformed JSON, the text
                    // "null" or an empty list throws here and is swallowed, which leaves
                    // discountInfo unset.
                    order.discountInfos = new Gson().fromJson(saleOrder.getDiscountInfosJson(), new TypeToken<List<OrderDiscount>>() {
                    }.getType());
                    order.discountInfo = order.discountInfos.get(0).title;
                } catch (Exception e) {
                    //ignore
                }
            }

            order.productNum = saleOrder.getProductNum();
            order.productTypeNum = saleOrder.getProductTypeNum();
            order.status = saleOrder.getStatus();

            // products is created on the first item that converts, so it stays null when no item
            // converts.
            if (saleOrder.getOrderItems() != null) {
                for (OrderItem orderItem : saleOrder.getOrderItems()) {
                    SaleItems items = itemConverter.convert(orderItem);
                    if (items != null) {
                        if (order.products == null) order.products = new ArrayList<>();
                        order.products.add(items);
                    }
                }
            }
        }
        return order;
    }
}
