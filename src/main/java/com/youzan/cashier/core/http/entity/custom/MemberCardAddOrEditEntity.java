package com.youzan.cashier.core.http.entity.custom;

import android.os.Parcelable;

import com.youzan.cashier.core.http.entity.JsonParcelable;

/** How the card add/edit screen opens: a new card or an edit, a level card (grantType 1) or a rule card (3). */
public class MemberCardAddOrEditEntity extends JsonParcelable {
    public static final Parcelable.Creator<MemberCardAddOrEditEntity> CREATOR = creator(MemberCardAddOrEditEntity.class);

    public boolean isAddMode;
    /**
     * True for a level card (grantType 1), false for a rule card (grantType 3).
     */
    public boolean isLevelCard;
}
