/*
 * Drives the stored-value card payment screen for one order. It reads the order from the fragment
 * arguments, fills the summary views and asks the presenter to start the card payment. The
 * presenter answers through showStatus, which chooses between a no-password pay button and a
 * verification-code panel fed by the on-screen number keyboard. Both paths end in
 * presenter.payValueCardWithCode. onPaySuccess then marks the order, broadcasts it on RxBus, opens
 * the result screen and closes the activity. Every handler shares the presenter field, which must
 * exist before arguments are parsed.
 */
package com.youzan.cashier.order.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.cashier.core.http.progress.ProgressDialogHandler;
import com.youzan.cashier.core.presenter.payment.interfaces.IPayContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.sub.SubSender;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.widget.NumberKeyBoardPad;
import com.youzan.cashier.core.widget.textview.NumberTextView;
import com.youzan.cashier.order.common.presenter.payment.ValuePayPresenter;
import com.youzan.cashier.order.common.presenter.payment.interfaces.IValuePayContract;
import com.youzan.cashier.order.payment.presenter.PaymentValuePayPresenterProxy;
import com.youzan.cashierhd.R;
import com.youzan.mobile.zannet.exception.NetException;

public class PaymentValuePayFragment extends BaseFragment implements IPayContract.IPayView, IValuePayContract.IValuePayView {
    @BindView(R.id.item_cashpay_order_no)
    SimpleListItemView mGoodOrderNoView;
    @BindView(R.id.item_cashpay_good_amount)
    SimpleListItemView mGoodAmountView;
    @BindView(R.id.item_cashpay_good_price)
    SimpleListItemView mGoodPriceView;
    @BindView(R.id.item_cashpay_good_discount)
    SimpleListItemView mGoodDiscountView;
    @BindView(R.id.item_cashpay_good_discount_amount)
    SimpleListItemView mGoodDiscountPriceView;
    @BindView(R.id.tv_order_amount)
    NumberTextView mTvOrderAmount;
    @BindView(R.id.tv_value_card_money)
    NumberTextView mTvValueCardMoney;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_telephone_number)
    TextView mTvTelephoneNumber;
    @BindView(R.id.tv_pay_no_password)
    TextView mTvPayNoPwd;
    @BindView(R.id.ll_message)
    LinearLayout mLlMessage;
    @BindView(R.id.btn_send_code)
    TextView mTvSendCode;
    @BindView(R.id.tv_code)
    TextView mTvCode;
    @BindView(R.id.number_keyboard)
    NumberKeyBoardPad mNumberKeyBoard;

    /**
     * Set by parseArguments; initViewData and every pay handler read it and assume it is non-null.
     */
    private Order order;
    private PaymentValuePayPresenterProxy presenter;
    /**
     * Created lazily by showLoadingDialog and kept afterwards.
     */
    private ProgressDialogHandler progressHandler;

    /**
     * Pays with an empty code; this text only becomes visible after showStatus receives response
     * code 1.
     */
    @OnClick(R.id.tv_pay_no_password)
    void onPayNoPwdClicked() {
        presenter.payValueCardWithCode(order, "");
    }

    /**
     * The send-code button calls cancelValuePay on the presenter. The same button view is bound to
     * the presenter in showError and unbound in showSuccess.
     */
    @OnClick(R.id.btn_send_code)
    void onSendCodeClicked() {
        presenter.cancelValuePay(order);
    }

    private void sendOrderPayment(Order order, boolean isVip) {
        SubSender.sendOrderPasswordFlag(order, isVip);
    }

    /**
     * Needs order to be set first. The price and discount hints go through the amount_unit_prefix
     * format string, and the product count is the size of order.products. The message panel and
     * the no-password button both start hidden until showStatus decides which to reveal. Member
     * name, balance and phone are filled only when localMember is present, and the balance passes
     * through AmountUtil.fenToYuanString.
     */
    private void initViewData() {
        mGoodOrderNoView.setHint(order.orderNo);
        mGoodAmountView.setHint(String.valueOf(order.products.size()));
        String amount = getResources().getString(R.string.amount_unit_prefix);
        mGoodPriceView.setHint(String.format(amount, order.getRoundedTo()));
        mGoodDiscountView.setHint(order.discountInfo);
        mGoodDiscountPriceView.setHint(String.format(amount, order.getDiscount()));
        mTvOrderAmount.setText(order.getRoundedTo());
        mLlMessage.setVisibility(View.GONE);
        mTvPayNoPwd.setVisibility(View.GONE);
        if (order.localMember != null) {
            mTvName.setText(order.localMember.name);
            mTvValueCardMoney.setText(AmountUtil.fenToYuanString(String.valueOf(order.localMember.tradeInfo.valueCardBalance)));
            mTvTelephoneNumber.setText(order.localMember.mobile);
        }

        // Digits typed on the keyboard are appended to mTvCode, and clear empties it. onConfirm
        // submits the code string the keyboard hands over, not the text in mTvCode. An empty code
        // shows a tip toast and sends nothing.
        mNumberKeyBoard.setInputListener(new NumberKeyBoardPad.InputListener() {
            @Override
            public void onClear() {
                mTvCode.setText("");
            }

            @Override
            public void onInput(CharSequence numbers) {
                mTvCode.append(numbers);
            }

            @Override
            public void onConfirm(String code) {
                if (StringUtil.isEmpty(code)) {
                    ToastUtil.show(getString(R.string.value_pay_message_tip));
                } else {
                    presenter.payValueCardWithCode(order, code);
                }
            }
        });
    }

    /**
     * Only a call that finds no handler creates and shows the dialog. hideLoadingDialog dismisses
     * the dialog but leaves progressHandler set, so later calls skip. Without an attached
     * activity, nothing is shown.
     */
    @Override
    public void showLoadingDialog() {
        if (progressHandler == null && getActivity() != null) {
            progressHandler = new ProgressDialogHandler(getActivity(),
                    null, false);
            progressHandler.showProgressDialog();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (progressHandler != null) {
            progressHandler.dismissProgressDialog();
        }
    }

    @Override
    public void onRequestStart(int actionId) {
        showLoadingDialog();
    }

    /**
     * Wraps a ValuePayPresenter in the proxy and attaches this fragment as its view.
     * parseArguments calls presenter.payValueCard, so this field must be assigned before any
     * arguments are parsed.
     */
    @Override
    protected IPresenter createPresenter() {
        presenter = new PaymentValuePayPresenterProxy(new ValuePayPresenter());
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Parsing comes before initViewData because initViewData reads order; with no arguments
        // neither runs and the views stay empty.
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            parseArguments(bundle);
            initViewData();
        }
    }

    private void parseArguments(Bundle args) {
        // The order arrives as a Parcelable under the order_info key. payValueCard starts the
        // payment at once, and its answer comes back through showStatus.
        order = args.getParcelable("order_info");
        presenter.payValueCard(order);
    }

    /**
     * Re-reads the order from saved state and starts payValueCard again, without calling
     * initViewData.
     */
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
    public void showEmpty() {

    }

    /**
     * Shows the error's message and binds the send-code button to the presenter.
     */
    @Override
    public void showError(NetException ne) {
        ToastUtil.show(ne.getMessage());
        presenter.bindTextView(mTvSendCode);
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void showTimeout() {

    }

    /**
     * Example: response 1 shows the no-password button, hides the code panel and sends the
     * password flag with isVip false. Response 2 does the opposite and sends isVip true. Any other
     * value goes to showEmpty, which does nothing.
     */
    @Override
    public void showStatus(int responseCode) {
        // 1: pay without password, 2: a verification code is required
        if (responseCode == 1) {
            mLlMessage.setVisibility(View.GONE);
            mTvPayNoPwd.setVisibility(View.VISIBLE);
            sendOrderPayment(order, false);
        } else if (responseCode == 2) {
            mLlMessage.setVisibility(View.VISIBLE);
            mTvPayNoPwd.setVisibility(View.GONE);
            sendOrderPayment(order, true);
        } else {
            showEmpty();
        }
    }

    /**
     * Confirms the verification-code request with a toast and unbinds the send-code button from
     * the presenter.
     */
    @Override
    public void showSuccess() {
        ToastUtil.show(R.string.login_get_verification_success);
        presenter.unbindTextView(mTvSendCode);
    }

    @Override
    public void onPaySuccess() {
        // Status 40 is set before the order is posted on RxBus, so subscribers receive the updated
        // order.
        order.setOrderStatus(40);
        RxBus.getInstance().post(order);
        final View view = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_dialog_thirdpay_success, null);
        Dialog dialog = DialogUtil.createDialog(getActivity(), view, false);
        dialog.show();

        // The width is applied after show(): the window attributes are read, given the dp_360
        // dimension as width, and written back.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.dp_360);
        dialog.getWindow().setAttributes(layoutParams);

        TextView text = (TextView) view.findViewById(R.id.tv_tip);
        text.setText(R.string.third_pay_success);
        // The result screen receives only the order number, under order_id. The activity then
        // reports RESULT_OK and finishes.
        Bundle args = new Bundle();
        args.putString("order_id", order.orderNo);
        launchActivity(PaymentResultActivity.class, args);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Only dismisses the progress dialog; no message is shown and the screen stays open.
     */
    @Override
    public void onPayFailed() {
        hideLoadingDialog();
    }

    @Override
    public void onToggle(boolean isValuePay) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_valuepay;
    }

    /**
     * Dismisses any dialog still showing so that it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressHandler != null) {
            progressHandler.dismissProgressDialog();
        }
    }
}
