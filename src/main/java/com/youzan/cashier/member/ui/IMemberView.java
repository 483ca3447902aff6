package com.youzan.cashier.member.ui;

import android.os.Bundle;

import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;

/** The member screens' host (MemberActivity.getMemberView()): the fragments move between screens through it. */
public interface IMemberView extends IMemberHost {

    /** Search field and member list. */
    void showSearchAndList();

    /** One member's detail. */
    void showMemberDetail(Member member);

    /** Adding a new member. */
    void showShip();

    /** Adds or edits a member with its card; args: "member_detail", and "member_card_detail" or "MEMBER_CARD_LIST". */
    void openShipAddEdit(Bundle args);

    /** Creates or edits a member card; args: "ARGS_MEMBER_CARD_ADD_MODE". */
    void openCardAddEdit(Bundle args);

    /** Picks the card for a member being added; selectedCard may be null. */
    void showChooseCard(Member member, MemberCardAddEntity selectedCard);

    /** Points (1), balance (2) or consumption (3) records; args: "member_detail", "member_detail_records_type". */
    void showCommonList(Bundle args);

    /** Coupons the member holds; args: "member_adminId". */
    void showAvailableCoupons(Bundle args);

    /** Cards the member holds; args: "member_adminId". */
    void showAvailableCards(Bundle args);
}
