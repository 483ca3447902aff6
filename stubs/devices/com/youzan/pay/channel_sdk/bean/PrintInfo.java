package com.youzan.pay.channel_sdk.bean;

import java.io.Serializable;

// Stand-in for the card-payment channel SDK's sale-slip data (not served): the app only passes it
// on from a payment result to the printer.
public class PrintInfo implements Serializable {
}
