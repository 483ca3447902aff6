package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.util.AmountUtil;

import java.util.List;

/** A refund (return) order, as its detail screen shows it. Amounts in fen, times in ms (as text). */
public class ReturnOrder extends JsonParcelable {
    /**
     * Android looks this field up by name when unparcelling; it must stay public and static.
     */
    public static final Parcelable.Creator<ReturnOrder> CREATOR = creator(ReturnOrder.class);

    public String returnNo;
    public String sourceOrderNo;
    public int orderType;
    /** 0 refunding, 1 refunded. */
    public int status;
    public long refundAmount;
    public String remark;
    /**
     * Milliseconds held as text.
     */
    public String createTime;
    public String returnTime;
    public String operatorName;
    /** How the money went back (the sale's pay way). */
    public String bankAccountName;
    public int productTypeNum;
    /**
     * The returned lines, in the same line type as a sale.
     */
    public List<SaleItems> returnItems;
    public MemberInfo mMemberInfo;

    /** The member of the sale and the points the return took back. */
    public static class MemberInfo {
        public String name;
        public String cardNo;
        /**
         * Numeric here, while ReturnCashEntity.MemberVOEntity holds points as text.
         */
        public long returnPoints;
        public long totalPoints;
    }

    /** The refunded amount in yuan, e.g. 1250 -> "12.50". */
    public String getRefundAmount() {
        return AmountUtil.fenToYuanString(String.valueOf(refundAmount));
    }
}
