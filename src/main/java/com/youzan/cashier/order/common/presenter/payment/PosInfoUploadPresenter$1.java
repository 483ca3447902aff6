/*
 * Subscriber that forwards the boolean result of a POS info upload to the presenter's view; a
 * network error gets only the base NetProgressSubscriber handling, and the view receives no
 * result.
 */
package com.youzan.cashier.order.common.presenter.payment;

import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

class PosInfoUploadPresenter$1 extends NetProgressSubscriber {
	PosInfoUploadPresenter presenter;
	
	public void handleResponse(SimpleBooleanResponse simpleBooleanResponse) {
		
		presenter.view.showUploadResult(simpleBooleanResponse.result);
	}
	
	@Override
	public void onNext(Object o) {
		handleResponse((SimpleBooleanResponse) o);
	}
	
	protected PosInfoUploadPresenter$1() {
		super(null);
	}
}
