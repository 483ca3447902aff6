package com.youzan.cashier.core.rxbus.event;

/** A picture chosen for the individual verification form. */
public class ChoosePicShopVerifyManual extends ChoosePicEvent {
}
