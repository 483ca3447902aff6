/*
 * Per-row callbacks keyed by list position: set a row's amount or count, select it, or report that
 * it changed.
 */
package com.youzan.cashier.bill.common.refund.presenter.interfaces;

public interface IOrderRefund {

    void updateItemAmount(int position, double amount);

    void updateItemNum(int position, int num);

    void selectItem(int position);

    void onItemChanged(int position);

}
