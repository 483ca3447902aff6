/*
 * Saves a member card, choosing between create and edit by its id, and reports the progress to the
 * view. setView must come first, since saveCard uses the view at once. On success the view's
 * loading ends, an UpdateMemberCardList event goes out on RxBus, and the view learns whether the
 * card was new. clear() cancels a save still running.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.UpdateMemberCardList;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCardAddEditContract;
import com.youzan.cashier.member.common.service.MemberCardAddEditTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/** Creates or edits a member card; on success the card lists are told (UpdateMemberCardList). */
public class MemberCardAddEditPresenter implements IMemberCardAddEditContract.IMemberCardAddEditPresenter {

    private IMemberCardAddEditContract.IMemberCardAddEditView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * A single task serves every save of this presenter.
     */
    private final MemberCardAddEditTask task = new MemberCardAddEditTask();

    @Override
    public void setView(@NonNull IMemberCardAddEditContract.IMemberCardAddEditView view) {
        this.view = view;
    }

    @Override
    public void clear() {
        // Cancels a pending save, so none of its callbacks reach the view afterwards.
        subscriptions.clear();
    }

    @Override
    public void saveCard(MemberCardAddEntity card) {
        // An id of 0 means the card is not on the server yet. A card with id 0 goes to addCard,
        // and one with id 57 goes to editCard.
        final boolean isAdd = card.id == 0;
        Observable<?> request = isAdd ? task.addCard(card) : task.editCard(card);
        // The loading state is turned on before subscribing, so it shows even if the reply comes
        // back quickly.
        view.onLoadingStateChanged(true);
        subscriptions.add(request.subscribe(new NetProgressSubscriber<Object>(view.getContext()) {
            @Override
            public void onNext(Object saved) {
                // Loading ends in onNext, not onCompleted, before the card lists are told.
                view.onLoadingStateChanged(false);
                RxBus.getInstance().post(new UpdateMemberCardList());
                view.onProgressChanged(isAdd);
            }

            @Override
            public void onNetError(NetException e) {
                // The base handling runs first, then the loading state is cleared.
                super.onNetError(e);
                view.onLoadingStateChanged(false);
            }
        }));
    }
}
