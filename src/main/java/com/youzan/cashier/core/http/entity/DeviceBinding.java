package com.youzan.cashier.core.http.entity;

/** The server's answer to a device info upload; only its arrival is used. */
public class DeviceBinding {
}
