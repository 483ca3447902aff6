/*
 * Empty event type with no payload; its class alone identifies it.
 */
package com.youzan.cashier.core.rxbus.event;

public class SelectMemberCard {

   //选择会员卡
    public SelectMemberCard() {

    }
}
