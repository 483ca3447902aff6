/*
 * Takes a third-party payment for either a sale order or a prepaid recharge order, using a
 * customer payment code typed or scanned into a ScannerEditText, or a receive-QR dialog. The
 * fragment arguments decide which order kind is active, and loadPaymentData hands it to the
 * PayPresenterProxy. refreshOrderView lays out the screen, and RxBus keyboard events are routed to
 * the code field. toCodePay submits the code and uses payAllowed and lastPayTime to block repeat
 * submissions inside the timeout. Presenter callbacks then drive polling through
 * ScanPayProgressHandler, onPaySuccess and onPayFail. onDestroyView dismisses the dialog, stops
 * polling and clears the subscriptions.
 */
package com.youzan.cashier.order.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.cashier.core.http.entity.RechargeOrderInfo;
import com.youzan.cashier.core.http.progress.ScanPayProgressHandler;
import com.youzan.cashier.core.presenter.payment.RemoteOrder;
import com.youzan.cashier.core.presenter.payment.interfaces.IPayContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.KeyboardConfiguration;
import com.youzan.cashier.core.rxbus.event.KeyboardKeyEvent;
import com.youzan.cashier.core.rxbus.event.ValueCardRechargeSuccess;
import com.youzan.cashier.core.sub.SubSender;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.cashier.core.util.QrcodeUtil;
import com.youzan.cashier.core.widget.scanner.ScannerConnectUtil;
import com.youzan.cashier.core.widget.scanner.ScannerEditText;
import com.youzan.cashier.core.widget.textview.NumberTextView;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.common.presenter.PayPresenterProxy;
import com.youzan.cashier.order.payment.presenter.IPayView;
import com.youzan.router.Navigator;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 第三方支付界面
 */

public class PaymentThirdPayFragment extends BaseFragment implements ScanPayProgressHandler.CheckPayProgressListener, IPayContract.IPayView {

    @BindView(com.youzan.cashierhd.R.id.item_cashpay_good_amount)
    SimpleListItemView mGoodAmountView;
    @BindView(com.youzan.cashierhd.R.id.item_cashpay_good_discount)
    SimpleListItemView mGoodDiscountView;
    @BindView(com.youzan.cashierhd.R.id.tv_order_amount)
    NumberTextView mOrderAmountTextView;
    @BindView(com.youzan.cashierhd.R.id.orderDetailLayout)
    ViewGroup mOrderDetailLayout;
    @BindView(R.id.rl_code_input)
    ViewGroup mCodeInputLayout;
    @BindView(R.id.edt_code)
    ScannerEditText mPayCode;
    @BindView(R.id.btn_sure)
    TextView mTvSure;
    @BindView(com.youzan.cashierhd.R.id.item_cashpay_good_discount_amount)
    SimpleListItemView mGoodDiscountPriceView;
    @BindView(R.id.item_cashpay_good_price)
    SimpleListItemView mGoodPriceView;

    /**
     * Taken from PaymentActivity in createPresenter; used to show the pay amount when a scan
     * arrives.
     */
    private IPayView payView;
    private PayPresenterProxy presenter;
    /**
     * When both this and rechargeOrderInfo are set, every branch in this class checks order first,
     * so order wins.
     */
    @Nullable
    private Order order;
    @Nullable
    private RechargeOrderInfo rechargeOrderInfo;
    /**
     * Holds the RxBus keyboard subscriptions; onDestroyView clears it, which unsubscribes them and
     * leaves the container usable for a later view.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private int payType;
    /**
     * Together with payAllowed and payTimeoutMillis this gates submissions: a pay started at 1000
     * ms blocks a new one at 3000 ms (2000 is not over 3500) but allows one at 4600 ms (3600 is).
     */
    private long lastPayTime = 0;
    private boolean payAllowed = true; // true-可支付 false-正在进行支付
    private long payTimeoutMillis = 3500;
    /**
     * Created on first use and reused afterwards; stopped on failure and when the view is
     * destroyed.
     */
    ScanPayProgressHandler scanPayProgressHandler;

