package com.youzan.cashier.core.http.entity;

import java.util.List;

/** The cashier's settings: settlement ways, order discounts and wiping the change to zero. */
public class CashierSetting {
    /**
     * Any section is null when the reply omits it.
     */
    public Settlement settlement;
    public Discount discount;
    public ToZero toZero;

    public static class Settlement {
        public List<SettlementType> value;
    }

    /** Discount choices offered at checkout: rates (rebate) and amounts taken off (reduce). */
    public static class Discount {
        public boolean open;
        public Values rebate;
        public Values reduce;
    }

    public static class Values {
        public List<Integer> value;
    }

    /** value 1: wipe the fen, 2: wipe the jiao, 3: round. */
    public static class ToZero {
        public boolean open;
        /**
         * A missing value parses as 0, which matches none of the three modes.
         */
        public int value;
    }
}
