package com.youzan.cashier.core.http.entity;

/** The detail part of a member card. */
public class MemberCardDetailEntity {
    public String desc;
    public int termDays;
    public String termToCardName;
    public String servicePhone;
    public int isAllowShare;
    public ActivationConditionEntity activationCondition;

    /**
     * This nested type is also used by MemberCardAddEntity.activationCondition, so a change here
     * changes both.
     */
    public static class ActivationConditionEntity {
        /** 1 when the member's mobile must be checked on activation. */
        public int validateMobile;
    }
}
