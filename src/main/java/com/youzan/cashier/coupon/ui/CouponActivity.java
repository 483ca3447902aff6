package com.youzan.cashier.coupon.ui;

import android.os.Bundle;
import android.view.View;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.coupon.R;
import com.youzan.cashier.coupon.presenter.ICouponView;
import com.youzan.router.annotation.Nav;

/**
 * The shop's coupons: the tabbed list on the left, a group's detail, the edit form or the new
 * coupon form on the right. A "groupId" extra (the //scrm/coupon/detail link) opens that group.
 */
@Nav({"//scrm/coupon/coupon", "//scrm/coupon/detail"})
public class CouponActivity extends AbsBaseActivity implements ICouponView {

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_activity_coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back closes the whole coupon screen.
        findViewById(R.id.coupon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The left pane holds the list menu for the whole life of the screen.
        getFragmentController().showFragment(CouponMenuFragment.class, R.id.coupon_list_layout, null);
        // Under the pages of the right pane, so closing one leaves the hint rather than the screen.
        getFragmentController().showFragment(HintFragment.class, R.id.coupon_detail_layout, null);
        // The link carries the id as text. Only a string of digits opens a group; anything else,
        // or none, leaves the hint.
        String groupId = getIntent().getStringExtra("groupId");
        if (groupId != null && groupId.matches("\\d+")) {
            Bundle args = new Bundle();
            args.putInt("groupId", Integer.parseInt(groupId));
            openDetailPage(args);
        }
    }

    // Fragments reach the pane-switching methods through this.
    public ICouponView getCouponView() {
        return this;
    }

    @Override
    public void openDetailPage(Bundle args) {
        getFragmentController().showFragment(CouponDetailFragment.class, R.id.coupon_detail_layout, args);
    }

    @Override
    public void openAddPage() {
        getFragmentController().showFragment(CouponAddFragment.class, R.id.coupon_detail_layout, null);
    }

    @Override
    public void openEditPage(Bundle args) {
        getFragmentController().showFragment(CouponEditFragment.class, R.id.coupon_detail_layout, args);
    }

    /** What the right pane shows while no coupon is open. */
    public static class HintFragment extends BaseFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.coupon_fragment_hint;
        }
    }
}
