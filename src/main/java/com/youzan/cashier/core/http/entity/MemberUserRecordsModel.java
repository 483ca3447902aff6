package com.youzan.cashier.core.http.entity;

/** One change of a member's points. */
public class MemberUserRecordsModel {
    public long id;
    public String receivedAdminId;
    /**
     * The number of points this record changed.
     */
    public long amount;
    public String reason;
    public long createdAt;
}
