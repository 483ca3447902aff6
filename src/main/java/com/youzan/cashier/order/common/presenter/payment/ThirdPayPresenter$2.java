/*
 * Subscriber that shows a fetched QR code on the presenter's view, or, on a network error, runs
 * the base handling and then tells the view that the payment failed.
 */
package com.youzan.cashier.order.common.presenter.payment;

import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

class ThirdPayPresenter$2 extends NetProgressSubscriber {
	ThirdPayPresenter presenter;
	
	public void showQrCode(QrCode qrCode) {
		
		presenter.view.showQrCode(qrCode);
	}
	
	@Override
	public void onError(NetException netException) {
		super.onError(netException);
		presenter.view.onPayFailed();
	}
	
	@Override
	public void onNext(Object o) {
		showQrCode((QrCode) o);
	}
	
	protected ThirdPayPresenter$2() {
		super(null);
	}
}
