package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.provider.sync.SyncService;
import com.youzan.cashier.core.provider.table.ServiceSubscription;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

/** The shop's service subscriptions: fetched online and kept, one row per type, for offline use. */
public final class SubscriptionCache {

    private SubscriptionCache() {
    }

    /** Fetches subscription type from the server and stores it before emitting it. */
    public static Observable<ServiceSubscription> fetchSubscription(final int type) {
        // The request body is JSON built by hand; type 3 gives {"type":3}.
        return SyncService.Api.get().getSubscription("{\"type\":" + type + "}")
                .map(new Func1<ServiceSubscription, ServiceSubscription>() {
                    @Override
                    public ServiceSubscription call(ServiceSubscription subscription) {
                        // Stored keyed by type, so a new fetch replaces the row of that type.
                        if (subscription != null) {
                            Cache.session().getServiceSubscriptionDao().insertOrReplace(subscription.keyedByType());
                        }
                        // A null answer is emitted as is and leaves the stored row untouched.
                        return subscription;
                    }
                });
    }

    /** The stored subscription of this type, or null when none was fetched yet. */
    public static Observable<ServiceSubscription> getCachedSubscription(final int type) {
        return Observable.fromCallable(new Callable<ServiceSubscription>() {
            @Override
            public ServiceSubscription call() {
                // The type is the row key, widened to long, matching the keyedByType row written
                // by fetchSubscription.
                return Cache.session().getServiceSubscriptionDao().load((long) type);
            }
        });
    }
}
