package com.youzan.cashier.member.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.presenter.coupon.interfaces.ICouponSelectView;
import com.youzan.router.Navigator;

/**
 * Picks one of the shop's coupons (route //scrm/coupon/select): hosts the coupon module's select
 * fragment (call route getSelectCouponFragment) with this screen's extras, and returns the coupon
 * chosen as the result extra "SELECTED_COUPON".
 */
public class MemberSelectCouponActivity extends AbsBaseActivity implements ICouponSelectView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The fragment container id; it has to stay fixed so the restored fragment finds its
        // container after recreation.
        content.setId(android.R.id.custom);
        setContentView(content);
        // On recreation the fragment manager brings the fragment back, so adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            Class<?> page = (Class<?>) Navigator.invoke("getSelectCouponFragment");
            // Null extras become an empty Bundle, so the fragment always gets arguments.
            getFragmentController().showFragment(page, android.R.id.custom, extras == null ? new Bundle() : extras);
        }
    }

    @Override
    public void showCoupons(CouponListEntity coupon) {
        // The chosen coupon goes back under "SELECTED_COUPON", and the screen closes.
        setResult(RESULT_OK, new Intent().putExtra("SELECTED_COUPON", coupon));
        finish();
    }
}
