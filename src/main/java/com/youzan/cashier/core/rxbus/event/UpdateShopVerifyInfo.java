package com.youzan.cashier.core.rxbus.event;

/** The shop's verification changed; listeners load it again. */
public class UpdateShopVerifyInfo {
}
