/*
 * Shows the result of a paid order. It reads the order, the pay type and optional sale-slip data
 * from the fragment arguments, shows the rounded amount, and prints receipts either automatically
 * or when tapped. Printing runs through PrinterUtil callbacks: a sale slip, when present, prints
 * first, and its success triggers the order receipt. A successful receipt print starts the
 * presenter's time counter, and showCountdown and resetPrintButton then drive the print button.
 * The same presenter fetches shop verification quotas for showVerifyLimit, which fills a
 * highlighted hint; tapping the hint opens the //mine/mine route for admin users.
 */
package com.youzan.cashier.order.payment.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.contract.ITimeCounterContract;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.enums.Enums;
import com.youzan.cashier.core.http.entity.GetCurAndAllShopVerifyEntity;
import com.youzan.cashier.core.http.entity.GetCurShopVerifyLimit;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.OrderMemberInfo;
import com.youzan.cashier.core.http.entity.ShopVerifyLimitEntity;
import com.youzan.cashier.core.presenter.shopverify.interfaces.IVerifyLimitAmountContract;
import com.youzan.cashier.core.util.PrinterUtil;
import com.youzan.cashier.core.util.ShopUtil;
import com.youzan.cashier.core.widget.textview.NumberTextView;
import com.youzan.cashier.order.payment.presenter.PaymentResultDetailProxy;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.cashierhd.R;
import com.youzan.pay.channel_sdk.bean.PrintInfo;
import com.youzan.router.Navigator;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Serves as the view for both the time-counter and the verify-limit contracts, and one
 * PaymentResultDetailProxy handles both the quota request and the print timer.
 */
