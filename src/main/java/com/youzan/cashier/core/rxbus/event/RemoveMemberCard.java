/*
 * Event carrying a card id string that is fixed at construction and read via getCardId.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * 删除某张会员卡
 */

public class RemoveMemberCard {
    private String cardId;

    public RemoveMemberCard(String cardId) {
        this.cardId = cardId;
    }

    public String getCardId() {
        return cardId;
    }
}
