/*
 * Reloads one member for the detail screen and reports the load through the view's loading state.
 * updateMember turns loading on, shows the member on success and turns loading off on completion
 * or on a net error. fetchCoupons only returns the coupon request; the caller subscribes, so
 * clear() does not cancel that request.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.member.common.RemoteApi;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberDetailNewContract;
import com.youzan.cashier.member.common.service.MemberDetailTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;

import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/** Reloads a member from the server for the detail screen; errors are shown in an alert. */
public class MemberDetailNewPresenter implements IMemberDetailNewContract.IMemberDetailNewPresenter<Member> {

    private IMemberDetailNewContract.IMemberDetailNewView<Member> view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void setView(@NonNull IMemberDetailNewContract.IMemberDetailNewView<Member> view) {
        this.view = view;
    }

    @Override
    public void clear() {
        subscriptions.clear();
    }

    @Override
    public void updateMember(String uid, String cardNo) {
        // Loading is turned on before the request, and either onCompleted or onNetError turns it
        // off.
        view.onLoadingChanged(true);
        subscriptions.add(new MemberDetailTask().queryMember(uid, cardNo)
                .subscribe(new NetAlertSubscriber<Member>(view.getContext()) {
                    @Override
                    public void onNext(Member member) {
                        view.showMember(member);
                    }

                    @Override
                    public void onCompleted() {
                        // On success, loading ends in onCompleted, after showMember has run in
                        // onNext.
                        view.onLoadingChanged(false);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        // Loading ends before the base class shows its alert.
                        view.onLoadingChanged(false);
                        super.onNetError(e);
                    }
                }));
    }

    @Override
    public Observable<List<CouponListEntity>> fetchCoupons(String uid) {
        // The Observable is returned unsubscribed and is not added to subscriptions.
        return RemoteApi.queryCoupons(uid);
    }
}
