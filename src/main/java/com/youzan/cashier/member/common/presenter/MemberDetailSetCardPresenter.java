/*
 * Loads the member cards one member holds and gives them to the view as a list that is never null.
 * A null reply and a net error both turn into an empty list. The view therefore gets the same call
 * whether the member holds none or the load failed. setView must come before bindCard.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberDetailSetCardContract;
import com.youzan.cashier.member.common.service.MemberCardManageTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/** Loads one member's cards into the view; a failed load shows none, so waiting views go on. */
public class MemberDetailSetCardPresenter implements IMemberDetailSetCardContract.IMemberDetailSetCardPresenter {

    private IMemberDetailSetCardContract.IMemberDetailSetCardView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void setView(@NonNull IMemberDetailSetCardContract.IMemberDetailSetCardView view) {
        this.view = view;
    }

    @Override
    public void clear() {
        subscriptions.clear();
    }

    @Override
    public void bindCard(String uid) {
        // Each bindCard adds a new subscription. Calling it twice can deliver two lists, in the
        // order the replies arrive.
        subscriptions.add(new MemberCardManageTask().queryPrivateCards(uid)
                .subscribe(new NetSilentSubscriber<List<MemberPrivateCard>>() {
                    @Override
                    public void onNext(List<MemberPrivateCard> cards) {
                        // A null payload becomes an empty list, so the view never has to test for
                        // null.
                        view.showMemberCards(cards == null ? new ArrayList<MemberPrivateCard>() : cards);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        // The base error handling is replaced; the view simply gets an empty list.
                        view.showMemberCards(new ArrayList<MemberPrivateCard>());
                    }
                }));
    }
}
