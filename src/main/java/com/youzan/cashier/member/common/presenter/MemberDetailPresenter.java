/*
 * Feeds a member detail screen from three independent requests: the member's coupons by mobile,
 * the member record by mobile and card number, and the public-account subscribe status. Each runs
 * through its own progress subscriber, built with the view's context, and is added to one
 * CompositeSubscription, so clear() cancels whichever are still pending. The view contract it
 * drives is declared inside the class as IMemberDetailView.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.SubscribeStatus;
import com.youzan.cashier.core.http.task.SubscribeServeTask;
import com.youzan.cashier.member.common.RemoteApi;
import com.youzan.cashier.member.common.service.MemberDetailTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MemberDetailPresenter implements IPresenter<MemberDetailPresenter.IMemberDetailView> {

  /**
   * Package-visible and set by setView, which must run before any load, because each subscriber
   * reads view.getContext() when it is created.
   */
  IMemberDetailView view;
  private CompositeSubscription subscriptions = new CompositeSubscription();

  @Override public void setView(@NonNull IMemberDetailView view) {
    this.view = view;
  }

  @Override public void clear() {
    subscriptions.clear();
  }

  public void loadCoupons(String mobile) {
    Subscription disposable = RemoteApi.queryCoupons(mobile)
        .subscribe(new NetProgressSubscriber<List<CouponListEntity>>(
            view.getContext()) {

          @Override public void onNetError(NetException e) {
            super.onNetError(e);
            // A coupon failure only calls showLoadError; the member and subscribe-status loads are
            // unaffected.
            view.showLoadError();
          }

          @Override
          public void onNext(List<CouponListEntity> couponListEntityList) {
            onCouponsLoaded(couponListEntityList);
          }

          public void onCouponsLoaded(final List<CouponListEntity> coupons) {
            view.showCoupons(coupons);
          }
        });
    subscriptions.add(disposable);
  }

  /**
   * 获取会员详细信息
   *
   * @param cardNo card no
   */
  public void loadMember(String mobile, String cardNo) {
    MemberDetailTask task = new MemberDetailTask();
    Subscription disposable = task.queryMember(mobile, cardNo)
        .subscribe(new NetProgressSubscriber<Member>(view.getContext(), false) {

          @Override public void onNext(Member member) {
            onMemberLoaded(member);
          }

          // Unlike the coupon load, a member failure passes the exception's message on to
          // showError.
          @Override public void onNetError(NetException error) {
            super.onNetError(error);
            view.showError(error.getMessage());
          }

          public void onMemberLoaded(Member member) {
            view.showMember(member);
          }
        });
    subscriptions.add(disposable);
  }

  /**
   * 加载公众号信息
   */
  public void loadSubscribeStatus() {
    SubscribeServeTask queryTask = new SubscribeServeTask();
    Subscription disposable = queryTask.querySubscribeStatus()
        .subscribe(new NetProgressSubscriber<SubscribeStatus>(
            view.getContext()) {
          @Override
          public void onNext(SubscribeStatus status) {
            onSubscribeStatusLoaded(status);
          }

          public void onSubscribeStatusLoaded(SubscribeStatus status) {
            // Only success reaches the view; a failed status request is left to
            // NetProgressSubscriber's own handling.
            view.showSubscribeStatus(status);
          }
        });
    subscriptions.add(disposable);
  }

  /**
   * Each method matches one presenter result: showMember and showError for loadMember, showCoupons
   * and showLoadError for loadCoupons, and showSubscribeStatus for loadSubscribeStatus.
   */
  public interface IMemberDetailView extends IView {
    void showMember(Member detail);

    void showError(String error);

    void showLoadError();

    void showSubscribeStatus(SubscribeStatus status);

    void showCoupons(List<CouponListEntity> coupons);
  }
}
