/*
 * Declares PosInfoUploadTask, a class with no fields or methods.
 */
package com.youzan.cashier.order.common.service;

public class PosInfoUploadTask {
}
