/*
 * Builds the payment method menu for an order or recharge order passed in the arguments, shows or
 * hides each method row, and routes the chosen method to the host's pay view. A tap records
 * payType and, when an order exists, asks the presenter to check the pay order with the amount in
 * fen. The presenter answers through showPayOrderStatus, which applies the selection only if
 * payType still matches, or through showPayOrderError. For recharge orders, WeChat and Alipay
 * select at once without the check. Cashier fee and cross-device data arrive through callbacks and
 * restyle the card and push rows.
 */
package com.youzan.cashier.order.payment.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.HttpUtil;
import com.youzan.cashier.core.http.entity.CashierFee;
import com.youzan.cashier.core.http.entity.CrossDeviceEntity;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.RechargeOrderInfo;
import com.youzan.cashier.core.presenter.mine.interfaces.ICashierFeeContract;
import com.youzan.cashier.core.util.ShopUtil;
import com.youzan.cashier.core.web.ZanWebViewActivity;
import com.youzan.cashier.order.common.presenter.payment.CrossDevicesPresenter;
import com.youzan.cashier.order.common.presenter.placeorder.interfaces.ICheckPayOrderContract;
import com.youzan.cashier.order.payment.presenter.IPayView;
import com.youzan.cashier.order.payment.presenter.PaymentMenuPresenterProxy;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.support.utils.DeviceUtil;
import com.youzan.cashierhd.R;
import com.youzan.router.Navigator;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 支付方式
 */

