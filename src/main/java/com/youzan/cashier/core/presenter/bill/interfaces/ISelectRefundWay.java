/*
 * Single callback reporting a chosen refund way as a Bundle of details.
 */
package com.youzan.cashier.core.presenter.bill.interfaces;

import android.os.Bundle;

public interface ISelectRefundWay {
    void onRefundWaySelected(Bundle refundInfo);
}
