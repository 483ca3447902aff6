package com.youzan.cashier.core.rxbus.event;

/** The shop's member cards changed (one created, edited, enabled or disabled): lists reload. */
public class UpdateMemberCardList {
}
