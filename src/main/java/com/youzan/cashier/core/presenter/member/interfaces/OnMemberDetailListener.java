/*
 * Callbacks receiving a Member after it is deleted, loaded or edited, plus a UseMemberDiscount
 * event when a discount is used.
 */
package com.youzan.cashier.core.presenter.member.interfaces;

import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.rxbus.event.UseMemberDiscount;

public interface OnMemberDetailListener {
    void onMemberDeleted(Member member);

    void onMemberLoaded(Member member);

    void onMemberEdited(Member member);

    void onDiscountUsed(UseMemberDiscount useMemberDiscount);
}
