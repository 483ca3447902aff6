package com.youzan.cashier.core.http.entity;

/** A cashier device of the shop that an order can be pushed to. */
public class CrossDeviceEntity {
    public String deviceId;
    public String deviceName;
    public int deviceType;
    /**
     * Parses as false when missing, so a device that reports nothing reads as offline.
     */
    public boolean online;
}
