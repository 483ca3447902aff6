/*
 * Loads marketing notice records page by page for one kind, chosen by memberCardMode, and reports
 * them to an INoticeListView. start subscribes once to NoticeSent events on RxBus and loads page
 * 1. Each event, each successful stopNotice and each refresh reload page 1, while loadMore asks
 * for the page after the last one loaded. Only one page request is live at a time, and page moves
 * only when a response arrives. detach clears every subscription, so a later start subscribes
 * again.
 */
package com.youzan.cashier.marketing.common.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.MarketingNoticeRecord;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.marketing.common.service.MarketingTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The notices sent of one kind (member card or coupon), page by page; a notice sent meanwhile
 * reloads the list. Stopping a waiting notice reloads it too.
 */
public class NoticeListPresenter implements IPresenter<NoticeListPresenter.INoticeListView> {

    /**
     * The page size sent with each request; a page this full is read as a sign that more may
     * follow.
     */
    private static final int PAGE_SIZE = 20;

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final MarketingTask task = new MarketingTask();
    private INoticeListView view;
    /**
     * Chooses the type code sent with each request: 10 when true, 20 when false.
     */
    private boolean memberCardMode;
    /**
     * The last page loaded; it starts at 1, so loadMore before any response asks for page 2.
     */
    private int page = 1;
    /**
     * The current page request, replaced by each load.
     */
    private Subscription loading;
    /**
     * The bus subscription; null means start must subscribe again.
     */
    private Subscription sentEvents;

    public NoticeListPresenter(boolean memberCardMode) {
        this.memberCardMode = memberCardMode;
    }

    /**
     * Takes effect on the next load; the list is not reloaded here.
     */
    public void setMemberCardMode(boolean memberCardMode) {
        this.memberCardMode = memberCardMode;
    }

    @Override
    public void attachView(@NonNull INoticeListView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        // Clearing unsubscribes everything, the bus included, and resetting sentEvents lets start
        // subscribe anew.
        subscriptions.clear();
        sentEvents = null;
    }

    @Override
    public void start() {
        // Guards against a second bus subscription when start is called again while still
        // attached.
        if (sentEvents == null) {
            sentEvents = RxBus.getInstance().observeEvent(SendNoticePresenter.NoticeSent.class)
                    .subscribe(new Action1<SendNoticePresenter.NoticeSent>() {
                        @Override
                        public void call(SendNoticePresenter.NoticeSent event) {
                            refresh();
                        }
                    });
            subscriptions.add(sentEvents);
        }
        refresh();
    }

    public void refresh() {
        load(1);
    }

    public void loadMore() {
        load(page + 1);
    }

    private void load(final int wanted) {
        if (loading != null) {
            // Removing from a CompositeSubscription also unsubscribes, so a late response for an
            // older page cannot overwrite a newer one.
            subscriptions.remove(loading);
        }
        // The view must already be attached; load is only safe after attachView.
        view.onLoadingStateChanged(true);
        loading = task.getNotices(memberCardMode ? 10 : 20, wanted, PAGE_SIZE)
                .subscribe(new NetSilentSubscriber<SimpleListResponse<MarketingNoticeRecord>>() {
                    @Override
                    public void onNext(SimpleListResponse<MarketingNoticeRecord> response) {
                        // A null response or a null list counts as an empty page.
                        List<MarketingNoticeRecord> list = response == null || response.list == null
                                ? new ArrayList<MarketingNoticeRecord>() : response.list;
                        // page moves only on success, so a failed loadMore leaves it unchanged and
                        // the next try asks for the same page.
                        page = wanted;
                        view.onLoadingStateChanged(false);
                        view.onRecordsLoaded(wanted, list);
                        // For example, 20 records give true and 7 give false; a full last page
                        // still offers one more load, and the empty page that follows turns it
                        // off.
                        view.onLoadMoreState(list.size() >= PAGE_SIZE);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        // page is left unchanged on a network error.
                        view.onLoadingStateChanged(false);
                        view.showNetError();
                    }
                });
        subscriptions.add(loading);
    }

    /**
     * Runs alongside page loads rather than replacing them, and on success page 1 is reloaded.
     */
    public void stopNotice(long recordId) {
        subscriptions.add(task.stopNotice(recordId)
                .subscribe(new NetProgressSubscriber<MarketingNoticeRecord>(view.getContext()) {
                    @Override
                    public void onNext(MarketingNoticeRecord record) {
                        refresh();
                    }
                }));
    }

    /**
     * loadMoreRecords, refreshRecords, onResetRequested and setLoadMoreEnabled are not called by
     * this presenter.
     */
    public interface INoticeListView extends IView {
        void onLoadingStateChanged(boolean isLoading);

        void showNetError();

        /** A page of records; page 1 replaces the list. */
        void onRecordsLoaded(int page, List<MarketingNoticeRecord> records);

        void loadMoreRecords();

        void refreshRecords();

        /** Whether another page may follow the one just loaded. */
        void onLoadMoreState(boolean canLoadMore);

        /** New arguments for the list ("RESET_ALL_VIEW": read them all again). */
        void onResetRequested(Bundle bundle);

        void setLoadMoreEnabled(boolean enabled);
    }
}
