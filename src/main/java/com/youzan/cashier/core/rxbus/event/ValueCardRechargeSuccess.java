package com.youzan.cashier.core.rxbus.event;

/**
 * A value card was recharged; the member screens reload the balance. Carries no data.
 */
public class ValueCardRechargeSuccess {
}
