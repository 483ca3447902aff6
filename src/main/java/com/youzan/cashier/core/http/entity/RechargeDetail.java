package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

import java.util.List;

/** A paid value-card recharge: amounts in fen, the member, the cashier and what was given with it. */
public class RechargeDetail extends JsonParcelable {
    /**
     * Android looks this field up by name when unparcelling; it must stay public and static.
     */
    public static final Parcelable.Creator<RechargeDetail> CREATOR = creator(RechargeDetail.class);

    public String rechargeOrderNo;
    public String snapOrderNo;
    public long money;
    /** Gift amount in fen that came with the recharge rule. */
    public long giftMoney;
    public long createdTime;
    public String cashierName;
    public String name;
    public String phone;
    public String skuCard;
    public List<String> coupons;
    public MemberAssets memberAssets;

    public static class MemberAssets {
        /**
         * The member's stored-value balance in fen.
         */
        public long currentPrepaidBalance;
    }

    public String getCashierName() {
        // Null becomes "" so the name can go straight into text.
        return cashierName == null ? "" : cashierName;
    }

    /** The activities and coupons taken part in, one line. */
    public String getCoupons() {
        // No list or an empty list gives "" without building anything.
        if (coupons == null || coupons.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String c : coupons) {
            // A full-width comma goes between entries only; for example ["A", "B"] gives "A，B".
            if (sb.length() > 0) {
                sb.append("，");
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
