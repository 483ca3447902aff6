package com.youzan.cashier.member.ui;

import com.youzan.cashier.core.http.entity.Member;

/** What the member info editors need of their host: MemberActivity, and the cashier home (MainActivity). */
public interface IMemberHost {

    /** The member's detail again, after its name or remark was saved. */
    void showMemberInfo(Member member);
}
