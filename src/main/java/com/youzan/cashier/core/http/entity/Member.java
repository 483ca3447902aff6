package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

/** A shop member; amounts in fen, times in milliseconds. */
public class Member extends JsonParcelable {
    public static final Parcelable.Creator<Member> CREATOR = creator(Member.class);

    public String uid;
    public String name;
    public String mobile;
    /** 1 when the customer is a member. */
    public int isMember;
    public long createTime;
    /**
     * Nested objects are null when the reply omits them.
     */
    public MemberInfo profile;
    public TradeInfo tradeInfo;

    public static class TradeInfo {
        public long valueCardBalance;
        public long totalAmount;
        public long averageAmount;
        /**
         * The point fields are counts, not fen.
         */
        public long currentPoint;
        public long totalReceivedPoint;
        public long tradeCount;
        public long lastTradeTime;
    }
}
