/*
 * Single callback that hands a ReturnCashEntity to its listener.
 */
package com.youzan.cashier.core.presenter.bill.interfaces;

import com.youzan.cashier.core.http.entity.ReturnCashEntity;

public interface IFastReturnListener {
    void onFastReturn(ReturnCashEntity item);
}
