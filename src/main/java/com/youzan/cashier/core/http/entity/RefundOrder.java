package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.util.AmountUtil;

import java.util.List;

/**
 * A sale order as the refund screens list and show it: status 10 unpaid, 40 paid, 90 voided;
 * returnStatus 10 none, 51 refunding, 52 refunded, 65 refund failed. Amounts in fen.
 */
public class RefundOrder extends JsonParcelable {
    /**
     * Android looks this field up by name when unparcelling; it must stay public and static.
     */
    public static final Parcelable.Creator<RefundOrder> CREATOR = creator(RefundOrder.class);

    public String orderNo;
    public int status;
    public int returnStatus;
    public long createTime;
    public long assignTime;
    /** The day of the list group this order came in (set by the list, not the server). */
    public long mGroupTime;
    public String cashierName;
    public String bankAccountName;
    public long balanceDue;
    public long discount;
    public String discountInfo;
    public long roundedTo;
    public long notCount;
    public long customerMoney;
    public long change;
    /** What has been refunded of this order so far. */
    public long refundedAmount;
    public List<SaleItems> saleItems;
    public MemberInfo mMemberInfo;

    /**
     * Points come as text here, while ReturnOrder.MemberInfo holds them as long.
     */
    public static class MemberInfo {
        public String cardNo;
        public String name;
        public String currentPoints;
        public String totalPoints;
    }

    /** Number of pieces (weighed lines count once). */
    public String getProductNum() {
        int n = 0;
        // No lines gives "0".
        if (saleItems != null) {
            for (SaleItems item : saleItems) {
                // A non-weighed amount is in thousandths, so 3000 counts as 3 pieces; integer
                // division drops the rest, so 2500 counts as 2.
                n += item.isWeighType() ? 1 : item.amount / 1000;
            }
        }
        return String.valueOf(n);
    }

    public String getBalanceDue() {
        return yuan(balanceDue);
    }

    public String getDiscount() {
        return yuan(discount);
    }

    public String getRoundedTo() {
        return yuan(roundedTo);
    }

    public String getNotCount() {
        // Example: notCount 150 gives "1.50".
        return yuan(notCount);
    }

    public String getCustomerMoney() {
        return yuan(customerMoney);
    }

    public String getChange() {
        return yuan(change);
    }

    private static String yuan(long fen) {
        return AmountUtil.fenToYuanString(String.valueOf(fen));
    }
}
