/*
 * Callbacks receiving the Member after its phone, card or name changes.
 */
package com.youzan.cashier.core.presenter.member.interfaces;

import com.youzan.cashier.core.http.entity.Member;

public interface OnMemberInfoListener {

    void onPhoneChanged(Member member);

    void onCardChanged(Member member);

    void onNameChanged(Member member);
}
