package com.youzan.cashier.order.payment.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.RechargeOrderInfo;
import com.youzan.cashier.core.sub.SubSender;
import com.youzan.cashier.order.payment.presenter.IPayView;
import com.youzan.cashierhd.R;

/**
 * Route //kaidan/payment: the pay-way menu on the left, the chosen pay way on the right. Extras:
 * "order_detail" (an Order) or "extra_recharge_orderinfo" (a recharge), "extra_recharge_is_vaild".
 * A pay way that succeeds opens the result screen and finishes this activity with RESULT_OK.
 */
public class PaymentActivity extends AbsBaseActivity implements IPayView {

    private Order order;
    private RechargeOrderInfo rechargeOrderInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            order = extras.getParcelable("order_detail");
            rechargeOrderInfo = extras.getParcelable("extra_recharge_orderinfo");
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentController().showFragment(PaymentMenuFragment.class, R.id.payment_menu_container,
                    extras != null ? new Bundle(extras) : new Bundle());
        }
    }

    public Order getOrder() {
        return order;
    }

    public IPayView getPayView() {
        return this;
    }

    /** Puts a new fragment of the pay way into the right pane, replacing the one shown. */
    private void showPayWay(Class<? extends Fragment> clazz, int payType) {
        Bundle args = new Bundle();
        args.putParcelable("order_detail", order);
        args.putParcelable("order_info", order);
        args.putParcelable("extra_recharge_orderinfo", rechargeOrderInfo);
        args.putInt("pay_type", payType);
        Fragment fragment;
        try {
            fragment = clazz.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.payment_content_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void showScanPay(int payType) {
        showPayWay(PaymentThirdPayFragment.class, payType);
    }

    @Override
    public void showQrCodePay() {
        showPayWay(PaymentShopCodeFragment.class, 105);
    }

    @Override
    public void showValueCardPay() {
        showPayWay(PaymentValuePayFragment.class, 106);
    }

    @Override
    public void showCardPay() {
        // No card reader is connected to this host, so card payment can't start.
        ToastUtil.show(R.string.payment_card_reader_missing);
    }

    @Override
    public void showCashPay() {
        showPayWay(PaymentCashPayFragment.class, 201);
        SubSender.sendOrder(getOrder());
    }

    @Override
    public void showOrderPush() {
        // Pushing the order to another device of the shop is not part of this app's screens.
        ToastUtil.show(R.string.payment_order_push_missing);
    }

    @Override
    public void showECardPay() {
        showPayWay(PaymentECardFragment.class, 107);
    }

    // The pay-way fragments show their own progress and results; the host has nothing to add.
    @Override
    public void showPayLoading() {
    }

    @Override
    public void showPayMessage(int payType) {
    }

    @Override
    public void hidePayLoading() {
    }

    @Override
    public void showPayAmount(int payType) {
    }

    @Override
    public void onPayCancel() {
    }

    @Override
    public void onPaySuccess() {
    }

    @Override
    public void onPayFailed() {
    }

    @Override
    public void onPayFinish() {
    }
}
