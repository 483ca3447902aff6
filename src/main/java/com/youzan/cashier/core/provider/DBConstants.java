package com.youzan.cashier.core.provider;

/** Name of the local database and the RxBus intent actions sent when its data changes. */
public final class DBConstants {
    /**
     * The actions below are posted as Intents on RxBus, not as Android broadcasts, so listeners
     * subscribe to RxBus.
     */
    public static final String DB_NAME = "cashier.db";

    /** Categories were saved, deleted or synced. */
    public static final String ACTION_CATEGORY_CHANGED = "com.youzan.cashier.provider.CATEGORY_CHANGED";
    /** A product sync finished: products, SKUs or discounts may have changed. */
    public static final String PRODUCT_ACTION = "com.youzan.cashier.provider.PRODUCT_CHANGED";
    /** SKUs changed (prices may differ): open orders refresh their items. */
    public static final String ACTION_SKU_CHANGED = "com.youzan.cashier.provider.SKU_CHANGED";
    /** An order was paid (posted by the payment screens). */
    public static final String ACTION_ORDER_CHANGED = "com.youzan.cashier.provider.ORDER_CHANGED";
    /** The local (offline) orders changed: one was saved or uploaded. */
    public static final String ACTION_LOCAL_ORDER_CHANGED = "com.youzan.cashier.provider.LOCAL_ORDER_CHANGED";

    private DBConstants() {
    }
}
