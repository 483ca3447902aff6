/*
 * Two-method contract: one call asks for the bill detail to be refreshed, the other reports
 * whether it is ready.
 */
package com.youzan.cashier.bill.common.presenter.interfaces;

public interface IBillDetailInter {

    void refreshDetail();

    boolean isDetailReady();

}