public class PaymentResultDetailFragment extends BaseFragment implements ITimeCounterContract.ITimeCounterView,
        IVerifyLimitAmountContract.IVerifyLimitAmountView {
    /**
     * Filled from the "order" argument; printOrder returns at once while it is null, and otherwise
     * copies local member data into it before printing.
     */
    public Order order;
    /**
     * Null when no "sale_slip_entity" argument was given; the sale-slip button is then hidden and
     * automatic printing goes straight to the order receipt.
     */
    @Nullable
    private PrintInfo printInfo;
    @BindView(R.id.tv_continue_pay)
    TextView mContinuePayTextView;
    @BindView(R.id.tv_amount)
    NumberTextView mAmountView;
    @BindView(R.id.tv_print_sale_slip)
    TextView mPrintSaleSlip;
    @BindView(R.id.tv_print_order)
    TextView mPrintOrder;
    @BindView(R.id.limit_amount_hint)
    TextView mLimitAmount;

    /**
     * Defaults to 201 when the arguments lack "pay_type"; it is read only to skip automatic
     * printing when it equals 105.
     */
    private int payType = 201;
    private PaymentResultDetailProxy proxy;
    /**
     * Null until showVerifyLimit runs; while it is null, limitAmountAction does nothing for admin
     * users.
     */
    private GetCurAndAllShopVerifyEntity verifyEntity;

    /**
     * Keeps the presenter in proxy as well as returning it, because onViewCreated and the receipt
     * callback call verifyLimitAmount and startTimeCounter on it directly.
     */
    @Override
    protected IPresenter createPresenter() {
        proxy = new PaymentResultDetailProxy();
        proxy.attachView(this);
        return proxy;
    }

    @Override
    public void setLoading(boolean loading) {

    }

    /**
     * Stores the quotas for the hint's tap handler. Only when the current status is not company
     * certification does it build the hint, from the current status label, the current quota text
     * and the company-certified quota text; otherwise mLimitAmount keeps its layout text.
     */
    @Override
    public void showVerifyLimit(GetCurAndAllShopVerifyEntity verifyEntity) {
        this.verifyEntity = verifyEntity;

        if (verifyEntity.currentQuota.shopCertStatus != Enums.ShopVerifyLimit.COMPANY_CERT.getValue()) {
            String hintMsg = getString(R.string.limit_amount_trade_success_hint);
            String maxQuota = null;
            // Scans all quotas for the company-certified entry; if none matches, maxQuota stays
            // null, and if several match, the last one wins.
            for (ShopVerifyLimitEntity item : verifyEntity.allQuota){
                if (item.shopCertStatus == Enums.ShopVerifyLimit.COMPANY_CERT.getValue()) {
                    maxQuota = ShopUtil.getAmountLimitText(getContext(), item.quota);
                }
            }
            hintMsg = String.format(hintMsg, ShopUtil.getShopVerifyLimitLabel(verifyEntity.currentQuota.shopCertStatus),
                    ShopUtil.getAmountLimitText(getContext(), verifyEntity.currentQuota.quota), maxQuota);
            // highlight the last six characters of the hint
            SpannableString spannableString = new SpannableString(hintMsg);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#EE9900"));
            // The span runs from length - 6 to length, so the formatted hint needs at least six
            // characters; for a 30-character hint it covers indices 24 through 29.
            spannableString.setSpan(span, hintMsg.length() - 6, hintMsg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mLimitAmount.setText(spannableString);
        }
    }

    @Override
    public void showCurrentVerifyLimit(GetCurShopVerifyLimit verifyLimit) {

    }

    @Override
    public void showVerifyLimitList(List<ShopVerifyLimitEntity> list) {

    }

    @OnClick(R.id.tv_continue_pay)
    void click(){
        new Navigator.Builder(getContext()).build().navigate("//home/main");
    }


    /**
     * Reads the stored ShopInfo, falling back to a new ShopInfo when none is saved. Admin users
     * reach //mine/mine with ARGS_REQUEST_CURRENT_VERIFY_DATA set, but only after quotas have
     * arrived; non-admins get a toast instead.
     */
    @OnClick(R.id.limit_amount_hint)
    void limitAmountAction(){
        if(BaseSharedPreferences.getInstance().getObject("shop_info", ShopInfo.class, new ShopInfo()).isAdminRole()){
            if(verifyEntity != null){
                Bundle bundle = new Bundle();
                bundle.putBoolean("ARGS_REQUEST_CURRENT_VERIFY_DATA",true);
                new Navigator.Builder(getContext()).withBundle(bundle).build().navigate("//mine/mine");
            }
        }else{
            ToastUtil.show(R.string.shop_verify_please_contract_shop_owner_hint);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_result_detail;
    }

    /**
     * All setup, including the quota request, happens only when arguments exist; without them the
     * screen keeps its layout defaults and verifyLimitAmount is never called.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            payType = arguments.getInt("pay_type",201);
            order = arguments.getParcelable("order");
            printInfo = (PrintInfo) arguments.getSerializable("sale_slip_entity");
            String formatStr = getResources().getString(R.string.amount_unit_prefix);
            // getRoundedTo is called on order here, so order must be non-null whenever arguments
            // are present.
            mAmountView.setText(String.format(formatStr, order.getRoundedTo()));
            mPrintSaleSlip.setVisibility(printInfo == null ? View.GONE : View.VISIBLE);
            // print automatically when enabled, except for pay type 105
            if (BaseSharedPreferences.getInstance().getBoolean("auto_print_order_setting", true)
                    && payType != 105) {
                // The print is emitted through Observable.just with the transformer from
                // RxUtil.SchedulerTransformer instead of being called directly. With sale-slip
                // data it prints the slip, whose success then prints the receipt; without it, only
                // the receipt prints.
                Observable.just(true).compose(new RxUtil.SchedulerTransformer())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (printInfo == null) {
                                    printOrder(true);
                                } else {
                                    printSaleSlip(true);
                                }
                            }
                        });
            }
            proxy.verifyLimitAmount();
        }
    }

    /**
     * Manual taps pass auto as false, while the automatic path in onViewCreated passes true.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.tv_print_sale_slip)
    void onPrintSaleSlipClicked() {
        printSaleSlip(false);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.tv_print_order)
    void onPrintOrderClicked() {
        printOrder(false);
    }

    /**
     * Undoes showCountdown by restoring the label and enabling the button. It is skipped when the
     * activity is gone or finishing, or once unbind has set mPrintOrder to null.
     */
    @Override
    public void resetPrintButton() {
        if (getActivity() != null && !getActivity().isFinishing() && mPrintOrder != null) {
            mPrintOrder.setText(R.string.order_print_receipt);
            mPrintOrder.setEnabled(true);
        }
    }

    @Override
    public void showCountdown(long millisUntilFinished) {
        if (getActivity() == null || getActivity().isFinishing() || mPrintOrder == null) {
            return;
        }

        // Shows whole seconds by integer division, so 4999 ms displays as 4; each call also keeps
        // the button disabled.
        mPrintOrder.setText(String.format(getString(R.string.order_print_receipt_format), millisUntilFinished / 1000));
        mPrintOrder.setEnabled(false);
    }

    /**
     * Always hands false to PrinterUtil.printSaleSlip, whatever auto is; auto only reaches
     * printOrder after a successful slip. A failed slip prints nothing more, and a missing printer
     * opens //device/main.
     */
    private void printSaleSlip(final boolean auto) {
        if(printInfo == null){
            ToastUtil.show(R.string.params_error);
        }else{
            PrinterUtil.printSaleSlip(getContext(), printInfo, false, new PrinterUtil.onPrintListener() {
                @Override
                public void onPrintSuccess() {
                    printOrder(auto);
                }

                @Override
                public void onPrintFailed() {

                }

                @Override
                public void onPrinterNotConnected() {
                    new Navigator.Builder(getContext()).build().navigate("//device/main");
                }
            });
        }
    }

    /**
     * Returns silently when there is no order or the order is not complete. The member copy comes
     * before the status check, so it is applied even when nothing prints.
     */
    private void printOrder(final boolean auto) {
        if (order == null) {
            return;
        }

        // Builds mMemberInfo from the local member's mobile and name plus the order's
        // memberCardNo, replacing any member info already on the order.
        if (order.localMember != null) {
            OrderMemberInfo info = new OrderMemberInfo();
            info.mobile = order.localMember.mobile;
            info.name = order.localMember.name;
            info.cardNo = order.memberCardNo;
            order.mMemberInfo = info;
        }

        if (!order.isStatusComplete()) {
            return;
        }
        // Disabled before printing to block a second tap. It is enabled again on failure or with no
        // printer; on success the countdown takes over.
        mPrintOrder.setEnabled(false);

        PrinterUtil.printOrder(getActivity(), order, auto, new PrinterUtil.onPrintListener() {
            @Override
            public void onPrintSuccess() {
                // On success the button is not re-enabled here; resetPrintButton is the method
                // that turns it back on.
                proxy.startTimeCounter();
            }

            @Override
            public void onPrintFailed() {
                mPrintOrder.setEnabled(true);
            }

            @Override
                    public void onPrinterNotConnected() {
                        mPrintOrder.setEnabled(true);
                        new Navigator.Builder(getContext()).build().navigate("//device/main");
                    }
                },
                order.bankAccountType == 201);
    }
}
