/*
 * Shows one coupon list page on top of AbsCouponListFragment. Tapping a row sends the coupon's
 * groupId and row position to the activity's ICouponView so it can open the detail page. When the
 * stored shop info marks a super store, a message dialog is shown instead.
 */
package com.youzan.cashier.coupon.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.coupon.R;
import com.youzan.cashier.coupon.common.ui.AbsCouponListFragment;
import com.youzan.cashier.coupon.presenter.ICouponView;

public class CouponListFragment extends AbsCouponListFragment {
    private ICouponView couponView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarColor(R.color.white);
        // The hosting activity must be a CouponActivity, or this cast throws ClassCastException.
        couponView = ((CouponActivity) getActivity()).getCouponView();
    }

    @Override
    public void setLoading(boolean loading) {
        // A loading value of true is ignored here. Only the end of loading is acted on, by hiding
        // the loading view and showing the empty view.
        if (!loading) {
            hideLoadingView();
            showEmptyView();
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // A fresh ShopInfo is used as the default when no "shop_info" is stored.
        if (!BaseSharedPreferences.getInstance().getObject("shop_info", ShopInfo.class, new ShopInfo()).isSuperStore()) {
            Bundle bundle = new Bundle();
            bundle.putInt("groupId", items.get(position).groupId);
            bundle.putInt("coupon_position", position);
            couponView.openDetailPage(bundle);
        } else {
            DialogUtil.createMessageDialog(getContext(), getString(R.string.coupon_create_by_super_store_message)
                    , getString(R.string.button_ok), null).show();
        }
    }
}
