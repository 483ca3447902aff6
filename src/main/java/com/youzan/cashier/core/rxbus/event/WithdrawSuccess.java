package com.youzan.cashier.core.rxbus.event;

/**
 * A withdrawal was made; the income screens reload the balance. Carries no data.
 */
public class WithdrawSuccess {
}
