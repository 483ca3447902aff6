package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

/** A member card held by one member. */
public class MemberPrivateCard extends JsonParcelable {
    public static final Parcelable.Creator<MemberPrivateCard> CREATOR = creator(MemberPrivateCard.class);

    public MemberCardAddEntity card;
}
