package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

/** A member card held by one member. */
public class MemberPrivateCard extends JsonParcelable {
    /**
     * Android looks this field up by name when unparcelling; it must stay public and static.
     */
    public static final Parcelable.Creator<MemberPrivateCard> CREATOR = creator(MemberPrivateCard.class);

    /**
     * The shared card definition; the fields below belong to this member's holding of it.
     */
    public MemberCardAddEntity card;
    public String cardNo;
    /** The member's level on a level card. */
    public int level;
    public String termsShowText;
    /** The holding can be used now (not expired, not switched off). */
    public boolean isAvailable;
    /** The card the member uses unless another is chosen. */
    public boolean isDefault;
}
