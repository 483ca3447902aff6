package com.youzan.cashier.core.provider.table;

/** A paid service the shop subscribes to (type 2: subscribe service, 3: prepay), valid to endTime. */
public class ServiceSubscription {
    Long id;
    int type;
    Long endTime;

    public int getType() {
        return type;
    }

    public boolean isExpired() {
        // A missing end time counts as expired, and so does an end time equal to the current
        // millisecond.
        return endTime == null || endTime <= System.currentTimeMillis();
    }

    /** Stored rows are keyed by their type. */
    public ServiceSubscription keyedByType() {
        id = (long) type;
        return this;
    }

    public boolean isValid() {
        return !isExpired();
    }
}
