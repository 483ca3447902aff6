package com.youzan.cashier.bill.common.refund.presenter.interfaces;

import com.youzan.cashier.core.http.entity.RefundOrderSelectInfo;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;

/**
 * Lifecycle of one refund; each call carries the selection it concerns.
 */
public interface IOrderRefundListener {

    void onRefundStart(RefundOrderSelectInfo refundInfo);

    void onRefundSuccess(RefundOrderSelectInfo refundInfo, ReturnCashEntity data);

    void onRefundCancel(RefundOrderSelectInfo refundInfo);

    void onRefundFailed(RefundOrderSelectInfo refundInfo);

    /** The reason screen is done; refundInfo.refundReason holds the reason. */
    void onReasonSubmitted(RefundOrderSelectInfo refundInfo);

    /** The server made the refund (after the grant). */
    void onRefundFinished(RefundOrderSelectInfo refundInfo, ReturnCashEntity data);

}
