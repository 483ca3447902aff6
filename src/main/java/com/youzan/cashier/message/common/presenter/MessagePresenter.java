/*
 * Pages through the messages, with page holding the number of the last page that loaded.
 * loadMessages starts over at page 1 and loadMoreMessages asks for the next page. fetchPage makes
 * the request, converts each item to a Message row and writes the rows to the table before the
 * view sees them, so the view and the table hold the same rows. Results reach the view only while
 * one is attached. detachView drops pending requests and the view, and all requests share one
 * subscription container.
 */
package com.youzan.cashier.message.common.presenter;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.MessageListItem;
import com.youzan.cashier.core.http.entity.converter.MessageListItem2Message;
import com.youzan.cashier.core.provider.table.Message;
import com.youzan.cashier.core.provider.table.MessageDao;
import com.youzan.cashier.message.common.presenter.interfaces.IMessageContract;
import com.youzan.cashier.message.common.service.MessageService;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the shop's messages page by page and keeps them in the local message table, whose unread
 * rows the cashier home counts; marking read goes to the server and then to that table.
 */
public class MessagePresenter implements IMessageContract.IMessagePresenter {

    /**
     * Also used to decide whether more pages exist: a full page of 20 means another may follow.
     */
    private static final int PAGE_SIZE = 20;

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private IMessageContract.IMessageView<List<Message>> view;
    /**
     * Set only when a load succeeds, so after a failed loadMoreMessages the next call asks for the
     * same page again.
     */
    private int page;

    @SuppressWarnings("unchecked")
    @Override
    public void setView(IMessageContract.IMessageView view) {
        this.view = view;
    }

    @Override
    public void loadMessages() {
        load(1);
    }

    @Override
    public void loadMoreMessages() {
        load(page + 1);
    }

    /** Requests a page of messages and keeps them in the local message table (the cashier home loads the first). */
    public static Observable<List<Message>> fetchPage(int pageNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", pageNo);
        map.put("pageSize", PAGE_SIZE);
        // The whole payload travels as one JSON string holding page and pageSize.
        return service().getMessages(JsonUtil.toJson(map))
                .compose(new NetTransformer<List<MessageListItem>>())
                .map(new Func1<List<MessageListItem>, List<Message>>() {
                    @Override
                    public List<Message> call(List<MessageListItem> items) {
                        List<Message> messages = new ArrayList<>();
                        MessageListItem2Message converter = new MessageListItem2Message();
                        for (MessageListItem item : items) {
                            messages.add(converter.convert(item));
                        }
                        // insertOrReplace overwrites rows that have the same key, so fetching a
                        // page again updates rows instead of duplicating them, and all of it
                        // happens in one transaction.
                        dao().insertOrReplaceInTx(messages);
                        return messages;
                    }
                });
    }

    private void load(final int pageNo) {
        // Page 1 counts as a refresh: the view replaces its list, and a failure shows the error
        // state. Later pages are added to the list, and their failures show no error.
        final boolean refresh = pageNo == 1;
        subscriptions.add(fetchPage(pageNo)
                .subscribe(new NetSilentSubscriber<List<Message>>() {
                    @Override
                    public void onNext(List<Message> messages) {
                        page = pageNo;
                        if (view != null) {
                            view.showMessages(messages, refresh);
                            // A short page ends paging, so 7 messages means there are no more.
                            // Exactly 20 reports more, even if the next page then comes back
                            // empty.
                            view.setHasMore(messages.size() >= PAGE_SIZE);
                            view.onLoadFinished(refresh);
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        super.onError(e);
                        if (view != null) {
                            // onLoadFinished is called on failure as well, so the view learns that
                            // the load ended either way.
                            view.onLoadFinished(refresh);
                            if (refresh) {
                                view.showError();
                            }
                        }
                    }
                }));
    }

    @Override
    public void markMessagesRead(final List<String> msgIds, final int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("ids", msgIds);
        subscriptions.add(service().markRead(JsonUtil.toJson(map))
                .compose(new NetTransformer<Boolean>())
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean done) {
                        // This runs only after the server call succeeds, and the rows are updated
                        // before the view is told.
                        for (String id : msgIds) {
                            // Ids arrive as strings and are parsed to the table's long key. An id
                            // with no row in the table is skipped.
                            Message row = dao().load(Long.valueOf(id));
                            if (row != null) {
                                row.setReadState(1);
                                dao().update(row);
                            }
                        }
                        return done;
                    }
                })
                .subscribe(new NetSilentSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean done) {
                        if (view != null) {
                            // position goes back unchanged alongside the ids, so the view can tie
                            // the result to the row it came from.
                            view.onMarkReadSuccess(msgIds, position);
                        }
                    }

                    @Override
                    public void onError(NetException e) {
                        super.onError(e);
                        if (view != null) {
                            view.onMarkReadFailed();
                        }
                    }
                }));
    }

    @Override
    public void detachView() {
        // clear, unlike unsubscribe, keeps the container usable, so the presenter can work again
        // after a new setView.
        subscriptions.clear();
        view = null;
    }

    private static MessageService service() {
        return NetSZServiceFactory.create(MessageService.class);
    }

    private static MessageDao dao() {
        // The DAO comes from the application's session, so the static fetchPage works without a
        // presenter instance.
        return BaseApplication.getInstance().getSession().getMessageDao();
    }
}
