/*
 * Single callback interface that receives a selected MemberCardAddEntity card.
 */
package com.youzan.cashier.core.presenter.member.interfaces;

import com.youzan.cashier.core.http.entity.MemberCardAddEntity;

public interface IMemberCardSelectView {
    void onMemberCardSelected(MemberCardAddEntity card);
}
