/*
 * Holds the order's member-discount choice as one parcelable value, so the member, coupon and card
 * travel together, for example as SubEntity.memberDiscount in a customer-screen message.
 */
package com.youzan.cashier.core.rxbus.event;

import android.os.Parcelable;

import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.JsonParcelable;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;

/** The member, and the coupon and card chosen for the order; a null choice means none. */
public class UseMemberDiscount extends JsonParcelable {
    /**
     * Parcelable needs a public static CREATOR; JsonParcelable's creator() builds the one for this
     * class.
     */
    public static final Parcelable.Creator<UseMemberDiscount> CREATOR = creator(UseMemberDiscount.class);

    public CouponListEntity mSelectMemberCoupon;
    public MemberPrivateCard mSelectMemberCard;
    public Member mMember;

    public UseMemberDiscount(CouponListEntity coupon, MemberPrivateCard card, Member member) {
        mSelectMemberCoupon = coupon;
        mSelectMemberCard = card;
        mMember = member;
    }
}
