/*
 * Subscriber that reports a pay-result upload back to the view along with the stored
 * PayResultParam. Any response counts as true without its boolean being read, and a network error
 * counts as false after the base handling.
 */
package com.youzan.cashier.order.common.presenter.payment;

import com.youzan.cashier.core.data.param.PayResultParam;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

class SwipeCardPresenter$2 extends NetProgressSubscriber {
	/**
	 * Echoed back to the view so it knows which result the report refers to.
	 */
	PayResultParam resultParam;
	SwipeCardPresenter presenter;
	
	public void handleResponse(SimpleBooleanResponse simpleBooleanResponse) {
		
		presenter.view.onPayResultReported(resultParam, true);
	}
	
	@Override
	public void onError(NetException netException) {
		super.onError(netException);
		presenter.view.onPayResultReported(resultParam, false);
	}
	
	@Override
	public void onNext(Object o) {
		handleResponse((SimpleBooleanResponse) o);
	}
	
	protected SwipeCardPresenter$2() {
		super(null);
	}
}
