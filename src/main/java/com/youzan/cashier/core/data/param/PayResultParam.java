package com.youzan.cashier.core.data.param;

/** A card-payment result kept locally (list "swipcard_payresult_list") until it is reported to the server. */
public class PayResultParam {
}
