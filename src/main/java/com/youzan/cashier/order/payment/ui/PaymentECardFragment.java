/*
 * Shows the order summary and takes a code typed into a field. The code is sent to the pay
 * presenter with pay type 107, either from the sure button or from an Enter key press, and the
 * field is then cleared. onViewCreated reads the order from the host PaymentActivity; only when
 * arguments are present does it pass the order to the presenter through loadPaymentData and fill
 * the summary rows. Payment progress is polled by a ScanPayProgressHandler that startCheckPay
 * starts and that the timeout dialog and onDestroy stop. On success the order is posted on the
 * RxBus and the result screen opens before the host finishes with RESULT_OK.
 */
package com.youzan.cashier.order.payment.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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
import com.youzan.cashier.core.http.progress.ScanPayProgressHandler;
import com.youzan.cashier.core.presenter.payment.RemoteOrder;
import com.youzan.cashier.core.presenter.payment.interfaces.IPayContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.widget.textview.NumberTextView;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.common.presenter.PayPresenterProxy;
import com.youzan.cashier.order.payment.presenter.IPayView;

import rx.Subscriber;

public class PaymentECardFragment extends BaseFragment implements ScanPayProgressHandler.CheckPayProgressListener, IPayContract.IPayView {

    @BindView(R.id.item_cashpay_order_no)
    SimpleListItemView mOrderNoView;

    @BindView(R.id.item_cashpay_good_amount)
    SimpleListItemView mGoodAmountView;

    @BindView(R.id.item_cashpay_good_price)
    SimpleListItemView mGoodPriceView;

    @BindView(R.id.item_cashpay_good_discount)
    SimpleListItemView mGoodDiscountView;

    @BindView(R.id.item_cashpay_good_discount_amount)
    SimpleListItemView mGoodDiscountPriceView;

    @BindView(R.id.tv_order_amount)
    NumberTextView mOrderAmountTextView;

    @BindView(R.id.edt_code)
    EditText mEtPhone;

    @BindView(R.id.btn_sure)
    TextView mTvSure;

    /**
     * Starts false, so a fragment that has never been hidden can show the timeout dialog.
     */
    private boolean hidden = false;

    private IPayView payView;

    private Order order;

    private PayPresenterProxy presenterProxy;

    /**
     * Created on the first startCheckPay and kept afterwards, so the type passed on any later call
     * is ignored in favour of the first one.
     */
    ScanPayProgressHandler progressHandler;

    /**
     * Needs order to be set, because every row reads from it. The count row shows the size of the
     * product list as text, so three products give "3". Price and discount go through the
     * amount_unit_prefix format string. The watcher registered here is the only thing that enables
     * the sure button, and it exists only when arguments were passed.
     */
    private void fillOrderInfo() {
        mOrderNoView.setHint(order.orderNo);
        mGoodAmountView.setHint(order.products.size() + "");
        String formatPrice = getResources().getString(R.string.amount_unit_prefix);
        mGoodPriceView.setHint(String.format(formatPrice, order.getBalanceDue()));
        mGoodDiscountView.setHint(order.discountInfo);
        mGoodDiscountPriceView.setHint(String.format(formatPrice, order.getDiscount()));
        mOrderAmountTextView.setText(order.getRoundedTo());
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit, including the setText("") after a submit, so the
                // button is disabled again once the field is cleared.
                mTvSure.setEnabled(StringUtil.isNotEmpty(s.toString()));
            }
        });
    }

    @Override
    public void startCheckPay(int type) {
        if (progressHandler == null) {
            progressHandler = new ScanPayProgressHandler(getActivity(), this, type);
        }
        // start() runs on every call, including on a handler reused from an earlier call.
        progressHandler.start();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws ClassCastException if the host activity is not a PaymentActivity.
        order = ((PaymentActivity) getActivity()).getOrder();
        mEtPhone.requestFocus();
        mEtPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Enter submits the entered code
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Same submission as toCodePay: pay type 107 with the raw field text, after
                    // which the field is cleared.
                    presenterProxy.payWithCode(107, mEtPhone.getText().toString());
                    mEtPhone.setText("");
                }
                // Returning false leaves the event unconsumed, so the editor's default action
                // still runs.
                return false;
            }
        });
        // loadPaymentData ignores the Bundle and uses the order read above. That is why the order
        // must be assigned before this block runs.
        Bundle arguments = getArguments();
        if (arguments != null) {
            loadPaymentData(arguments);
            fillOrderInfo();
        }
    }

    @Override
    public void onQrCodeReady(QrCode code) {

    }

    @Override
    public void onCardPayReady() {

    }

    @Override
    public void onPayStateChanged(boolean pending) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_payment_youzan_ecard;
    }

    @OnClick(R.id.btn_sure)
    void toCodePay() {
        // The field text is sent as it stands; clearing the field afterwards disables the button
        // through the watcher.
        presenterProxy.payWithCode(107, mEtPhone.getText().toString());
        mEtPhone.setText("");
    }

    @Override
    protected IPresenter createPresenter() {
        // presenterProxy, created here, is used by both submission paths and by loadPaymentData.
        payView = ((PaymentActivity) getActivity()).getPayView();
        presenterProxy = new PayPresenterProxy();
        presenterProxy.attachView(this);
        return presenterProxy;
    }

    @Override
    public void loadPaymentData(Bundle arguments) {
        // With a null order the presenter is given no order info.
        if (order != null) {
            presenterProxy.setOrderInfo(order);
        }
    }

    @Override
    public void onPayTimeout() {
        showTimeoutDialog();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // showTimeoutDialog only acts while the fragment is not hidden.
        this.hidden = hidden;
    }

    @Override
    public void queryOrderStatus() {
        if (order != null) {
            RemoteOrder.getInstance().checkOrder(order.orderNo).run().subscribe(new Subscriber() {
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
    }

    @Override
    public void onPaySuccess() {
        if (order != null) {
            // The status is set before posting, so RxBus subscribers receive the order already
            // carrying status 40.
            order.setOrderStatus(40);
            RxBus.getInstance().post(order);
            Bundle bundle = new Bundle();
            bundle.putString("order_id", order.orderNo);
            // used_member is true only when the order carries a localMember.
            bundle.putBoolean("used_member", order.localMember != null);
            launchActivity(PaymentResultActivity.class, bundle);
        }
        // The activity finishes with RESULT_OK even when order is null and no result screen was
        // launched.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void showTimeoutDialog() {
        // Acts only while the fragment is not hidden. Polling is stopped first so no further
        // progress checks run behind the dialog, and the dialog itself needs an order.
        if (!hidden) {
            if (progressHandler != null) {
                progressHandler.stop();
            }
            if (order != null) {
                String title = getResources().getString(R.string.third_pay_qrcode_timeout_title);
                String msg = getResources().getString(R.string.third_pay_qrcode_timeout);
                DialogUtil.showDialog(getActivity(), title, msg, getString(R.string.positive), getString(R.string.cancel), null, null, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running poll so the handler does not keep checking after onDestroy.
        if (progressHandler != null) {
            progressHandler.stop();
        }
    }
}
