/*
 * Fetches the shop's prepay rules through PrepayTask and shows them. Each loaded list is also
 * copied into a static list shared by every instance. PrepaidPresenter reads that list through
 * shownAt, so the order the view displays is exactly what a tapped position maps to. Every read,
 * refill and clear of the shared list locks on the list itself.
 */
package com.youzan.cashier.core.presenter.prepay;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.PrepaySku;
import com.youzan.cashier.core.http.task.PrepayTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * Loads the shop's prepay rules. The list last shown is kept, so that PrepaidPresenter can take a
 * rule by the position the cashier tapped.
 */
public class PrepayListPresenter implements IPresenter<PrepayListPresenter.PrepayListView> {

    public interface PrepayListView extends IView {
        void showPrepayList(List<PrepaySku> list);

        default void onPrepayListFailed() {
        }
    }

    /**
     * Static so that another presenter can find a rule by position. It holds the last loaded list
     * until the next successful load or clearPrepayList.
     */
    private static final List<PrepaySku> SHOWN = new ArrayList<>();

    private final PrepayTask task = new PrepayTask();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private PrepayListView view;

    @Override
    public void setView(PrepayListView view) {
        this.view = view;
    }

    /** The rule shown at position, or null. */
    static PrepaySku shownAt(int position) {
        synchronized (SHOWN) {
            // With 4 rules, positions 0 to 3 return a rule, while -1 or 4 return null instead of
            // throwing.
            return position >= 0 && position < SHOWN.size() ? SHOWN.get(position) : null;
        }
    }

    public void loadPrepayList() {
        subscriptions.add(task.getPrepayRules().subscribe(new NetSilentSubscriber<List<PrepaySku>>() {
            @Override
            public void onNext(List<PrepaySku> list) {
                // Clearing and refilling under one lock means shownAt sees either the old list or
                // the new one, never a mix. A null answer leaves the store empty.
                synchronized (SHOWN) {
                    SHOWN.clear();
                    if (list != null) {
                        SHOWN.addAll(list);
                    }
                }
                if (view != null) {
                    // A null answer is shown as an empty list, matching what was stored.
                    view.showPrepayList(list == null ? new ArrayList<PrepaySku>() : list);
                }
            }

            @Override
            public void onError(NetException e) {
                super.onError(e);
                if (view != null) {
                    // A failed load leaves the previously stored list untouched, so earlier
                    // positions still resolve.
                    view.onPrepayListFailed();
                }
            }
        }));
    }

    public void clearPrepayList() {
        // Empties the store and the view together, so every later position lookup returns null.
        synchronized (SHOWN) {
            SHOWN.clear();
        }
        if (view != null) {
            view.showPrepayList(new ArrayList<PrepaySku>());
        }
    }

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }
}
