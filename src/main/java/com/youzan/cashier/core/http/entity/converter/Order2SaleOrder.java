/*
 * Builds a SaleOrder table row from an Order entity. StringUtil.toStr turns ids and times into
 * strings, and Long.valueOf turns amounts and numeric ids into Long values. The discount list is
 * kept as a Gson JSON string, and device info comes from the AppDelegate singleton rather than
 * from the order. A null order returns null without touching AppDelegate.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.google.gson.Gson;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.AppDelegate;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.provider.table.SaleOrder;

public class Order2SaleOrder implements IConverter<Order, SaleOrder> {
    @Override
    public SaleOrder convert(Order order) {
        // Stays null unless an order is given, so the single return at the end covers both cases.
        SaleOrder saleOrder = null;
        if (order != null) {
            saleOrder = new SaleOrder();
            saleOrder.setBid(StringUtil.toStr(order.bid));
            saleOrder.setShopId(Long.valueOf(order.shopId));
            saleOrder.setBuyerId(StringUtil.toStr(order.buyerId));
            saleOrder.setCreateTime(StringUtil.toStr(order.createTime));
            saleOrder.setPayTime(StringUtil.toStr(order.createTime));
            saleOrder.setBalanceDue(Long.valueOf(order.balanceDue));
            saleOrder.setOrderNo(order.orderNo);
            saleOrder.setCashierId(Long.valueOf(order.cashierId));
            saleOrder.setDiscount(Long.valueOf(order.discount));
            // A null discountInfos list is stored as the JSON text "null", which parses back to a
            // null list.
            saleOrder.setDiscountInfosJson(new Gson().toJson(order.discountInfos));
            saleOrder.setMemberCardNo(order.memberCardNo);
            saleOrder.setPayment(Long.valueOf(order.payment));
            saleOrder.setProductNum(order.productNum);
            saleOrder.setProductTypeNum(order.productTypeNum);
            saleOrder.setRemark(order.remark);
            saleOrder.setReturnStatus(order.returnStatus);
            saleOrder.setRoundedTo(Long.valueOf(order.roundedTo));
            saleOrder.setSalespersonId(Long.valueOf(order.cashierId));
            saleOrder.setStatus(order.status);
            saleOrder.setType(order.type);
            saleOrder.setBankAccountId(StringUtil.toStr(order.bankAccountId));
            saleOrder.setDeviceInfo(AppDelegate.getInstance().getDeviceInfo());
            saleOrder.setSerialNumber(AppDelegate.getInstance().getDeviceInfo());
        }
        return saleOrder;
    }
}
