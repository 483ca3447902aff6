/*
 * Callbacks for a member search: one receives the found Member, and the other takes no arguments
 * when the search is cleared.
 */
package com.youzan.cashier.core.presenter.member.interfaces;

import com.youzan.cashier.core.http.entity.Member;

public interface OnMemberSearchListener {
    void onMemberFound(Member member);

    void onSearchCleared();
}
