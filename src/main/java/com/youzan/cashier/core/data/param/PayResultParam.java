package com.youzan.cashier.core.data.param;

/** A card-payment result kept locally (list "swipcard_payresult_list") until it is reported to the server. */
public class PayResultParam {
    /** The order that the card paid. */
    public String orderNo;
    /** The number that the terminal took the charge under (the payment that swipeCardPay made). */
    public String payFlowNo;
}
