package com.youzan.cashier.order.payment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.param.PayResultParam;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.RechargeOrderInfo;
import com.youzan.cashier.core.pay.PosPayManager;
import com.youzan.cashier.core.presenter.payment.PayPresenter;
import com.youzan.cashier.core.presenter.payment.interfaces.IPayContract;
import com.youzan.cashier.core.sub.SubSender;
import com.youzan.cashier.order.common.presenter.payment.CancelPayPresenter;
import com.youzan.cashier.order.common.presenter.payment.SwipeCardPresenter;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ICancelPayContract;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ISwipeCardContract;
import com.youzan.cashier.order.payment.presenter.IPayView;
import com.youzan.cashier.order.payment.presenter.PaymentPresenterProxy;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.oem.wangpos.WangPosCashier;
import com.youzan.cashierhd.R;
import com.youzan.pay.channel_sdk.bean.PrintInfo;
import com.youzan.pay.channel_sdk.bean.QueryResult;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Route //kaidan/payment: the pay-way menu on the left, the chosen pay way on the right. Extras:
 * "order_detail" (an Order) or "extra_recharge_orderinfo" (a recharge), "extra_recharge_is_vaild".
 * A pay way that succeeds opens the result screen and finishes this activity with RESULT_OK.
 * Card payment (刷卡) runs here, on the card terminal, through PaymentPresenterProxy.
 */
public class PaymentActivity extends AbsBaseActivity implements IPayView, ISwipeCardContract.ISwipeCardView,
        IPayContract.IPayView, ICancelPayContract.ICancelPayView {

    /**
     * This comes from "order_detail" and stays null if absent. The card and cash pay ways read it.
     */
    private Order order;
    private RechargeOrderInfo rechargeOrderInfo;
    private PaymentPresenterProxy cardPayPresenter;
    private Subscription cardCharge;
    /**
     * This is the terminal's sale slip, kept for the result screen.
     */
    private PrintInfo saleSlip;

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
        // Only on first creation; after recreation the fragment manager restores the menu, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) {
            // The menu gets a copy of the extras, so changes to its arguments leave the Intent's
            // extras as they were.
            getFragmentController().showFragment(PaymentMenuFragment.class, R.id.payment_menu_container,
                    extras != null ? new Bundle(extras) : new Bundle());
        }
    }

    @Override
    protected IPresenter createPresenter() {
        // One proxy serves card swipe, pay and cancel; this activity is the view for all three.
        cardPayPresenter = new PaymentPresenterProxy(new SwipeCardPresenter(), new PayPresenter(), new CancelPayPresenter());
        cardPayPresenter.setView(this);
        return cardPayPresenter;
    }

    @Override
    protected void onDestroy() {
        // This cancels a terminal sale still pending, so its callbacks do not reach a destroyed
        // activity.
        if (cardCharge != null) {
            cardCharge.unsubscribe();
        }
        super.onDestroy();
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
        // The same order goes under both keys, so a fragment reading either finds it.
        args.putParcelable("order_detail", order);
        args.putParcelable("order_info", order);
        args.putParcelable("extra_recharge_orderinfo", rechargeOrderInfo);
        args.putInt("pay_type", payType);
        Fragment fragment;
        // Every pay-way fragment needs a public no-argument constructor; otherwise this throws.
        try {
            fragment = clazz.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        fragment.setArguments(args);
        // commitAllowingStateLoss lets a switch after state is saved go through, but it may be
        // lost on restore.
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

    /**
     * The card payment is made on the server for the order (its number as the auth code); the
     * terminal then takes the charge under the payment's number.
     */
    @Override
    public void showCardPay() {
        // Without POS pay enabled, only a toast shows and no payment starts.
        if (PosPayManager.isPosPayEnabled()) {
            cardPayPresenter.swipeCard(order.orderNo, order.getRoundedToByFen());
        } else {
            ToastUtil.show(R.string.payment_card_reader_missing);
        }
    }

    /** payInfo is the pay flow number; once the card has paid, the terminal's result is reported. */
    @Override
    public void showPayInfo(String payInfo) {
        // The card sale needs the device's cashier to be a WangPosCashier; any other type makes
        // the cast throw.
        WangPosCashier terminal = (WangPosCashier) DeviceManager.getInstance().getCashier();
        // The subscription is kept so onDestroy can cancel it.
        cardCharge = terminal.sale(payInfo, order.getRoundedToByFen()).subscribe(new Action1<QueryResult>() {
            @Override
            public void call(QueryResult paid) {
                // The slip is stored before reporting, because the result screen opened on success
                // reads it.
                saleSlip = paid.getPrintInfo();
                PayResultParam resultParam = new PayResultParam();
                resultParam.orderNo = order.orderNo;
                resultParam.payFlowNo = paid.getPayFlowNo();
                // The report carries the order number and the terminal's pay flow number.
                cardPayPresenter.uploadPayResult(resultParam);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                onPayFailed();
            }
        });
    }

    /**
     * Once reported, the result screen gets the card's sale slip; a failed report shows its error
     * and the result is kept for the home's sync to upload (PayResultDataDest).
     */
    @Override
    public void onPayResultReported(PayResultParam resultParam, boolean isSuccess) {
        if (isSuccess) {
            Intent intent = new Intent(this, PaymentResultActivity.class);
            // 104 is the card pay type for the result screen.
            intent.putExtra("pay_type", 104);
            intent.putExtra("order_id", order.orderNo);
            intent.putExtra("sale_slip_entity", saleSlip);
            startActivity(intent);
            // RESULT_OK tells the caller the order was paid.
            setResult(RESULT_OK);
            finish();
        } else {
            // Unreported results are appended. When nothing is stored yet, the read gives null and
            // a new list is started.
            List<PayResultParam> kept = BaseSharedPreferences.getInstance().getList("swipcard_payresult_list", PayResultParam.class);
            kept = kept == null ? new ArrayList<PayResultParam>() : kept;
            kept.add(resultParam);
            BaseSharedPreferences.getInstance().put("swipcard_payresult_list", kept);
        }
    }

    /**
     * Cancel results need no action here.
     */
    @Override
    public void showCancelResult(boolean isCancelSuccess, int failMessageRes) {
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
