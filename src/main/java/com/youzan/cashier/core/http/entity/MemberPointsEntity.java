package com.youzan.cashier.core.http.entity;

/** A point rule: receivePoint points for each requiredAmount fen spent or requiredCount trades. */
public class MemberPointsEntity {
    public long id;
    public int pointRule;
    /**
     * Example: receivePoint 1 with requiredAmount 10000 gives one point for each 100 yuan spent.
     */
    public long receivePoint;
    public long requiredAmount;
    public int requiredCount;
}
