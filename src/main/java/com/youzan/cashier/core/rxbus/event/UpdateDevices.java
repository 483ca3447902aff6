package com.youzan.cashier.core.rxbus.event;

/** The set of connected devices changed. */
public class UpdateDevices {
}
