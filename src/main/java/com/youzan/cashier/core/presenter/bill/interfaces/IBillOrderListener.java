/*
 * Callbacks for an order list: selecting an order, an action given by an int code, and a text
 * message.
 */
package com.youzan.cashier.core.presenter.bill.interfaces;

import com.youzan.cashier.core.http.entity.Order;

public interface IBillOrderListener {
    void onOrderSelected(Order order);

    void onOrderItemAction(Order order, int action);

    void onOrderMessage(String s);
}
