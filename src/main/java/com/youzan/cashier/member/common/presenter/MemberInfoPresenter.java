/*
 * Sends a member's memo update through MemberInfoTask and tells the view when the server answers;
 * the request joins a CompositeSubscription that clear() empties.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberInfoContract;
import com.youzan.cashier.member.common.service.MemberInfoTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class MemberInfoPresenter implements IMemberInfoContract.IMemberInfoPresenter {

  private IMemberInfoContract.IMemberInfoView view;
  private CompositeSubscription subscriptions = new CompositeSubscription();

  @Override public void clear() {
    subscriptions.clear();
  }

  @Override
  public void loadMemberInfo(Member member, @Nullable String memo) {
    // Each call builds a new task and gives it the member before update(memo) runs; memo may be
    // null, as its annotation allows.
    MemberInfoTask task = new MemberInfoTask();
    task.setMember(member);
    // This subscription is added to the composite, so clear() cancels it.
    subscriptions.add(task.update(memo)
        .subscribe(new NetProgressSubscriber<Object>(view.getContext()) {

          // Any response item, whatever its content, leads to showProgress.
          @Override public void onNext(Object response) {
            view.showProgress();
          }
        }));
  }

  @Override public void setView(@NonNull IMemberInfoContract.IMemberInfoView view) {
    this.view = view;
  }

}
