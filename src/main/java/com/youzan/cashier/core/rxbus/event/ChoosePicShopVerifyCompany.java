package com.youzan.cashier.core.rxbus.event;

/** A picture chosen for the company verification form. */
public class ChoosePicShopVerifyCompany extends ChoosePicEvent {
}
