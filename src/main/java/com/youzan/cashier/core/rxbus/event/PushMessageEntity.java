package com.youzan.cashier.core.rxbus.event;

/** A push message arrived (the home marks messages unread). */
public class PushMessageEntity {
}
