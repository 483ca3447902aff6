package com.youzan.cashier.core.http.entity.request;

import com.youzan.cashier.core.http.entity.JsonParcelable;
import com.youzan.cashier.core.provider.table.Product;
import com.youzan.cashier.core.provider.table.SKU;
import com.youzan.cashier.core.provider.table.TimeLimitedDiscount;
import com.youzan.cashier.core.util.AmountUtil;

import java.math.BigDecimal;

/**
 * One line of an order. amount is the quantity in thousandths (1000 is one piece, or one unit of
 * weight for weighed goods); prices are in fen. The select and max fields hold what a refund takes
 * back.
 */
public class SaleItems extends JsonParcelable {
    public static final android.os.Parcelable.Creator<SaleItems> CREATOR = creator(SaleItems.class);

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
    /**
     * Thousandths of a piece or a weight unit: 2500 is 2.5 units, 500 is half a unit.
     */
    public int amount;
    public int casePrice;
    public int originalPrice;
    public int selectNum;
    public int maxNum;
    public long selectAmount;
    public long maxAmount;
    public String totalPriceString;
    /** The time-limited discount the price was taken from, or null. */
    public TimeLimitedDiscount tld;

    public boolean isWeighType() {
        return productType == WEIGH_TYPE;
    }

    /** Quantity times price, in fen, unrounded; with quota type 2, units above the quota at the original price. */
    public BigDecimal getTotalPrice() {
        // isExceedQuota() is checked first, so tld is non-null here. With any other quota type,
        // the whole amount is charged at casePrice.
        if (isExceedQuota() && tld.getQuotaType() != null && tld.getQuotaType() == 2) {
            // The quota is in pieces, so it is scaled to thousandths to match amount. With quota
            // 2, amount 3500, casePrice 800 and originalPrice 1000: (2000*800 + 1500*1000)/1000 =
            // 3100 fen.
            int quota = tld.getQuota() * 1000;
            return new BigDecimal(quota).multiply(new BigDecimal(casePrice))
                    .add(new BigDecimal(amount - quota).multiply(new BigDecimal(originalPrice))).divide(new BigDecimal(1000));
        }
        // Dividing by 1000 always ends in a finite decimal, so divide without a rounding mode
        // cannot throw; another divisor could.
        return new BigDecimal(amount).multiply(new BigDecimal(casePrice)).divide(new BigDecimal(1000));
    }

    /** The total in yuan text, rounded half up to whole fen. */
    public String getTotalPriceString() {
        // 1234.5 fen rounds to 1235 before it is turned into yuan text.
        return AmountUtil.fenToYuanString(getTotalPrice().setScale(0, BigDecimal.ROUND_HALF_UP).toString());
    }

    /** An order line for amount (thousandths) of the SKU; null when its product is gone. */
    public static SaleItems from(SKU sku, int amount) {
        Product product = sku == null ? null : sku.getProduct();
        if (product == null) {
            return null;
        }
        SaleItems item = new SaleItems();
        item.productSkuId = String.valueOf(sku.getId());
        item.productName = product.getName();
        item.skuNo = sku.getSkuNo();
        item.specifications = sku.getSpecifications();
        item.imgUrl = product.getImageUrl();
        item.unit = product.getUnit();
        // A missing type counts as 0, which is never the weighed type.
        item.productType = product.getType() == null ? 0 : product.getType();
        item.amount = amount;
        item.originalPrice = (int) sku.getPrice();
        TimeLimitedDiscount discount = product.getTimeLimitedDiscount();
        // An inactive discount is dropped: tld stays null and casePrice equals originalPrice, so
        // hasActivity() and isExceedQuota() are false.
        if (discount != null && discount.isActive()) {
            item.tld = discount;
            item.tag = discount.getTag();
            item.casePrice = (int) discount.getDiscountedPrice(sku);
        } else {
            item.casePrice = item.originalPrice;
        }
        return item;
    }

    public boolean hasActivity() {
        // A discount that leaves the price unchanged does not count as an activity.
        return tld != null && casePrice != originalPrice;
    }

    /** Whether the amount has reached the discount's purchase quota (pieces). */
    public boolean isExceedQuota() {
        // "Reached" uses >=: with quota 2, amount 2000 already counts. A null or 0 quota means no
        // limit.
        return tld != null && tld.getQuota() != null && tld.getQuota() > 0
                && amount >= tld.getQuota() * 1000;
    }

    /** The specification values joined with separator, or null when there are none. */
    public String getSpecifications(String separator) {
        // A throwaway SKU is built only to reuse its parsing of the specification JSON.
        SKU sku = new SKU();
        sku.setSpecifications(specifications);
        return sku.getSpecifications(separator);
    }

    /** Quantity times the original price, in yuan text rounded half up to whole fen. */
    public String getOriginalTotalPriceString() {
        // Ignores the discount and the quota; this is the undiscounted total.
        BigDecimal total = new BigDecimal(amount).multiply(new BigDecimal(originalPrice)).divide(new BigDecimal(1000));
        return AmountUtil.fenToYuanString(total.setScale(0, BigDecimal.ROUND_HALF_UP).toString());
    }
}
