package com.youzan.cashier.core.data.param;

import android.text.TextUtils;

import java.util.Arrays;

/** A card-payment result kept locally (list "swipcard_payresult_list") until it is reported to the server. */
public class PayResultParam {
    /** The order that the card paid. */
    public String orderNo;
    /** The number that the terminal took the charge under (the payment that swipeCardPay made). */
    public String payFlowNo;

    /** The same order and pay flow number: an uploaded result is removed from the kept list by it. */
    @Override
    public boolean equals(Object o) {
        // TextUtils.equals counts two nulls as equal, so two results whose numbers are both null
        // also match.
        return o instanceof PayResultParam
                && TextUtils.equals(orderNo, ((PayResultParam) o).orderNo)
                && TextUtils.equals(payFlowNo, ((PayResultParam) o).payFlowNo);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so results that are equal land in the
        // same bucket. Either field may be null.
        return Arrays.hashCode(new Object[]{orderNo, payFlowNo});
    }
}
