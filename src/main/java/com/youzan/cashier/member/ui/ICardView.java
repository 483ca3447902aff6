package com.youzan.cashier.member.ui;

import android.os.Bundle;

import com.youzan.cashier.core.http.entity.MemberCardAddEntity;

/** The card management screen as the card detail sees it (MemberCardManageActivity.getCardNavigator()). */
public interface ICardView {

    /** The card after an operation; its state tells which: 5 enabled, 6 disabled, 3 deleted. */
    void showCard(MemberCardAddEntity card);

    /** Reloads the card list. */
    void refreshCard();

    /** Opens the card add/edit screen; args: "ARGS_MEMBER_CARD_ADD_MODE", "member_card_detail". */
    void initCard(Bundle args);
}
