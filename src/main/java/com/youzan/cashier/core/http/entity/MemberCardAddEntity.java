package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

import java.util.List;

/** A member card as created, edited and listed; the same fields are kept in the MemberCard table. */
public class MemberCardAddEntity extends JsonParcelable {
    /**
     * Android looks this field up by name to rebuild the card from a Parcel, so it must stay
     * public and static.
     */
    public static final Parcelable.Creator<MemberCardAddEntity> CREATOR = creator(MemberCardAddEntity.class);

    public long id;
    public String name;
    public String cardAlias;
    public String desc;
    public int isNeedActivate;
    public int isAvailable;
    public int grantType;
    public String termsShowText;
    public int termDays;
    public int level;
    public int memberCount;
    public int state;
    public int termType;
    public long termToCardId;
    public String termToCardName;
    public long termStartAt;
    public long termEndAt;
    public int isSyncWeixin;
    public String servicePhone;
    public String colorCode;
    public String coverUrl;
    public int isAllowShare;
    public int valid;
    public String takeUrl;
    public long createdAt;
    public MemberCardDetailEntity.ActivationConditionEntity activationCondition;
    /**
     * Order matters here: getDiscountRight returns the first right with a discount, so a later
     * discount right is never seen.
     */
    public List<RightsBean> rights;
    public GrantConditionBean grantCondition;
    public MemberCardDetailEntity detail;

    /** The first right that carries a discount rate, or null. */
    public RightsBean getDiscountRight() {
        if (rights != null) {
            for (RightsBean right : rights) {
                // Skips null rights and rights whose value is missing or has no discount, so a
                // points-only or postage-only right is passed over.
                if (right != null && right.rightsValue != null && right.rightsValue.discount != null) {
                    return right;
                }
            }
        }
        return null;
    }

    public static class RightsBean {
        public RightsValue rightsValue;

        public static class RightsValue {
            public Discount discount;
            /** Points given on taking the card; 1 when the card ships for free; coupons given with it. */
            public Integer points;
            public Integer postage;
            public List<Long> couponIds;
        }

        public static class Discount {
            /** In tenths: 85 is 8.5 (15% off). */
            public int discount;
        }
    }

    /** How the card is granted; kept as the server sends it. */
    public static class GrantConditionBean {
    }
}
