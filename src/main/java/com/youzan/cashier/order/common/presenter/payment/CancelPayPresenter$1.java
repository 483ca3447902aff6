/*
 * Subscriber that, for each SimpleBooleanResponse, shows its result together with the stored code
 * on the owning presenter's view; errors get only the base NetSilentSubscriber handling.
 */
package com.youzan.cashier.order.common.presenter.payment;

import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

class CancelPayPresenter$1 extends NetSilentSubscriber {
	int code;
	CancelPayPresenter presenter;
	
	public void handleResponse(SimpleBooleanResponse simpleBooleanResponse) {
		
		presenter.view.showCancelResult(simpleBooleanResponse.result, code);
	}
	
	@Override
	public void onNext(Object o) {
		handleResponse((SimpleBooleanResponse) o);
	}
}
