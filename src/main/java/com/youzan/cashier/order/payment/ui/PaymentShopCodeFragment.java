/*
 * Shows a payment screen where the customer pays by scanning the shop's QR code, and the cashier
 * then confirms the payment by hand. On view creation it takes the order from the hosting
 * PaymentActivity, fills the amount rows, and asks the presenter proxy for the shop code of the
 * order number. The result comes back through showQrCode, which draws the Base64 image and
 * forwards the code through SubSender. The finish button opens a confirm dialog whose positive
 * action reports the payment. onReportPaySuccess then updates the order, posts it, opens the
 * result screen and closes the activity; the other pay callbacks do nothing here.
 */
package com.youzan.cashier.order.payment.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.cashier.core.presenter.payment.PayPresenter;
import com.youzan.cashier.core.presenter.payment.interfaces.IPayContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.sub.SubSender;
import com.youzan.cashier.core.util.QrcodeUtil;
import com.youzan.cashier.core.widget.textview.NumberTextView;
import com.youzan.cashier.order.common.presenter.payment.ReportPayPresenter;
import com.youzan.cashier.order.common.presenter.payment.interfaces.IReportPayConstract;
import com.youzan.cashier.order.payment.presenter.PaymentShopCodePresenterProxy;
import com.youzan.cashierhd.R;

public class PaymentShopCodeFragment extends BaseFragment implements IPayContract.IPayView,
        IReportPayConstract.IReportPayView {

    @BindView(R.id.imv_shop_code)
    ImageView mShopCodeImgView;
    @BindView(R.id.item_cashpay_good_amount)
    SimpleListItemView mGoodAmountView;
    @BindView(com.youzan.cashier.order.R.id.item_cashpay_good_price)
    SimpleListItemView mGoodPriceView;
    @BindView(R.id.item_cashpay_good_discount)
    SimpleListItemView mGoodDiscountView;
    @BindView(R.id.item_cashpay_good_discount_amount)
    SimpleListItemView mGoodDiscountPriceView;
    @BindView(R.id.tv_order_amount)
    NumberTextView mOrderAmountTextView;

    /**
     * Wraps a ReportPayPresenter and a PayPresenter, so both the shop-code request and the manual
     * report call back into this fragment; set in createPresenter and used by loadPaymentData and
     * the finish dialog.
     */
    private PaymentShopCodePresenterProxy presenter;

    /**
     * Taken from PaymentActivity in onViewCreated; every method that uses it dereferences it
     * without a null check, so it must be set before they run.
     */
    private Order order;

    @Override
    protected int getLayoutId() {
        return com.youzan.cashier.order.R.layout.fragment_payment_shopcode;
    }

    private void reportShopCode(Order order, String qrCode) {
        SubSender.sendOrderQrCode(order, qrCode);
    }

    @Override
    public void showQrCode(QrCode qrCode) {
        // The image is decoded from the code's Base64 content; a null result selects the error
        // image below.
        Bitmap map = QrcodeUtil.decodeBase64Bitmap(qrCode.getCode());
        // The code is reported before the decode result is checked, so it is sent even when no
        // image can be drawn.
        reportShopCode(order, qrCode.getCode());
        if (map == null) {
            mShopCodeImgView.setImageResource(com.youzan.cashier.order.R.mipmap.image_error);
        } else {
            mShopCodeImgView.setImageBitmap(map);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host to be PaymentActivity, and the order must be read before
        // setupAmountViews dereferences it.
        order = ((PaymentActivity) getActivity()).getOrder();
        setupAmountViews();
        loadPaymentData(getArguments());
    }

    private void setupAmountViews() {
        mGoodAmountView.setHint(order.products.size() + "");
        // unitPrefix is a format pattern that each amount is passed through with String.format.
        String unitPrefix = getResources().getString(com.youzan.cashier.order.R.string.amount_unit_prefix);
        mGoodPriceView.setHint(String.format(unitPrefix, order.getBalanceDue()));
        mGoodDiscountView.setHint(order.discountInfo);
        mGoodDiscountPriceView.setHint(String.format(unitPrefix, order.getDiscount()));
        mOrderAmountTextView.setText(order.getRoundedTo());
    }

    @Override
    public void onPayRetry() {

    }

    @Override
    public void startCheckPayProgress(int retryTime) {

    }

    @Override
    public void onReportPaySuccess() {
        // The status is set before posting, so RxBus subscribers receive the order already marked
        // 40.
        order.setOrderStatus(40);
        RxBus.getInstance().post(order);
        Bundle b = new Bundle();
        b.putInt("pay_type", 105);
        b.putString("order_id", order.orderNo);
        // The result screen gets pay type 105 and the order number in its bundle.
        launchActivity(PaymentResultActivity.class, b);
        // RESULT_OK is set before finish so the calling activity receives it.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onPayFail() {

    }

    @Override
    public void onPayCancel() {

    }

    @Override
    public void onPaySuccess() {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @OnClick(2131755474)
    void finishOrder() {
        String message = getResources().getString(com.youzan.cashier.order.R.string.third_pay_table_card_done_tip);
        String ok = getResources().getString(com.youzan.cashier.order.R.string.positive);
        String cancel = getResources().getString(com.youzan.cashier.order.R.string.cancel);
        // Only the positive button has a listener, so cancelling just closes the dialog and
        // nothing is reported.
        DialogUtil.showDialog(getActivity(), null, message, ok, cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.reportPay(order);
                    }
                }, null, false);
    }

    @Override
    protected IPresenter createPresenter() {
        // Attaching here makes this fragment the view for both wrapped presenters.
        presenter = new PaymentShopCodePresenterProxy(new ReportPayPresenter(), new PayPresenter());
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void loadPaymentData(Bundle data) {
        super.loadPaymentData(data);
        // Relies on createPresenter having already set presenter; the code image arrives later
        // through showQrCode.
        presenter.payByShopCode(order.orderNo);
    }
}
