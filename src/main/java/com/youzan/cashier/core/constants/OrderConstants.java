package com.youzan.cashier.core.constants;

/**
 * Order discount types. A discount replaces the others of its group: the member card (11), the
 * cashier's order discount by rate or cut (21, 22), and one coupon by rate or cut (31, 32).
 */
public final class OrderConstants {

    public static final int DISCOUNT_MEMBER_CARD = 11;
    public static final int DISCOUNT_ORDER_RATE = 21;
    public static final int DISCOUNT_ORDER_CUT = 22;
    public static final int DISCOUNT_COUPON_RATE = 31;
    public static final int DISCOUNT_COUPON_CUT = 32;

    /**
     * Every discount type. A new type belongs here, and also in OFFLINE_IGNORE_DISCOUNT if only
     * the server settles it.
     */
    public static final int[] ALL_DISCOUNT_TYPES = {DISCOUNT_MEMBER_CARD, DISCOUNT_ORDER_RATE,
            DISCOUNT_ORDER_CUT, DISCOUNT_COUPON_RATE, DISCOUNT_COUPON_CUT};

    /** Discounts only the server can settle (member card and coupons): such orders go online. */
    public static final int[] OFFLINE_IGNORE_DISCOUNT = {DISCOUNT_MEMBER_CARD, DISCOUNT_COUPON_RATE,
            DISCOUNT_COUPON_CUT};

    private OrderConstants() {
    }
}
