package com.youzan.cashier.core.pay;

import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.oem.wangpos.WangPosCashier;

/**
 * The card-payment channel of a POS terminal: bank-card payment is offered while a WangPos card
 * terminal is the device's current cashier.
 */
public class PosPayManager {

    /**
     * Only the static check is used; there are no instances.
     */
    private PosPayManager() {
    }

    public static boolean isPosPayEnabled() {
        // Decided afresh on each call from the current cashier. Any other cashier, or none, gives
        // false.
        return DeviceManager.getInstance().getCashier() instanceof WangPosCashier;
    }
}
