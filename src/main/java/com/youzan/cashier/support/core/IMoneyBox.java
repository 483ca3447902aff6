package com.youzan.cashier.support.core;

/** A cash drawer. */
public interface IMoneyBox extends IDevice {
}
