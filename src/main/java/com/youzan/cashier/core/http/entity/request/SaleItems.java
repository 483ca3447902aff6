package com.youzan.cashier.core.http.entity.request;

import com.youzan.cashier.core.util.AmountUtil;

import java.math.BigDecimal;

/**
 * One line of an order. amount is the quantity in thousandths (1000 is one piece, or one unit of
 * weight for weighed goods); prices are in fen. The select and max fields hold what a refund takes
 * back.
 */
public class SaleItems {
    /** productType of goods sold by weight. */
    private static final int WEIGH_TYPE = 10;

    public String productSkuId;
    public String productName;
    public String skuNo;
    /** JSON array of the SKU's specifications. */
    public String specifications;
    public String imgUrl;
    public String unit;
    public String tag;
    public int productType;
    public int amount;
    public int casePrice;
    public int originalPrice;
    public int selectNum;
    public int maxNum;
    public long selectAmount;
    public long maxAmount;
    public String totalPriceString;

    public boolean isWeighType() {
        return productType == WEIGH_TYPE;
    }

    /** Quantity times price, in fen, unrounded. */
    public BigDecimal getTotalPrice() {
        return new BigDecimal(amount).multiply(new BigDecimal(casePrice)).divide(new BigDecimal(1000));
    }

    /** The total in yuan text, rounded half up to whole fen. */
    public String getTotalPriceString() {
        return AmountUtil.fenToYuanString(getTotalPrice().setScale(0, BigDecimal.ROUND_HALF_UP).toString());
    }
}
