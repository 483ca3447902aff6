package com.youzan.cashier.support.core;

/** A cash register terminal built into the device. */
public interface ICashier extends IDevice {
}
