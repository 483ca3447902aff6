package com.youzan.cashier.core.logic;

import com.youzan.cashier.core.constants.OrderConstants;
import com.youzan.cashier.core.http.entity.CashierSetting;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.DiscountRule;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.rxbus.event.ScanCouponResult;
import com.youzan.cashier.core.rxbus.event.UseMemberDiscount;
import com.youzan.cashier.core.util.AmountUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out an order's discounts and totals on the cashier home. Each discount belongs to a group
 * (OrderConstants): a new one replaces the one of its group. They apply in order: member card
 * rate, then the cashier's order discount, then the coupon; the cashier's discount is held within
 * the shop's DiscountRule. The rest is wiped to zero as the cashier setting says. Every change
 * reaches the listener: chips added or removed, then onOrderChanged.
 */
public class OrderProcessor {

    /**
     * Each array holds the types that replace one another. put removes every type of its group
     * before adding.
     */
    private static final int[] CARD_GROUP = {OrderConstants.DISCOUNT_MEMBER_CARD};
    private static final int[] ORDER_GROUP = {OrderConstants.DISCOUNT_ORDER_RATE, OrderConstants.DISCOUNT_ORDER_CUT};
    private static final int[] COUPON_GROUP = {OrderConstants.DISCOUNT_COUPON_RATE, OrderConstants.DISCOUNT_COUPON_CUT};

    private final Order order;
    private DiscountRule discountRule;
    private CashierSetting cashierSetting;
    private OnProcessListener listener;
    /**
     * The goods total in fen. recalculate starts from it and copies it into balanceDue.
     */
    private long totalAmount;

    public OrderProcessor(Order order, DiscountRule discountRule) {
        this.order = order;
        this.discountRule = discountRule;
        // A new processor starts with no discounts, whatever the order held before.
        order.discountInfos = new ArrayList<>();
    }

    public void setOnProcessListener(OnProcessListener listener) {
        this.listener = listener;
    }

    public Order getOrder() {
        return order;
    }

    public void setDiscountRule(DiscountRule discountRule) {
        this.discountRule = discountRule;
        recalculate();
    }

    public void setCashierSetting(CashierSetting cashierSetting) {
        this.cashierSetting = cashierSetting;
        recalculate();
    }

    /**
     * Only stores the goods and does not recalculate; the totals follow setTotalAmount.
     */
    public void setProducts(List<SaleItems> products) {
        order.products = products;
    }

