package com.youzan.cashier.core.http.subscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/** Subscriptions of a screen; clear() unsubscribes them all and the list takes new ones after. */
public class SubscriptionList {

    private final List<Subscription> subscriptions = new ArrayList<>();

    public synchronized void add(Subscription subscription) {
        // Null and already finished subscriptions are not kept. They would only lengthen the list
        // clear() walks.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscriptions.add(subscription);
        }
    }

    public void clear() {
        List<Subscription> old;
        synchronized (this) {
            // The list is copied and emptied under the lock. Unsubscribing then runs outside it,
            // so add() is never held up by it.
            old = new ArrayList<>(subscriptions);
            subscriptions.clear();
        }
        for (Subscription s : old) {
            s.unsubscribe();
        }
    }
}
