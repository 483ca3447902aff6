package com.youzan.cashier.core.http.entity;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the bill list: a sale (order type 10) or a return (20). Amounts in fen; the amount
 * shown is money minus change. The group fields are set from the day group the row came in.
 */
public class Bill {
    /**
     * The field names differ from the JSON keys. SerializedName links them, so renaming a field is
     * harmless, but changing an annotation breaks parsing.
     */
    @SerializedName("orderNo")
    public String mOrderNo;
    @SerializedName("orderType")
    public int mOrderType;
    @SerializedName("status")
    public int mStatus;
    /** Pay type code: 102 WeChat, 103 Alipay, 104 bank card, 105 shop code, 106 value card, 201 cash. */
    @SerializedName("payType")
    public int mType;
    @SerializedName("name")
    public String mName;
    /**
     * For example, money 10000 and change 2000 show as 8000 fen.
     */
    @SerializedName("money")
    public long mMoney;
    @SerializedName("change")
    public long mChange;
    @SerializedName("createTime")
    public long mCreateTime;
    /**
     * Gson skips transient fields, so these are never read from or written to JSON. They stay 0
     * until they are filled from the group.
     */
    public transient long mGroupTime;
    public transient long mGroupAmount;

    /** The pay way name, or the app's name when the server gave none. */
    public String getName(Context context) {
        if (!TextUtils.isEmpty(mName)) {
            return mName;
        }
        // Falls back to the app's label for both a null and an empty name.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