    /** The goods total in fen, before discounts. */
    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
        recalculate();
    }

    public void applyOrderDiscount(OrderDiscount discount) {
        if (discount != null) {
            if (discount.title == null) {
                discount.createTitle();
            }
            put(ORDER_GROUP, discount);
        }
    }

    /** Applies the member's chosen card and coupon; a null choice leaves that group as it is. */
    public void applyMemberDiscount(UseMemberDiscount discount) {
        if (discount == null) {
            return;
        }
        MemberPrivateCard card = discount.mSelectMemberCard;
        // A rate of 0 adds nothing, and the card discount already applied stays.
        int rate = cardRate(card);
        if (rate > 0) {
            OrderDiscount d = new OrderDiscount();
            d.type = OrderConstants.DISCOUNT_MEMBER_CARD;
            d.id = String.valueOf(card.card.id);
            d.value = rate;
            // When the card has no name, the title is the rate as text followed by 折.
            d.title = card.card.name != null ? card.card.name : rateTitle(rate);
            put(CARD_GROUP, d);
        }
        if (discount.mSelectMemberCoupon != null) {
            put(COUPON_GROUP, couponDiscount(discount.mSelectMemberCoupon));
        }
        // Set even when neither a card nor a coupon was chosen, so a null mMember clears the
        // member.
        order.localMember = discount.mMember;
    }

    public void applyScanCoupon(ScanCouponResult result) {
        if (result != null && result.coupon != null) {
            put(COUPON_GROUP, couponDiscount(result.coupon));
        }
    }

    /** Drops the member card and coupon discounts and the member. */
    public void clearMemberDiscount() {
        // The non-short-circuit | makes sure both groups are removed and both removal callbacks
        // fire.
        boolean changed = removeTypes(CARD_GROUP) | removeTypes(COUPON_GROUP);
        order.localMember = null;
        if (changed) {
            recalculate();
        }
    }

    public void removeDiscount(int type, String id) {
        for (int i = order.discountInfos.size() - 1; i >= 0; i--) {
            OrderDiscount d = order.discountInfos.get(i);
            // A null id removes every discount of the type. The method recalculates even when
            // nothing matched, and it sends no onCouponTypesRemoved.
            if (d.type == type && (id == null || id.equals(d.id))) {
                order.discountInfos.remove(i);
            }
        }
        recalculate();
    }

    /** Forgets every discount and the goods (a new order). */
    public void reset() {
        order.discountInfos.clear();
        order.localMember = null;
        order.products = null;
        order.productNum = 0;
        totalAmount = 0;
        recalculate();
    }

    /**
     * Order of callbacks: the group's old chip is removed, then onCouponAdded (force is always
     * false here), then the totals through recalculate.
     */
    private void put(int[] group, OrderDiscount discount) {
        removeTypes(group);
        order.discountInfos.add(discount);
        if (listener != null) {
            listener.onCouponAdded(group, discount.type, discount.title, discount.id, false);
        }
        recalculate();
    }

    private boolean removeTypes(int[] types) {
        boolean removed = false;
        // Walks backwards so that removing by index never skips the next entry.
        for (int i = order.discountInfos.size() - 1; i >= 0; i--) {
            for (int type : types) {
                if (order.discountInfos.get(i).type == type) {
                    order.discountInfos.remove(i);
                    removed = true;
                    break;
                }
            }
        }
        if (removed && listener != null) {
            listener.onCouponTypesRemoved(types);
        }
        return removed;
    }

    private void recalculate() {
        // Groups apply in sequence, each to what is left after the one before. Example: a total of
        // 10000 with an order cut of 3000 and maxReduceAmount 2000 leaves 8000. A coupon of 1000
        // with condition 9000 then takes nothing, because 8000 < 9000.
        long left = totalAmount;
        left = applyGroup(CARD_GROUP, left);
        left = applyGroup(ORDER_GROUP, left);
        left = applyGroup(COUPON_GROUP, left);
        // discountOf never takes more than is left, so only a negative totalAmount reaches this
        // floor.
        long payment = Math.max(0, left);
        long rounded = payment;
        if (cashierSetting != null && cashierSetting.toZero != null && cashierSetting.toZero.open) {
            rounded = AmountUtil.roundAmount(payment, cashierSetting.toZero.value);
        }
        order.balanceDue = totalAmount;
        order.payment = payment;
        order.roundedTo = rounded;
        // Includes the wipe to zero, so discount and roundedTo always add up to totalAmount.
        order.discount = totalAmount - rounded;
        if (listener != null) {
            // The boolean that onAmountChanged returns is not used.
            listener.onAmountChanged(rounded);
            listener.onOrderChanged();
        }
    }

    private long applyGroup(int[] group, long amount) {
        for (OrderDiscount d : order.discountInfos) {
            for (int type : group) {
                if (d.type == type) {
                    // Only the first discount of the group in the list counts. put keeps at most
                    // one per group.
                    return amount - discountOf(d, amount);
                }
            }
        }
        return amount;
    }

    /** What the discount takes off the amount, in fen. */
    private long discountOf(OrderDiscount d, long amount) {
        // condition is compared with the amount still left at this step, not with the goods total.
        if (amount < d.condition) {
            return 0;
        }
        boolean byRate = d.type == OrderConstants.DISCOUNT_MEMBER_CARD || d.type == OrderConstants.DISCOUNT_ORDER_RATE
                || d.type == OrderConstants.DISCOUNT_COUPON_RATE;
        long off;
        if (byRate) {
            int rate = d.value;
            // A cashier rate below the rule's minDiscount is raised to it: with minDiscount 80, a
            // rate of 70 is taken as 80. A minDiscount of 0 means no limit.
            if (d.type == OrderConstants.DISCOUNT_ORDER_RATE && discountRule != null && discountRule.minDiscount > 0) {
                rate = Math.max(rate, discountRule.minDiscount);
            }
            off = amount - AmountUtil.applyPercentDiscount(100 - rate, amount);
        } else {
            off = d.value;
            // maxReduceAmount caps the cashier's cut; 0 means no cap.
            if (d.type == OrderConstants.DISCOUNT_ORDER_CUT && discountRule != null && discountRule.maxReduceAmount > 0) {
                off = Math.min(off, discountRule.maxReduceAmount);
            }
        }
        // Clamped to the range 0 to amount, so a later group never starts below zero.
        return Math.max(0, Math.min(off, amount));
    }

    private static OrderDiscount couponDiscount(CouponListEntity coupon) {
        OrderDiscount d = new OrderDiscount();
        // Every coupon, whether scanned or a member's, is taken as a cut: its value is fen off,
        // not a rate.
        d.type = OrderConstants.DISCOUNT_COUPON_CUT;
        d.id = String.valueOf(coupon.id);
        d.value = (int) coupon.value;
        d.condition = coupon.condition;
        d.title = coupon.name;
        return d;
    }

    /** The card's discount rate in tenths (85 is 8.5折), or 0 when it gives none. */
    private static int cardRate(MemberPrivateCard card) {
        if (card == null || card.card == null || card.card.rights == null) {
            return 0;
        }
        // The first right with a positive discount gives the rate; any later ones are ignored.
        for (MemberCardAddEntity.RightsBean right : card.card.rights) {
            if (right.rightsValue != null && right.rightsValue.discount != null
                    && right.rightsValue.discount.discount > 0) {
                return right.rightsValue.discount.discount;
            }
        }
        return 0;
    }

    private static String rateTitle(int rate) {
        return com.youzan.cashier.base.utils.StringUtil.formatRate(rate) + "折";
    }

    /** What the order screen hears. */
    public interface OnProcessListener {
        /** The amount to pay changed; returns whether the change was taken. */
        boolean onAmountChanged(long amount);

        /** Chips of these discount types are gone. */
        void onCouponTypesRemoved(int[] couponTypes);

        /** A discount chip is added, replacing any of the interceptor types. */
        void onCouponAdded(int[] interceptors, int couponType, String couponName, String couponId, boolean force);

        /** Totals or discounts changed. */
        void onOrderChanged();

        /** Lifecycle steps of the listening view, for listeners that track them. */
        default void onCreate() {
        }

        /**
         * OrderProcessor never calls these lifecycle defaults itself.
         */
        default void onViewStart() {
        }

        default void onViewPause() {
        }

        default void onViewStop() {
        }
    }
}
