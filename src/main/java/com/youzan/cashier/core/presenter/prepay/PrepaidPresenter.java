/*
 * Creates an unpaid recharge order from the prepay rule the cashier tapped. selectPrepaid turns
 * the tapped position into a rule through the list PrepayListPresenter last stored, and asks
 * PrepayTask for the recharge. It then reports either the order info or a failure message to the
 * attached view. A list that was never loaded, or was cleared, resolves every position to null, so
 * loadPrepayList must have run first.
 */
package com.youzan.cashier.core.presenter.prepay;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.PrepaySku;
import com.youzan.cashier.core.http.entity.RechargeOrderInfo;
import com.youzan.cashier.core.http.task.PrepayTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

/**
 * Turns the prepay rule the cashier picked into an unpaid recharge order for the member.
 */
public class PrepaidPresenter implements IPresenter<PrepaidPresenter.IPrepaidView> {

    /**
     * onPrepaidFailed has an empty default, so a view that does not react to failures need not
     * implement it.
     */
    public interface IPrepaidView extends IView {
        void onPrepaidSelected(RechargeOrderInfo orderInfo);

        default void onPrepaidFailed(String message) {
        }
    }

    private final PrepayTask task = new PrepayTask();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private IPrepaidView view;

    @Override
    public void setView(IPrepaidView view) {
        this.view = view;
    }

    /** memberId: the member recharged; position: the rule's place in the list PrepayListPresenter showed. */
    public void selectPrepaid(String memberId, int position) {
        PrepaySku sku = PrepayListPresenter.shownAt(position);
        // shownAt gives null for an out-of-range position, for example position 3 when three rules
        // (0 to 2) are shown. A rule without an id cannot be sent either. Both cases report a null
        // message and make no request.
        if (sku == null || sku.id == null) {
            if (view != null) {
                view.onPrepaidFailed(null);
            }
            return;
        }
        subscriptions.add(task.createRecharge(memberId, sku.id).subscribe(new NetSilentSubscriber<RechargeOrderInfo>() {
            @Override
            public void onNext(RechargeOrderInfo info) {
                if (view != null) {
                    view.onPrepaidSelected(info);
                }
            }

            @Override
            public void onError(NetException e) {
                // The base subscriber's own error handling runs before the view hears of the
                // failure.
                super.onError(e);
                if (view != null) {
                    view.onPrepaidFailed(e.getMessage());
                }
            }
        }));
    }

    @Override
    public void unsubscribe() {
        // clear (rather than unsubscribe) stops pending requests but leaves the composite usable,
        // so later selectPrepaid calls still work.
        subscriptions.clear();
    }
}
