package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

import java.util.List;

/** The result of a refund, as the refund screens show it. Amounts in fen, times in milliseconds. */
public class ReturnCashEntity extends JsonParcelable {
    /**
     * Android looks this field up by name when unparcelling; it must stay public and static.
     */
    public static final Parcelable.Creator<ReturnCashEntity> CREATOR = creator(ReturnCashEntity.class);

    public ReturnInfoVOEntity returnInfoVO;
    public PayInfoVOEntity payInfoVO;
    public SaleOrderVOEntity saleOrderVO;
    public MemberVOEntity memberVO;

    public static class ReturnInfoVOEntity {
        public String refundNo;
        /**
         * refundAmount, returnAmount and deductedAmount are all in fen, as the server computes
         * them.
         */
        public long refundAmount;
        public long returnAmount;
        public long deductedAmount;
        /** 1 in cash (fast refund), 2 back the way it was paid. */
        public int refundType;
        public int returnType;
        public String reason;
        public String cashierName;
        public String operatorName;
        /**
         * Milliseconds held as text, as the server sends them.
         */
        public String createTime;
        public String returnTime;
        public int productNum;
        public int itemTypeNum;
        public List<ReturnItemsEntity> returnItems;

        public static class ReturnItemsEntity {
            public String productName;
            public String name;
            public String skuNo;
            public String specifications;
            public String unit;
            /** Quantity in thousandths. */
            public long amount;
            public long casePrice;
            public long price;
            public long refundAmount;
        }
    }

    public static class PayInfoVOEntity {
        /** 11: the money is still on its way back. */
        public int payStatus;
        public String payWayName;
        public long noRefundAmount;
        public String refundingTitle;
    }

    public static class SaleOrderVOEntity {
        public String orderNo;
    }

    public static class MemberVOEntity {
        public String cardNo;
        public String name;
        /**
         * Points come as text here, while ReturnOrder.MemberInfo holds them as numbers.
         */
        public String returnPoints;
        public String totalPoints;
    }
}
