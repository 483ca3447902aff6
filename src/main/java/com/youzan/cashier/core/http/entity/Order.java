package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.util.AmountUtil;

import java.util.List;

/**
 * An order as placed, paid and shown; amounts are in fen, createTime is milliseconds as text.
 * The getters without "ByFen" give the amounts in yuan text ("12.34").
 */
public class Order extends JsonParcelable {
    /**
     * Android looks this field up by name when unparcelling; it must stay public and static.
     */
    public static final Parcelable.Creator<Order> CREATOR = creator(Order.class);

    public String orderNo;
    public String bid;
    public int shopId;
    public int type;
    public int status;
    public int returnStatus;
    public String createTime;
    public int cashierId;
    public String cashierName;
    public String buyerId;
    public String memberCardNo;
    public String remark;
    public String bankAccountId;
    public String bankAccountName;
    public int bankAccountType;
    public long balanceDue;
    public long discount;
    public long payment;
    public long roundedTo;
    public long customerMoney;
    public long change;
    public String flowNo;
    public String outFlowNo;
    public int productNum;
    public int productTypeNum;
    public List<SaleItems> products;
    public String discountInfo;
    public List<OrderDiscount> discountInfos;
    public Member localMember;
    public OrderMemberInfo mMemberInfo;
    /** How the order was paid, as the server records it. */
    public String payWay;

    /** The server's pay way; a local order's is the name of its account. */
    public String getPayWay() {
        // Never null: it falls back to the account name, then to "".
        return payWay != null ? payWay : bankAccountName == null ? "" : bankAccountName;
    }

    /** Status 40 is a paid, completed order. */
    public boolean isStatusComplete() {
        return status == 40;
    }

    /**
     * Example: balanceDue 1234 gives "12.34".
     */
    public String getBalanceDue() {
        return yuan(balanceDue);
    }

    public String getDiscount() {
        return yuan(discount);
    }

    public String getRoundedTo() {
        return yuan(roundedTo);
    }

    public String getCustomerMoney() {
        return yuan(customerMoney);
    }

    public String getChange() {
        return yuan(change);
    }

    /**
     * These return raw fen for arithmetic; use them rather than parsing the yuan text back.
     */
    public long getRoundedToByFen() {
        return roundedTo;
    }

    public long getPaymentByFen() {
        return payment;
    }

    public long getChangeByFen() {
        return change;
    }

    public void setOrderStatus(int status) {
        this.status = status;
    }

    /** Whether the order carries a discount of any of the given types. */
    public boolean hasDiscount(int... types) {
        // No discount list means no discount of any type.
        if (discountInfos == null) {
            return false;
        }
        // True on the first discount whose type is any of the given types; null entries are
        // skipped, and a call with no types is always false.
        for (OrderDiscount d : discountInfos) {
            for (int t : types) {
                if (d != null && d.type == t) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String yuan(long fen) {
        // Every yuan getter goes through here, so they all share one format.
        return AmountUtil.fenToYuanString(String.valueOf(fen));
    }
}
