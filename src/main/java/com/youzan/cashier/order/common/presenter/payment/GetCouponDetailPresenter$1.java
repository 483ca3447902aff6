/*
 * Subscriber that hands a loaded coupon list to the owning presenter's view; on a network error it
 * runs the base handling first and then passes the error's message to the view.
 */
package com.youzan.cashier.order.common.presenter.payment;

import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

class GetCouponDetailPresenter$1 extends NetProgressSubscriber {
	GetCouponDetailPresenter presenter;
	
	public void handleCoupon(CouponListEntity couponListEntity) {
		
		presenter.view.showCouponDetail(couponListEntity);
	}
	
	@Override
	public void onError(NetException netException) {
		super.onError(netException);
		presenter.view.showCouponError(netException.getMessage());
	}
	
	@Override
	public void onNext(Object o) {
		handleCoupon((CouponListEntity) o);
	}
	
	protected GetCouponDetailPresenter$1() {
		super(null);
	}
}
