package com.youzan.cashier.core.constants;

/** Values for items put on an order by hand. */
public final class PlaceOrderConstrants {

    /** Specifications of an item without SKU: an empty JSON array. */
    public static final String DEFAULT_SPECIFICATIONS = "[]";

    /**
     * Holds constants only; never instantiated.
     */
    private PlaceOrderConstrants() {
    }
}