public class PaymentMenuFragment extends BaseFragment implements ICashierFeeContract.ICashierFeeView,
        CrossDevicesPresenter.ICrossDevicesView, ICheckPayOrderContract.ICheckPayOrderView {

    /**
     * Taken from the host in createPresenter; every selection is forwarded to it.
     */
    private IPayView payView;

    @BindView(R.id.bill_list_item_name)
    LinearLayout mWechatLayout;

    @BindView(R.id.bill_list_item_time)
    LinearLayout mAlipayLayout;

    @BindView(R.id.bill_list_item_line)
    LinearLayout mQrCodeLayout;

    @BindView(R.id.cash_notice_marquee)
    TextView mtvOrderPushTitle;

    @BindView(R.id.bill_list_order_status)
    TextView mTvValue;

    @BindView(R.id.checked_txt)
    TextView mTvValueCardMoney;

    @BindView(R.id.bill_list_item_price)
    LinearLayout mValueCardLayout;

    @BindView(R.id.wv_bill)
    LinearLayout mECardLayout;

    @BindView(R.id.capture_button_createcode)
    LinearLayout mOtherLayout;

    @BindView(R.id.capture_viewfinder_view)
    LinearLayout mCardLayout;

    @BindView(R.id.capture_frame)
    LinearLayout mCashLayout;

    @BindView(R.id.capture_bottom_hint)
    LinearLayout mOrderPushLayout;

    @BindView(R.id.notice_container)
    ImageView mIvOrderPushIcon;

    @BindView(R.id.capture_preview_view)
    View mViewPlaceHolder;

    @BindView(R.id.capture_button_cancel)
    TextView mSwipeCardStatusTextView;
    /**
     * The most recently tapped pay code. showPayOrderStatus compares against it so that an answer
     * for an earlier tap changes nothing.
     */
    private int payType;

    private PaymentMenuPresenterProxy presenterProxy;

    @Nullable
    private Order order;

    /**
     * Null until onCashierFeeLoaded runs. While it is null, choosing code 104 highlights the card
     * row but opens nothing.
     */
    private CashierFee cashierFee;

    /**
     * Read from the extra_recharge_is_vaild argument and false when that key is absent; while
     * false, the value card row stays hidden.
     */
    private boolean rechargeValid;

    @Nullable
    private RechargeOrderInfo rechargeOrderInfo;

    /**
     * Reached from card pay when posCertStatus is neither 3 nor 0, and from the positive button of
     * the status 0 dialog.
     */
    private void openMine() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashier_fee_model", cashierFee);
        Navigator.Builder builder = new Navigator.Builder(getActivity());
        builder.build().navigate("//mine/mine");
    }

    private void checkValueCardBalance() {
        // Both sides are in fen. A balance of 5000 against an amount of 4999 opens value card pay;
        // against 5001 it shows the not-enough alert. Needs order and its localMember to be
        // non-null.
        if (order.localMember.tradeInfo.valueCardBalance >= order.getRoundedToByFen()) {
            payView.showValueCardPay();
        } else {
            DialogUtil.showAlert(getContext(),
                    getResources().getString(R.string.value_card_not_enough_msg_pad),
                    getResources().getString(R.string.value_card_i_know),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        }
    }

    private void updateOtherLayout() {
        // The stored shop info falls back to a fresh ShopInfo when nothing is saved. The other row
        // shows only for a super store with a non-zero amount. The push row stays unclickable
        // until showDevices reports at least one device.
        if (BaseSharedPreferences.getInstance().getObject("shop_info", ShopInfo.class, new ShopInfo()).isSuperStore()
                && order != null && order.getRoundedToByFen() != 0) {
            mOtherLayout.setVisibility(View.VISIBLE);
            mOrderPushLayout.setClickable(false);
            presenterProxy.refreshCrossDevices();
        } else {
            mOtherLayout.setVisibility(View.GONE);
        }
    }

    private void updateSelectedPayType(int payType) {
        // Exactly one row is marked selected, the one whose code equals payType; a code outside
        // these eight clears them all.
        mQrCodeLayout.setSelected(payType == 105);
        mAlipayLayout.setSelected(payType == 103);
        mWechatLayout.setSelected(payType == 102);
        mCashLayout.setSelected(payType == 201);
        mValueCardLayout.setSelected(payType == 106);
        mCardLayout.setSelected(payType == 104);
        mOrderPushLayout.setSelected(payType == 200);
        mECardLayout.setSelected(payType == 107);

        // Codes 102 and 103 share showScanPay, which receives the code so it can tell them apart.
        switch (payType) {
            case 105:
                payView.showQrCodePay();
                break;
            case 103:
                payView.showScanPay(payType);
                break;
            case 102:
                payView.showScanPay(payType);
                break;
            case 106:
                checkValueCardBalance();
                break;
            case 104:
                if (cashierFee != null) {
                    // Status 3 opens card pay. Status 0 offers a dialog whose positive button
                    // opens the mine page. Any other value opens that page directly.
                    if (cashierFee.posCertStatus == 3) {
                        payView.showCardPay();
                    } else if (cashierFee.posCertStatus == 0) {
                        DialogUtil.showDialog((Context) getActivity(), (String) null,
                                (CharSequence) getString(R.string.card_payment_not_open_error),
                                getString(R.string.card_payment_not_open_dialog_sure),
                                getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        openMine();
                                    }
                                },
                                (DialogInterface.OnClickListener) null,
                                true);
                    } else {
                        openMine();
                    }
                }
                break;

            case 201:
                if (payView != null) {
                    payView.showCashPay();
                }
                break;
            case 200:
                if (payView != null) {
                    payView.showOrderPush();
                }
                break;
            case 107:
                if (payView != null) {
                    payView.showECardPay();
                }
                break;
        }
    }

    /**
     * Recharge orders keep only WeChat, Alipay and the rows handled by updateOtherLayout. For a
     * normal order, each row's visibility depends on member and recharge state, the amount, the
     * device, the settlement option and the order type.
     */
    private void updatePayMenu() {
        updateOtherLayout();
        if (rechargeOrderInfo != null) {
            mQrCodeLayout.setVisibility(View.GONE);
            mValueCardLayout.setVisibility(View.GONE);
            mCashLayout.setVisibility(View.GONE);
            mCardLayout.setVisibility(View.GONE);
            mECardLayout.setVisibility(View.GONE);
        } else if (order != null) {
            // For a member order the value card row shows only when recharge is valid. When the
            // balance is short, the row stays visible but greyed out, with the balance converted
            // from fen to yuan in the tip.
            if (order.localMember != null && rechargeValid) {
                mValueCardLayout.setVisibility(View.VISIBLE);
                if (order.localMember.tradeInfo.valueCardBalance >= order.getRoundedToByFen()) {
                    mTvValueCardMoney.setVisibility(View.GONE);
                    mTvValue.setTextColor(getResources().getColor(R.color.text_normal));
                    mValueCardLayout.setBackgroundResource(R.drawable.bg_payment_menu_item);
                } else {
                    mValueCardLayout.setBackgroundColor(getResources().getColor(R.color.base_bg));
                    mTvValueCardMoney.setVisibility(View.VISIBLE);
                    mTvValue.setTextColor(getResources().getColor(R.color.text_hint));
                    String valueCardBalance = AmountUtil.fenToYuanString(String.valueOf(order.localMember.tradeInfo.valueCardBalance));
                    mTvValueCardMoney.setText(
                            String.format(getString(R.string.value_pay_money_tip), valueCardBalance));
                }
            } else {
                mValueCardLayout.setVisibility(View.GONE);
            }

            // With nothing to pay, cash is left among the method rows; updateOtherLayout has
            // already hidden the other row in this case.
            if (order.getRoundedToByFen() == 0) {
                mQrCodeLayout.setVisibility(View.GONE);
                mAlipayLayout.setVisibility(View.GONE);
                mWechatLayout.setVisibility(View.GONE);
                mValueCardLayout.setVisibility(View.GONE);
                mCardLayout.setVisibility(View.GONE);
                mECardLayout.setVisibility(View.GONE);
            } else {
                // On a POS device the card row is not hidden here; updateCardStatus makes it
                // visible once a cashier fee arrives.
                if (DeviceUtil.isPosDevice()) {
                    presenterProxy.resetCashierFee();
                } else {
                    mCardLayout.setVisibility(View.GONE);
                }
                // The ECard row, code 107, is shown only while the shop's settlement option is
                // open.
                if(ShopUtil.isSettlementOptionOpen())
                {
                    mECardLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    mECardLayout.setVisibility(View.GONE);
                }

            }

            // Order type 30 disables these rows without hiding them; only the first four rows also
            // have their pay_icon disabled.
            mQrCodeLayout.setEnabled(order.type != 30);
            mAlipayLayout.setEnabled(order.type != 30);
            mWechatLayout.setEnabled(order.type != 30);
            mValueCardLayout.setEnabled(order.type != 30);
            mCardLayout.setEnabled(order.type != 30);
            mECardLayout.setEnabled(order.type != 30);

            mQrCodeLayout.findViewById(R.id.pay_icon).setEnabled(order.type != 30);
            mAlipayLayout.findViewById(R.id.pay_icon).setEnabled(order.type != 30);
            mWechatLayout.findViewById(R.id.pay_icon).setEnabled(order.type != 30);
            mValueCardLayout.findViewById(R.id.pay_icon).setEnabled(order.type != 30);
            // Runs last for every normal order, so Alipay stays hidden whatever was set above.
            mAlipayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the card row visible and styles its status badge. Status 0, 1 and 2 each get their own
     * border, colour and text. Any other value, including 3, which updateSelectedPayType treats as
     * ready, hides the badge.
     */
    private void updateCardStatus() {
        mCardLayout.setVisibility(View.VISIBLE);
        if (cashierFee.posCertStatus == 0) {
            mSwipeCardStatusTextView.setVisibility(View.VISIBLE);
            mSwipeCardStatusTextView.setBackgroundResource(R.drawable.round_gray_border);
            mSwipeCardStatusTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.member_card_bg_disable));
            mSwipeCardStatusTextView.setText(getActivity().getResources().getString(R.string.cashier_fee_status_init));
        } else if (cashierFee.posCertStatus == 1) {
            mSwipeCardStatusTextView.setVisibility(View.VISIBLE);
            mSwipeCardStatusTextView.setBackgroundResource(R.drawable.round_yellow_border);
            mSwipeCardStatusTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_positive));
            mSwipeCardStatusTextView.setText(getActivity().getResources().getString(R.string.cashier_fee_status_doing));
        } else if (cashierFee.posCertStatus == 2) {
            mSwipeCardStatusTextView.setVisibility(View.VISIBLE);
            mSwipeCardStatusTextView.setBackgroundResource(R.drawable.round_red_border);
            mSwipeCardStatusTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.status_fail_red));
            mSwipeCardStatusTextView.setText(getActivity().getResources().getString(R.string.cashier_fee_status_fail));
        } else {
            mSwipeCardStatusTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPayOrderStatus(final int type) {
        // Called once the presenter accepts a checkPayOrder request; the selection only changes
        // here, and only for the pay way still chosen (a late answer for an earlier one is dropped).
        if (type == payType) {
            updateSelectedPayType(type);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            rechargeOrderInfo = arguments.getParcelable("extra_recharge_orderinfo");
            order = arguments.getParcelable("order_detail");
            rechargeValid = arguments.getBoolean("extra_recharge_is_vaild");
        }
        // Must run before the visibility check below, because it decides whether WeChat is shown.
        // The first selection then defaults to WeChat when it is visible and to cash otherwise.
        updatePayMenu();
        if (mWechatLayout.getVisibility() == View.VISIBLE) {
            toWeChat();
        } else {
            toCashPay();
        }
    }

    @OnClick(R.id.bill_list_item_name)
    void toWeChat() {
        payType = 102;
        // Recharge orders skip the presenter check and select at once. With neither order nor
        // recharge info, only payType changes.
        if (rechargeOrderInfo != null) {
            updateSelectedPayType(payType);
        } else if (order != null) {
            presenterProxy.checkPayOrder(order.getRoundedToByFen(), payType);
        }
    }

    @OnClick(R.id.bill_list_item_line)
    void toQrCode() {
        payType = 105;
        // This tap, like the ones below, needs an order; with only recharge info it just records
        // payType.
        if (order != null) {
            presenterProxy.checkPayOrder(order.getRoundedToByFen(), payType);
        }
    }

    @OnClick(R.id.bill_list_item_time)
    void toAlipay() {
        payType = 103;
        if (rechargeOrderInfo != null) {
            updateSelectedPayType(payType);
        } else if (order != null) {
            presenterProxy.checkPayOrder(order.getRoundedToByFen(), payType);
        }
    }

    @OnClick(R.id.bill_list_item_price)
    void toValuePay() {
        payType = 106;
        if (order != null) {
            presenterProxy.checkPayOrder(order.getRoundedToByFen(), payType);
        }
    }

    @OnClick(R.id.capture_viewfinder_view)
    void toCardPay() {
        payType = 104;
        if (order != null) {
            presenterProxy.checkPayOrder(order.getRoundedToByFen(), payType);
        }
    }

    @OnClick(R.id.capture_frame)
    void toCashPay() {
        payType = 201;
        if (order != null) {
            presenterProxy.checkPayOrder(order.getRoundedToByFen(), payType);
        }
    }

    @OnClick(R.id.wv_bill)
    void toYouZanECard()
    {
        payType = 107;
        if(order!=null)
        {
            presenterProxy.checkPayOrder(order.getRoundedToByFen(), payType);
        }
    }

    @OnClick(R.id.capture_bottom_hint)
    void toOrderPush() {
        payType = 200;
        if (order != null) {
            presenterProxy.checkPayOrder(order.getRoundedToByFen(), payType);
        }

    }

    @Override
    public void onCashierFeeLoaded(CashierFee cashierFee) {
        // Stored before updateCardStatus, which reads it; it is also what code 104 checks when
        // card pay is chosen.
        this.cashierFee = cashierFee;
        updateCardStatus();
    }

    @Override
    public void onMemberLoaded(Member member) {

    }

    @Override
    public void onOrderMessage(String desp) {

    }

    @Override
    public void showDevices(List<CrossDeviceEntity> data) {
        // A null or empty device list disables the push row and greys its icon and title; any
        // device enables it.
        if (data == null || data.isEmpty()) {
            mOrderPushLayout.setClickable(false);
            mIvOrderPushIcon.setImageResource(R.mipmap.icon_bill_cross_disabled);
            mtvOrderPushTitle.setTextColor(getResources().getColor(R.color.text_hint));
        } else {
            mOrderPushLayout.setClickable(true);
            mIvOrderPushIcon.setImageResource(R.mipmap.icon_bill_cross);
            mtvOrderPushTitle.setTextColor(getResources().getColor(R.color.text_normal));
        }
    }


    @Override
    public void showConnectResult(boolean result) {

    }

    @Override
    public void showPayOrderError(String error) {
        // Only the second button has a listener, which opens HttpUtil.APPEAL_URL in
        // ZanWebViewActivity.
        DialogUtil.showDialog(getActivity(), "", error, getString(R.string.cashpay_title),
                getString(R.string.appeal_goto), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        final Bundle bundle = new Bundle();
                        bundle.putString("WEB_VIEW_URL", HttpUtil.APPEAL_URL);
                        launchActivity(ZanWebViewActivity.class, bundle);
                    }
                }, false);
    }

    @Override
    public void onPayStateChanged(boolean pending) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_menu;
    }

    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onDestroy() {
        // Cleared before the superclass's onDestroy runs.
        subscriptions.clear();
        super.onDestroy();
    }

    @Override
    protected IPresenter createPresenter() {
        // presenterProxy receives every checkPayOrder, refreshCrossDevices and resetCashierFee
        // call and answers through this fragment's view callbacks.
        payView = ((PaymentActivity) getActivity()).getPayView();
        presenterProxy = new PaymentMenuPresenterProxy();
        presenterProxy.attachView(this);
        return presenterProxy;
    }
}
