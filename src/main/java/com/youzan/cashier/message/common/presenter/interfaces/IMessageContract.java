/*
 * Pairs the message list view with its presenter: the presenter loads pages and marks messages
 * read, and the view hears each outcome, with isRefreshOp telling whether a load started over at
 * the first page.
 */
package com.youzan.cashier.message.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

import java.util.List;

/** The shop's messages: pages of them, and marking them read. */
public interface IMessageContract {

    interface IMessageView<T> extends IView {
        void showMessages(T messages, boolean isRefreshOp);

        void setHasMore(boolean hasMore);

        void onLoadFinished(boolean isRefreshOp);

        void showError();

        void onMarkReadSuccess(List<String> msgIds, int position);

        void onMarkReadFailed();
    }

    interface IMessagePresenter extends IPresenter<IMessageView> {
        void loadMessages();

        void loadMoreMessages();

        void markMessagesRead(List<String> msgIds, int position);
    }
}
