/*
 * Loads a paged coupon list of one type, fixed at construction, and feeds it to a list view that
 * supports refresh and load-more. refresh restarts at page 1 and loadNextPage advances the page;
 * both go through loadCoupons. On success, loadCoupons tells the view whether more pages may exist
 * and whether to replace or append. detach unsubscribes the container for good, so any later load
 * on this presenter is cancelled at once.
 */
package com.youzan.cashier.coupon.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.subscriber.NetToastSubscriber;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.cashier.coupon.common.presenter.interfaces.ICouponListContract;
import com.youzan.cashier.coupon.common.service.CouponTask;
import com.youzan.mobile.zannet.exception.NetException;

import java.util.List;

import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class CouponListPresenter implements ICouponListContract.ICouponListPresenter {

    private ICouponListContract.ICouponListView view;

    private CouponTask couponTask;

    /**
     * 1-based page number; only loadNextPage, refresh and the failure rollback change it.
     */
    private int page = 1;
    /**
     * A page returning fewer than this many items is taken as the last one.
     */
    private int pageSize = 20;

    private CompositeSubscription subscriptions;

    private NetErrorToastUtil errorToastUtil = NetErrorToastUtil.create();
    private int listType;

    public CouponListPresenter(int type){
        listType = type;
        subscriptions = new CompositeSubscription();
        couponTask =new CouponTask();
    }

    @Override
    public void detach() {
        // unsubscribe() rather than clear(): the container cannot be reused, so any load added
        // afterwards is cancelled immediately.
        subscriptions.unsubscribe();
    }

    @Override
    public void attachView(@NonNull ICouponListContract.ICouponListView view) {
        this.view = view;
    }

    @Override
    public void loadCoupons() {
        subscriptions.add(
            couponTask.getCouponList(listType, page, pageSize)
            .map(new Func1<SimpleListResponse<CouponListEntity>, List<CouponListEntity>>() {
                @Override
                public List<CouponListEntity> call(SimpleListResponse<CouponListEntity> couponListEntitySimpleListResponse) {
                    // A null response becomes a null list, which onNext treats as no more data.
                    return couponListEntitySimpleListResponse != null ? couponListEntitySimpleListResponse.list : null;
                }
            })
            .subscribe(new NetToastSubscriber<List<CouponListEntity>>(view.getContext(), errorToastUtil.shouldToast()) {
                @Override
                public void onNetError(NetException e) {
                    super.onNetError(e);
                    view.onLoadFailed();
                    view.setRefreshing(false);
                    errorToastUtil.recordError(e);
                    // Undoes the increment from loadNextPage so the failed page is asked for
                    // again; page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                }

                @Override
                public void onNext(List<CouponListEntity> data) {
                    if(data!= null){
                        // With pageSize 20, a page of 20 items means another page may exist, while
                        // 19 means this was the last.
                        view.setHasMore(data.size() >= pageSize);
                        // true only on page 1, so the view replaces its list instead of appending.
                        view.showCoupons(data, page == 1);
                    }else {
                        // A null list adds nothing and ends paging.
                        view.setHasMore(false);
                    }

                    view.setRefreshing(false);
                    errorToastUtil.reset();
                }
            })
        );
    }

    @Override
    public void loadNextPage() {
        // The page goes up before the request and goes back down if it fails, so a retry asks
        // for the same page again.
        page++;
        loadCoupons();
    }

    @Override
    public void refresh() {
        page = 1;
        loadCoupons();
    }
}
