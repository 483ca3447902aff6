/*
 * Single callback that hands returned data over as an Android Bundle.
 */
package com.youzan.cashier.bill.common.presenter.interfaces;

import android.os.Bundle;

public interface IBillReturnedInter {

    /**
     * 退款结果
     */
    void handleReturned(Bundle data);
}
