/*
 * A MemberSearchFragment that also shows the close-detail button and finishes itself whenever a
 * CloseMemberEvent arrives on RxBus. It keeps that subscription in its own set, subscriptions2,
 * which onDestroy unsubscribes.
 */
package com.youzan.cashier.member.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.CloseMemberEvent;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class MemberSearchCloseFragment extends MemberSearchFragment {
    private CompositeSubscription subscriptions2 = new CompositeSubscription();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unsubscribe() ends the set for good; anything added to it later would be unsubscribed at
        // once.
        subscriptions2.unsubscribe();
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so closeDetailView is already set by the superclass.
        closeDetailView.setVisibility(View.VISIBLE);
        subscriptions2.add(RxBus.getInstance().observeEvent(CloseMemberEvent.class).subscribe(new Action1<CloseMemberEvent>() {
            @Override
            public void call(CloseMemberEvent event) {
               finish();
            }
        }));
    }

}