    /**
     * While hidden, onPayFail does nothing: no pending reset, no stop and no dialog.
     */
    private boolean hidden = false;
    private Dialog thirdPayDialog;
    /**
     * Null until the receive dialog is first opened; showQrCode only stores the content before
     * that.
     */
    private ImageView qrCodeView;
    /**
     * The latest code from showQrCode, so toCodeReceive can draw it when the dialog opens.
     */
    private String qrCodeContent;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_thirdpay;
    }

    private void reportShopCode(Order order, String qrCode) {
        SubSender.sendOrderQrCode(order, qrCode);
    }

    /**
     * Only the start of a pending pay records a time, so the timeout counts from the last
     * submission.
     */
    private void setPayPending(boolean pending) {
        payAllowed = !pending;
        if (pending) {
            lastPayTime = System.currentTimeMillis();
        }
    }

    /**
     * Each handler forwards an event only when its key or name equals this activity's local class
     * name, so events meant for other screens are ignored.
     */
    private void subscribeKeyboardEvents() {
        subscriptions.add(
                RxBus.getInstance().observeEvent(KeyboardKeyEvent.class)
                        .subscribe(new Action1<KeyboardKeyEvent>() {
                            @Override
                            public void call(KeyboardKeyEvent keyboardKeyEvent) {
                                if (keyboardKeyEvent != null && getActivity() != null &&
                                        keyboardKeyEvent.key.equals(getActivity().getLocalClassName())) {
                                    mPayCode.handleKeyEvent(keyboardKeyEvent.keyCode, keyboardKeyEvent.keyEvent);
                                }
                            }
                        })
        );

        subscriptions.add(
                RxBus.getInstance().observeEvent(KeyboardConfiguration.class)
                        .subscribe(new Action1<KeyboardConfiguration>() {
                            @Override
                            public void call(KeyboardConfiguration config) {
                                if (config != null && getActivity() != null &&
                                        config.name.equals(getActivity().getLocalClassName())) {
                                    mPayCode.handleConfigChange(config.configuration);
                                }
                            }
                        })
        );
    }

    /**
     * 距上次发起支付已超过超时时间，或当前没有进行中的支付时，允许支付
     */
    private boolean isPayAllowed() {
        return ((System.currentTimeMillis() - lastPayTime > payTimeoutMillis) || payAllowed);
    }

    /**
     * The order branch shows the detail and code-input rows; the recharge branch hides both and
     * shows only prepayPrice, converted from fen (a hundredth of a yuan) to yuan.
     */
    private void refreshOrderView() {
        if (order != null) {
            mOrderDetailLayout.setVisibility(View.VISIBLE);
            mCodeInputLayout.setVisibility(View.VISIBLE);
            mGoodAmountView.setHint(String.valueOf(order.products.size()));
            String unitPrefix = getResources().getString(R.string.amount_unit_prefix);
            mGoodPriceView.setHint(String.format(unitPrefix, order.getBalanceDue()));
            mGoodDiscountView.setHint(order.discountInfo);
            mGoodDiscountPriceView.setHint(String.format(unitPrefix, order.getDiscount()));
            mOrderAmountTextView.setText(order.getRoundedTo());
        } else if(rechargeOrderInfo != null) {
            mOrderDetailLayout.setVisibility(View.GONE);
            mCodeInputLayout.setVisibility(View.GONE);
            mOrderAmountTextView.setText(AmountUtil.fenToYuanString(String.valueOf(rechargeOrderInfo.prepayPrice)));
        }
        // The confirm button is visible only while no scanner is connected, and the listener below
        // keeps it in step when the connection changes.
        if (ScannerConnectUtil.isScannerConnected(getContext())) {
            mTvSure.setVisibility(View.INVISIBLE);
        } else {
            mTvSure.setVisibility(View.VISIBLE);
        }
        mPayCode.setOnScanGunConnectListener(new ScannerEditText.OnScanGunConnectListener() {
            @Override
            public void onConnectionChanged(boolean isConnected) {
                // The null check skips callbacks that arrive after the view fields are unbound.
                if (mPayCode != null) {
                    if (isConnected) {
                        mTvSure.setVisibility(View.INVISIBLE);
                    } else {
                        mTvSure.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mPayCode.setAfterTextChangeListener(new ScannerEditText.AfterTextChangeListener() {
            @Override
            public void onTextChanged2(String inputStr) {
                // Only in edit mode does the text state change the button: it is enabled for
                // non-empty input and disabled for empty input.
                if (mPayCode != null && mPayCode.isEditMode()) {
                    if (StringUtil.isNotEmpty(inputStr)) {
                        mTvSure.setEnabled(true);
                    } else {
                        mTvSure.setEnabled(false);
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        mPayCode.unregisterDevice();
        super.onPause();
    }

    @Override
    public void startCheckPayProgress(int postfix) {
        // The handler is built only once, so the postfix passed on later calls is not used; each
        // call restarts the same handler.
        if (scanPayProgressHandler == null) {
            scanPayProgressHandler = new ScanPayProgressHandler(getActivity(), this, postfix);
        }
        scanPayProgressHandler.start();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPayCode.requestFocus();
        mPayCode.setOnScanChangeListener(new ScannerEditText.OnScanChangeListener() {
            @Override
            public void onScan() {
                payView.showPayAmount(payType);
            }
        });
        mPayCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only an Enter key-down submits; returning false leaves the event to the default
                // handling.
                if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                        keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    toCodePay();
                }
                return false;
            }
        });
        Bundle data = getArguments();
        // Without arguments nothing is loaded, the layout is not filled and keyboard events are
        // not subscribed.
        if (data != null) {
            loadPaymentData(data);
            refreshOrderView();
            subscribeKeyboardEvents();
        }
    }

    @Override
    public void showQrCode(QrCode qrCode) {
        // The content is stored before the dialog check, so a code that arrives before the dialog
        // opens is kept for toCodeReceive.
        if (qrCode != null) {
            qrCodeContent = qrCode.getCode();
            if (qrCodeView == null) {
                return;
            }
            if (StringUtil.isNotEmpty(qrCodeContent)) {
                Bitmap map = QrcodeUtil.decodeBase64Bitmap(qrCodeContent);
                if (map != null) {
                    qrCodeView.setImageBitmap(map);
                    // In this path the code is reported only after it decodes into an image.
                    reportShopCode(order, qrCodeContent);
                    return;
                }
            }
            qrCodeView.setImageResource(R.mipmap.image_error);
        } else {
            // A null code clears the stored content, so the next dialog opening shows the error
            // image.
            qrCodeContent = null;
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPayRetry() {
        // A retry is handled exactly like a failure.
        onPayFail();
    }

    @Override
    public void onVisibilityChanged(boolean isHidden) {
        super.onVisibilityChanged(isHidden);
        hidden = isHidden;
    }

    @Override
    public void queryPayResult() {
        // The order number is queried when there is an order, otherwise the recharge order number;
        // with neither there is nothing to query.
        Observable payResponse = null;
        if (order != null) {
            payResponse = RemoteOrder.getInstance().checkPayStatus(order.orderNo).toObservable();
        } else if(rechargeOrderInfo != null) {
            payResponse = RemoteOrder.getInstance().checkPayStatus(rechargeOrderInfo.rechargeOrderNo).toObservable();
        }
        if (payResponse == null) {
            return;
        }
        setPayPending(false);
        // Subscribing starts the status check; the subscriber ignores all of its events.
        payResponse.subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object response) {

            }
        });
    }

    /**
     * Created once and reused by later failures, which only show it again if it is not already
     * showing.
     */
    private Dialog failDialog = null;

    @Override
    public void onPaySuccess() {
        if (order != null) {
            // The status is set before posting so subscribers see it; used_member records whether
            // the order has a local member.
            order.setOrderStatus(40);
            RxBus.getInstance().post(order);
            Bundle b = new Bundle();
            b.putString("order_id", order.orderNo);
            b.putBoolean("used_member", order.localMember != null);
            launchActivity(PaymentResultActivity.class, b);
        } else if (rechargeOrderInfo != null) {
            RxBus.getInstance().post(new ValueCardRechargeSuccess());
            Bundle b = new Bundle();
            b.putParcelable("extra_recharge_orderinfo", rechargeOrderInfo);
            new Navigator.Builder(getContext()).setBundle(b).build().navigate("//valuecard/recharge_result");
        }
        // Both branches end by clearing the pending state and closing the activity with RESULT_OK.
        setPayPending(false);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onPayFail() {
        LogUtil.log("PaymentThirdPayFragment", "onPayFail is called!");
        if (!hidden) {
            setPayPending(false);
            if (scanPayProgressHandler != null) {
                scanPayProgressHandler.stop();
            }
            if (order != null) {
                // For a sale order the timeout dialog has no button actions; for a recharge its
                // positive button closes the activity.
                final String title = getResources().getString(R.string.third_pay_qrcode_timeout_title);
                final String msg = getResources().getString(R.string.third_pay_qrcode_timeout);
                if (failDialog == null) {
                    failDialog = DialogUtil.showDialog(getActivity(), title, msg, getString(R.string.positive), getString(R.string.cancel), null, null, true);
                }
            } else if (rechargeOrderInfo != null) {
                if (failDialog == null) {
                    failDialog = DialogUtil.showDialog(getActivity(), null, getString(R.string.prepay_recharge_fail),
                            getString(R.string.positive), null,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().finish();
                                }
                            }, null, true);
                }
            }
            if (!failDialog.isShowing())
                failDialog.show();
        }
    }

    @Override
    public void onPayCancel() {

    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view goes, so its window does not outlive the
        // fragment's views.
        if (thirdPayDialog != null && thirdPayDialog.isShowing()) {
            thirdPayDialog.dismiss();
        }
        if (scanPayProgressHandler != null) {
            scanPayProgressHandler.stop();
        }
        subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    protected IPresenter createPresenter() {
        // The host must be PaymentActivity, since both the cast and getPayView depend on it.
        payView = ((PaymentActivity) getActivity()).getPayView();
        presenter = new PayPresenterProxy();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void loadPaymentData(Bundle data) {
        // A null bundle keeps the earlier order fields and only re-sends them to the presenter.
        if (data != null) {
            order = data.getParcelable("order_detail");
            payType = data.getInt("pay_type");
            rechargeOrderInfo = data.getParcelable("extra_recharge_orderinfo");
        }
        if (order != null) {
            presenter.setOrderInfo(order);
        } else if (rechargeOrderInfo != null) {
            presenter.setRechargeOrderInfo(rechargeOrderInfo);
        }
        // The field is null if this runs before the views are bound, so focus is requested only
        // when it exists.
        if (mPayCode != null) {
            mPayCode.requestFocus();
        }
    }

    @OnClick(2131755477)
    void toCodePay() {
        // The input is cleared even when the submission is blocked, so a code entered during the
        // timeout is discarded.
        if (isPayAllowed()) {
            presenter.payWithCode(payType, mPayCode.getText());
            setPayPending(true);
        }
        mPayCode.setText("");
    }

    @OnClick(2131755478)
    void toCodeReceive() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_thirdpay_receive, null);
        thirdPayDialog = DialogUtil.createDialog(getActivity(), rootView, false);
        thirdPayDialog.show();
        // The width is applied after show, using the window's own attributes, so the dialog is 360
        // dp wide.
        WindowManager.LayoutParams lp = thirdPayDialog.getWindow().getAttributes();
        lp.width = getResources().getDimensionPixelOffset(R.dimen.dp_360);
        thirdPayDialog.getWindow().setAttributes(lp);
        // Reassigned on each opening, so a later showQrCode draws into the newest dialog.
        qrCodeView = (ImageView) rootView.findViewById(R.id.imv_qr_code);
        ImageView iconView = (ImageView) rootView.findViewById(R.id.imv_thirdpay_icon);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_thirdpay_title);
        TextView cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        iconView.setImageResource(R.drawable.pay_onlinepay_selector);
        titleView.setText(R.string.payment_online);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (thirdPayDialog != null && thirdPayDialog.isShowing()) {
                    thirdPayDialog.dismiss();
                }
            }
        });
        // The stored code is drawn at once if it decodes; with no code or a bad image the error
        // image is shown until showQrCode updates it.
        if (StringUtil.isNotEmpty(qrCodeContent)) {
            Bitmap map = QrcodeUtil.decodeBase64Bitmap(qrCodeContent);
            if (map != null) {
                reportShopCode(order, qrCodeContent);
                qrCodeView.setImageBitmap(map);
            } else {
                qrCodeView.setImageResource(R.mipmap.image_error);
            }
        } else {
            qrCodeView.setImageResource(R.mipmap.image_error);
        }
        // Requests a code for the pay type; the result comes back through showQrCode.
        presenter.payOrder(payType);
    }
}
