/*
 * Reads a coupon code with the camera and checks it with ScanCouponPresenter. A
 * BaseCaptureFragment embedded in the container delivers the decoded text to onDecoded, which
 * passes it to queryCoupon. The presenter answers through onScanResult or onScanError. A usable
 * coupon is posted on RxBus as a ScanCouponResult and the page closes; an unusable coupon or an
 * error shows a dialog whose positive button closes the page.
 */
package com.youzan.cashier.coupon.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.core.component.BaseCaptureFragment;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.presenter.coupon.interfaces.IScanCouponView;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ScanCouponResult;
import com.youzan.cashier.coupon.R;
import com.youzan.cashier.coupon.common.presenter.ScanCouponPresenter;
import com.youzan.scan.OnDecodedListener;

public class ScanCouponFragment extends BaseFragment implements IScanCouponView, OnDecodedListener {

    private ScanCouponPresenter presenter;
    private BaseCaptureFragment captureFragment;

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_fragment_container;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the capture fragment that onViewCreated created, when this view is torn down.
        captureFragment.release();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.bt_scan_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked();
            }
        });

        captureFragment = BaseCaptureFragment.newInstance(getString(R.string.scan_view_coupon));
        // The capture fragment replaces whatever is in the container, so a recreated view does not
        // stack a second scanner.
        getChildFragmentManager()
                .beginTransaction().replace(R.id.fragment_container, captureFragment).commit();
        // The listener is set on the instance directly, so it does not wait for the asynchronous
        // commit to run.
        captureFragment.setOnDecodedListener(this);
    }

    @Override
    public void onScanResult(CouponListEntity couponEntity) {
        // A coupon counts as usable only when canUsed is exactly 1. Any other value shows the
        // entity's tip text.
        if (couponEntity.canUsed != 1) {
            DialogUtil.createDialog(getActivity(), "", couponEntity.tip,
                    getString(R.string.positive), getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ScanCouponFragment.this.finish();
                        }
                    }, null, true).show();
        } else {
            // The result is posted before the page closes, so subscribers receive the coupon while
            // this page is still open.
            RxBus.getInstance().post(new ScanCouponResult(couponEntity));
            finish();
        }
    }

    @Override
    public void onScanError(String errorMsg) {
        DialogUtil.createDialog(getActivity(), "", errorMsg, getString(R.string.positive),
                getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ScanCouponFragment.this.finish();
                    }
                }, null, true).show();
    }

    void onCancelClicked() {
        this.finish();
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new ScanCouponPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onDecoded(String rawResult) {
        // The decoded text is passed on unchanged, and the answer comes back asynchronously
        // through onScanResult or onScanError.
        presenter.queryCoupon(rawResult);
    }
}
