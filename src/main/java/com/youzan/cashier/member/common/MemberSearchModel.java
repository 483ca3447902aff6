package com.youzan.cashier.member.common;

/** Criteria of a member search; null fields are not searched on. */
public class MemberSearchModel {
    public String keyword;
    public String name;
    public String mobile;
    public String cardNo;
    public String cardId;
    public String levelAlias;
    /**
     * Cannot be null; 0 is its default.
     */
    public int sortType;
}
