package com.youzan.cashier.core.pay;

/**
 * The card-payment channel of a POS terminal. It is a device that this build has no driver for,
 * so the channel is never available and bank-card payment through it is not offered.
 */
public class PosPayManager {

    private PosPayManager() {
    }

    public static boolean isPosPayEnabled() {
        return false;
    }
}
