package com.youzan.cashier.core.presenter.payment;

/**
 * Pays a value-card recharge order: the same paths as an order, keyed by the recharge order
 * number, with the snapshot order number sent along.
 */
public class RechargePresenter extends PayPresenter {
}
