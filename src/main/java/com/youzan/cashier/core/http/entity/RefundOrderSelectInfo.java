package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.util.AmountUtil;

import java.util.List;

/**
 * A refund being made from a paid order: the order's lines with what is selected of each
 * (selectNum pieces, selectAmount fen), the reason and how the money goes back. step counts the
 * refund screens passed (1 lines, 2 reason, 3 authorised, 4 done).
 */
public class RefundOrderSelectInfo extends JsonParcelable {
    /**
     * Android looks this field up by name when unparcelling; it must stay public and static.
     */
    public static final Parcelable.Creator<RefundOrderSelectInfo> CREATOR = creator(RefundOrderSelectInfo.class);

    public String sourceOrderNo;
    /** 1 in cash (fast refund), 2 back the way it was paid. */
    public int refundType;
    /** 1 money only, 2 with goods lines. */
    public int returnType = 2;
    public long refundAmount;
    public String refundReason;
    public int step;
    public List<SaleItems> products;
    public RefundOrder.MemberInfo memberInfo;

    /** Lines with something selected. */
    public int getProductTypeNum() {
        int n = 0;
        if (products != null) {
            for (SaleItems item : products) {
                // Only lines with a positive selected amount count.
                if (item.selectAmount > 0) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Selected pieces (a weighed line counts once). */
    public int getTotalCount() {
        int n = 0;
        if (products != null) {
            for (SaleItems item : products) {
                if (item.selectAmount > 0) {
                    // A weighed line counts as 1 whatever its weight; other lines add selectNum,
                    // so 2 pieces plus one weighed line give 3.
                    n += item.isWeighType() ? 1 : item.selectNum;
                }
            }
        }
        return n;
    }

    /** Sum of the selected amounts, in yuan text. */
    public String getTotalAmount() {
        long sum = 0;
        if (products != null) {
            for (SaleItems item : products) {
                // Unlike the counts above, this adds every line with no >0 filter; for example
                // 1250 + 300 fen gives "15.50".
                sum += item.selectAmount;
            }
        }
        return AmountUtil.fenToYuanString(String.valueOf(sum));
    }

    public String getRefundAmount() {
        return AmountUtil.fenToYuanString(String.valueOf(refundAmount));
    }
}
