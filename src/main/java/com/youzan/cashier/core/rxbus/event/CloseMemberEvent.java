package com.youzan.cashier.core.rxbus.event;

/** Asks the member screens on the cashier home to close. */
public class CloseMemberEvent {
}
