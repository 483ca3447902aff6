package com.youzan.cashier.core.rxbus.event;

/** The shop has no member card left: screens showing one card close. */
public class NoMemberCardList {
}
