/*
 * Loads a member's coupons or private cards for an available-items view, keyed by mobile number.
 * An empty mobile skips the network and shows an empty list right away. Each request feeds
 * errorToast: shouldToast() is read when the subscriber is built, a network error is recorded, and
 * a successful load resets it. Both loaders stop the refresh indicator on success and on network
 * error, but call onDataLoaded only on success.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.core.http.subscriber.NetToastSubscriber;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.cashier.member.common.RemoteApi;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberAvailableContract;
import com.youzan.cashier.member.common.service.MemberCardManageTask;
import com.youzan.mobile.zannet.exception.NetException;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MemberAvailablePresenter implements IMemberAvailableContract.IMemberAvailableListPresenter {

    private IMemberAvailableContract.IMemberAvailableListView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private NetErrorToastUtil errorToast = NetErrorToastUtil.newInstance();

    @Override
    public void setView(@NonNull IMemberAvailableContract.IMemberAvailableListView view) {
        this.view = view;
    }

    @Override
    public void clear() {
        // Unlike clear(), unsubscribe() closes the composite, so any subscription added after this
        // is unsubscribed at once; the view reference is dropped as well.
        subscriptions.unsubscribe();
        view = null;
    }

    public void loadCoupons(String mobile) {
        // A null or empty mobile counts as a successful empty load: an empty list is shown and
        // refreshing stops, but onDataLoaded and errorToast.reset are not called.
        if (TextUtils.isEmpty(mobile)) {
            // 直接成功
            view.showAvailableList(new ArrayList<>());
            view.setRefreshing(false);
        } else {
            Subscription disposable = RemoteApi.queryCoupons(mobile)
                    .subscribe(new NetToastSubscriber<List<CouponListEntity>>(view.getContext(), errorToast.shouldToast()) {

                        @Override
                        public void onNetError(NetException e) {
                            super.onNetError(e);
                            // On failure the coupon view shows its empty state, and refreshing
                            // stops.
                            view.showEmptyList();
                            view.setRefreshing(false);
                            errorToast.recordError(e);
                        }

                        @Override
                        public void onNext(List<CouponListEntity> couponListEntityList) {
                            onCouponsLoaded(couponListEntityList);
                        }

                        public void onCouponsLoaded(final List<CouponListEntity> coupons) {
                            view.showAvailableList(coupons);
                            // The list is passed on even when null or empty, and the empty state
                            // is then shown on top, so the view must accept a null list.
                            if (coupons == null || coupons.isEmpty()) {
                                view.showEmptyList();
                            }
                            view.setRefreshing(false);
                            view.onDataLoaded();
                            errorToast.reset();
                        }
                    });
            subscriptions.add(disposable);
        }
    }

    public void loadMemberCards(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            view.showAvailableList(new ArrayList<>());
            view.setRefreshing(false);
        } else {
            MemberCardManageTask task = new MemberCardManageTask();
            Subscription sub = task.queryPrivateCards(mobile)
                    .subscribe(new NetToastSubscriber<List<MemberPrivateCard>>(view.getContext(), errorToast.shouldToast()) {

                        @Override
                        public void onNetError(NetException e) {
                            super.onNetError(e);
                            // On failure the cards view hides its loading indicator and stops
                            // refreshing, with no empty state.
                            view.hideLoading();
                            view.setRefreshing(false);
                            errorToast.recordError(e);
                        }

                        @Override
                        public void onNext(List<MemberPrivateCard> cards) {
                            onCardsLoaded(cards);
                        }

                        public void onCardsLoaded(final List<MemberPrivateCard> cards) {
                            // Cards are handed to showUnavailableList, even when the list is null
                            // or empty.
                            view.showUnavailableList(cards);
                            // A null or empty list also shows the card-specific empty state.
                            if (cards == null || cards.isEmpty()) {
                                view.showEmptyCardList();
                            }
                            view.setRefreshing(false);
                            view.onDataLoaded();
                            errorToast.reset();
                        }
                    });
            subscriptions.add(sub);
        }
    }

}
