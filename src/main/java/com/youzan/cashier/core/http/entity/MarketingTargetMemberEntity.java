package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

/**
 * A group of customers a notice can go to (type 40 all members, 30 all customers, 10 those who
 * bought in the last 30 days, 20 those who did not), how many there are, and whether notices may
 * still go to them (status 10, 20, 30; 40 when the shop's notice quota is used up).
 */
public class MarketingTargetMemberEntity extends JsonParcelable {
    /**
     * CREATOR must be built for this class, or unparcelling yields another type.
     */
    public static final Parcelable.Creator<MarketingTargetMemberEntity> CREATOR = creator(MarketingTargetMemberEntity.class);

    public int type;
    public String name;
    public int count;
    /**
     * 40 is the only status that stops notices. 10, 20 and 30 all still allow them.
     */
    public int status;
}
