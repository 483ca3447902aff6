package com.youzan.cashier.core.http.entity;

/** A customer looked up by mobile: result 1 made a member now, 2 a member already. */
public class MemberAdd {
    /**
     * Either result value comes with the member; the result alone tells a new member from an
     * existing one.
     */
    public int result;
    /**
     * The member the lookup returned, whether it was made just now or found.
     */
    public Member member;
}
