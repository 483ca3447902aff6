/*
 * Presenter holding a coupon-detail view, which a subscriber in the same package reads directly,
 * and one Subscription that clear() unsubscribes when it is not null.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.member.common.presenter.interfaces.IGetCouponsDetailContract;

import rx.Subscription;

public class GetCouponsDetailPresenter implements IGetCouponsDetailContract.IGetCouponsDetailPresenter {

  IGetCouponsDetailContract.IGetCouponsDetailView view;
  private Subscription subscription;

  @Override public void setView(@NonNull IGetCouponsDetailContract.IGetCouponsDetailView view) {
    this.view = view;
  }

  @Override public void clear() {
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }
}
