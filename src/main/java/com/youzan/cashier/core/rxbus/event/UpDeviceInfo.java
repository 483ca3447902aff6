package com.youzan.cashier.core.rxbus.event;

/** Asks the home to upload this device's info (push token) when a shop is signed in. */
public class UpDeviceInfo {
}
