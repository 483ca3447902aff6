/*
 * Saves one notice through MarketingTask. On success it turns the view's sending state off, posts
 * a NoticeSent carrying the saved record on RxBus and then tells the view; NoticeListPresenter
 * listens for that event to reload its list. On failure only the sending state is reset before the
 * subscriber's own error handling runs. detach cancels a pending save.
 */
package com.youzan.cashier.marketing.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.MarketingNoticeRecord;
import com.youzan.cashier.core.http.entity.request.MarketingNoticeSaveRequest;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.marketing.common.service.MarketingTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

/** Sends a notice; on success the view is told and a NoticeSent event goes on the bus. */
public class SendNoticePresenter implements IPresenter<SendNoticePresenter.ISendNoticeView> {

    /**
     * Holds pending saves so detach can cancel them.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final MarketingTask task = new MarketingTask();
    private ISendNoticeView view;

    @Override
    public void attachView(@NonNull ISendNoticeView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        subscriptions.clear();
    }

    public void sendNotice(MarketingNoticeSaveRequest request) {
        // attachView must come first; the view also supplies the context for the progress
        // subscriber.
        view.onSendingChanged(true);
        subscriptions.add(task.saveNotice(request)
                .subscribe(new NetProgressSubscriber<MarketingNoticeRecord>(view.getContext()) {
                    @Override
                    public void onNext(MarketingNoticeRecord record) {
                        view.onSendingChanged(false);
                        // Posted before onNoticeSent, so listeners are triggered before the view
                        // reacts to the success.
                        RxBus.getInstance().post(new NoticeSent(record));
                        view.onNoticeSent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Resets the sending state first, then super keeps the subscriber's
                        // default error handling.
                        view.onSendingChanged(false);
                        super.onError(e);
                    }
                }));
    }

    /** A notice was saved; the notice list and the target counts load again. */
    public static class NoticeSent {
        /**
         * The record exactly as the save call returned it.
         */
        public final MarketingNoticeRecord record;

        public NoticeSent(MarketingNoticeRecord record) {
            this.record = record;
        }
    }

    public interface ISendNoticeView extends IView {
        /** Sending started (true) or ended (false). */
        void onSendingChanged(boolean loading);

        void onNoticeSent();
    }
}
