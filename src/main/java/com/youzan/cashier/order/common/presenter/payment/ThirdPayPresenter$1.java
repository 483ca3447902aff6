/*
 * Subscriber whose reaction to a pay result depends on the stored code: 105 hides loading, 102 or
 * 103 shows the result's timeout status, and any other code does nothing.
 */
package com.youzan.cashier.order.common.presenter.payment;

import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

class ThirdPayPresenter$1 extends NetProgressSubscriber {
	int code;
	ThirdPayPresenter presenter;
	
	public void handlePayResult(PayResult payResult) {
		
		if (code == 105) {
			presenter.view.hideLoading();
		}
		else if (code == 103
		         || code == 102) {
			presenter.view.showPayStatus(payResult.timeout);
		}
	}
	
	@Override
	public void onError(NetException netException) {
		super.onError(netException);
		// On error, codes 102 and 103 show loading again after the base handling; other codes get
		// only the base handling.
		if (code == 103
		    || code == 102) {
			presenter.view.showLoading();
		}
	}
	
	@Override
	public void onNext(Object o) {
		handlePayResult((PayResult) o);
	}
	
	protected ThirdPayPresenter$1() {
		super(null);
	}
}
