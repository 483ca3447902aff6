/*
 * Runs a camera scan for a payment and submits the decoded code to the pay presenter. The
 * arguments carry either a sale order or a value-card recharge order, plus a pay type. Whichever
 * order is present goes to the presenter, and that same choice later decides the status query, the
 * success navigation and the failure dialog. A scanner child fragment placed in fragment_container
 * reports codes back through onDecoded. The presenter then drives onRequestStart, onPaySuccess and
 * onPayFailed. The progress handler is given this fragment as its CheckPayProgressListener.
 */
package com.youzan.cashier.order.payment.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.component.BaseCaptureFragment;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.cashier.core.http.entity.RechargeOrderInfo;
import com.youzan.cashier.core.http.progress.ScanPayProgressHandler;
import com.youzan.cashier.core.presenter.payment.RemoteOrder;
import com.youzan.cashier.core.presenter.payment.interfaces.IPayContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ValueCardRechargeSuccess;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.common.presenter.PayPresenterProxy;
import com.youzan.router.Navigator;
import com.youzan.scan.OnDecodedListener;

import rx.Observable;
import rx.Subscriber;

public class ScanPayFragment extends BaseFragment implements
        ScanPayProgressHandler.CheckPayProgressListener, IPayContract.IPayView, OnDecodedListener {

    /**
     * The scanner child fragment; a new one is created and swapped in each time arguments are
     * parsed.
     */
    BaseCaptureFragment captureFragment;
    @Nullable
    private Order order;
    @Nullable
    private RechargeOrderInfo rechargeOrderInfo;
    private PayPresenterProxy presenter;
    /**
     * Read from the pay_type argument, which defaults to 0 if absent, and passed unchanged with
     * each decoded code.
     */
    private int payType;
    /**
     * Created on the first onRequestStart and reused afterwards.
     */
    ScanPayProgressHandler progressHandler;

    @OnClick(R.id.bt_scan_cancel)
    void cancelScan() {
        finish();
    }

    @Override
    public void onPayCheckFailed() {
        onPayFailed();
    }

    @Override
    public void queryOrderStatus() {
        Observable<?> observable = null;
        if (order != null) {
            observable = RemoteOrder.getInstance().checkPayStatus(order.orderNo).toObservable();
        } else if (rechargeOrderInfo != null) {
            observable = RemoteOrder.getInstance().checkPayStatus(rechargeOrderInfo.rechargeOrderNo).toObservable();
        } else {
            return;
        }
        // The result is not used here
        observable.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    @Override
    public void onPaySuccess() {
        if (order != null) {
            ToastUtil.show(R.string.third_pay_success);
            Bundle args = new Bundle();
            args.putString("order_id", order.orderNo);
            launchActivity(PaymentResultActivity.class, args);
        } else if (rechargeOrderInfo != null) {
            RxBus.getInstance().post(new ValueCardRechargeSuccess());

            Bundle args = new Bundle();
            args.putParcelable("extra_recharge_orderinfo", rechargeOrderInfo);
            new Navigator.Builder(getContext())
                    .withBundle(args)
                    .build()
                    .navigate("//valuecard/recharge_result");
        }
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onRequestStart(int checkType) {
        if (progressHandler == null) {
            progressHandler = new ScanPayProgressHandler(getActivity(), this, checkType);
        }
        progressHandler.showProgressDialog();
    }

    @Override
    public void onPayFailed() {
        if (progressHandler != null) {
            progressHandler.dismissProgressDialog();
        }

        if (rechargeOrderInfo != null) {
            DialogUtil.showDialog((Context) getActivity(), (String) null,
                    (CharSequence) getString(R.string.prepay_recharge_fail),
                    getString(R.string.positive), (String) null, (DialogInterface.OnClickListener) new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }, (DialogInterface.OnClickListener) null, true);
        } else if (order != null) {
            String title = getResources().getString(R.string.third_pay_qrcode_timeout_title);
            String message = getResources().getString(R.string.third_pay_qrcode_timeout_title);
            DialogUtil.showDialog(getActivity(), title, message, getString(R.string.positive), getString(R.string.cancel), new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, true);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDecoded(String code) {
        presenter.payWithCode(payType, code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            parseArguments(bundle);
        }
    }

    private void parseArguments(Bundle bundle) {
        // If both order keys are present, the presenter receives the sale order.
        order = bundle.getParcelable("order_info");
        rechargeOrderInfo = bundle.getParcelable("extra_recharge_orderinfo");
        payType = bundle.getInt("pay_type");
        if (order != null) {
            presenter.setOrderInfo(order);
        } else if (rechargeOrderInfo != null) {
            presenter.setOrderInfo(rechargeOrderInfo);
        }

        // The listener is set right after commit(). commit only schedules the transaction, so the
        // listener is in place before the scanner fragment's lifecycle runs.
        captureFragment = BaseCaptureFragment.newInstance(R.layout.fragment_scan_common);
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, captureFragment).commit();
        captureFragment.setOnDecodedListener(this);
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        if (savedState != null) {
            parseArguments(savedState);
        }
    }

    @Override
    public void onQrCodeLoaded(QrCode qrCode) {

    }

    @Override
    public void onToggle(boolean isValuePay) {

    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new PayPresenterProxy();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_scanpay;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (progressHandler != null) {
            progressHandler.dismissProgressDialog();
        }
    }
}
