/*
 * Subscriber that passes a coupon-detail list to the view of its GetCouponsDetailPresenter; onNext
 * casts the raw item, and NetSilentSubscriber sees the list before the view does.
 */
package com.youzan.cashier.member.common.presenter;

import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import java.util.List;

class GetCouponsDetailPresenter$1 extends NetSilentSubscriber {
  GetCouponsDetailPresenter presenter;

  @Override public void onNext(Object object) {
    showCouponDetails((List<CouponDetailEntity>) object);
  }

  public void showCouponDetails(List<CouponDetailEntity> detailEntity) {
    super.onNext(detailEntity);
    presenter.view.showCoupons(detailEntity);
  }
}
