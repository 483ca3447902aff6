package com.youzan.cashier.coupon.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

import java.util.List;

/**
 * A paged coupon list. The presenter names the callbacks showCoupons/setHasMore/onLoadFailed and
 * the screens onCouponsLoaded/setLoadMoreEnabled/onNetworkError, so the first hand on to the others.
 */
public interface ICouponListContract {

    interface ICouponListPresenter extends IPresenter<ICouponListView> {
        void loadCoupons();

        void loadNextPage();

        void refresh();
    }

    /**
     * T is the row type the screen keeps; AbsCouponListFragment uses CouponListEntity.
     */
    interface ICouponListView<T> extends IView {
        /** A page arrived; refresh: it is the first page, which replaces the list. */
        void onCouponsLoaded(List<T> coupons, boolean refresh);

        void setLoadMoreEnabled(boolean enabled);

        void setRefreshing(boolean refreshing);

        void setLoading(boolean loading);

        void onNetworkError();

        /** The list should load again from its first page. */
        void onDataRefreshed();

        /** A coupon's state changed while this list is shown. */
        void onStatusUpdated(int status);

        /**
         * These defaults only forward. A screen implements the onCouponsLoaded set, and the
         * presenter's calls still reach it through here.
         */
        default void showCoupons(List<T> coupons, boolean refresh) {
            onCouponsLoaded(coupons, refresh);
        }

        default void setHasMore(boolean hasMore) {
            setLoadMoreEnabled(hasMore);
        }

        default void onLoadFailed() {
            onNetworkError();
        }
    }
}
