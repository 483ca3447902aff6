/*
 * Declares an empty class with no fields or methods.
 */
package com.youzan.cashier.device.common.service;

public class BindDeviceTask {
}
