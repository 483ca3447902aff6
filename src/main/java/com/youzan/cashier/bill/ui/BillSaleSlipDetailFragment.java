/*
 * Shows the card-payment slip for one pay flow number and lets the user print it again. loadData
 * takes the flow number from the arguments and, unless a QueryResult is already cached, queries
 * the device cashier. Both success and error end in showDetails, which shows an error toast if no
 * result was stored. showDetails rebuilds the stub with one labelled row per PrintInfo field,
 * skipping optional fields that are null, and the print button sends the same PrintInfo to the
 * printer.
 */
package com.youzan.cashier.bill.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.core.util.PrinterUtil;
import com.youzan.cashier.core.widget.item.BillDetailItemView;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.oem.wangpos.WangPosCashier;
import com.youzan.pay.channel_sdk.bean.GetCardType;
import com.youzan.pay.channel_sdk.bean.PrintInfo;
import com.youzan.pay.channel_sdk.bean.QueryResult;
import com.youzan.router.Navigator;

import rx.functions.Action1;

public class BillSaleSlipDetailFragment extends BaseFragment {

    /**
     * Flow number from ARGS_PAY_FLOW_NO; it stays null when there are no arguments and is passed
     * to the query as is.
     */
    private String payFlowNo;
    /**
     * Cached query result; once set, later loadData calls reuse it instead of querying again. When
     * null, showDetails and printing show only the params error toast.
     */
    private QueryResult queryResult;

    @BindView(R.id.stub_info)
    LinearLayout mStubInfoView;

    @BindView(R.id.print_btn)
    TextView mPrintBtn;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts once the view exists, so the bound stub is available when rows are added.
        loadData(getArguments());
    }

    /**
     * Appends one title/info row to the stub; rows appear in call order.
     */
    protected void addDetailItem(String title, String info) {
        BillDetailItemView itemView = new BillDetailItemView(getContext());
        itemView.setTitle(title);
        itemView.setInfo(info);
        mStubInfoView.addView(itemView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bill_fragment_sale_slip_detail;
    }

    @Override
    public void loadData(Bundle arguments) {
        if (arguments != null) {
            payFlowNo = arguments.getString("ARGS_PAY_FLOW_NO");
        }

        if (queryResult == null) {
            // The current device cashier must be of this cashier type, otherwise the cast throws
            // ClassCastException.
            WangPosCashier sdkCashier = (WangPosCashier) DeviceManager.getInstance().getCashier();
            sdkCashier.queryOrder(payFlowNo)
                    .subscribe(new Action1<QueryResult>() {
                        // Each anonymous action's call delegates to its helper method. On success
                        // the result is stored before it is shown.
                        public void onQueryResult(QueryResult queryResult) {

                            BillSaleSlipDetailFragment.this.queryResult = queryResult;
                            showDetails();
                        }

                        @Override
                        public void call(QueryResult queryResult) {
                            onQueryResult(queryResult);
                        }
                    }, new Action1<Throwable>() {
                        // On error queryResult stays null, so showDetails only shows the params
                        // error toast.
                        public void onQueryError(Throwable throwable) {
                            showDetails();
                        }

                        @Override
                        public void call(Throwable throwable) {
                            onQueryError(throwable);
                        }
                    });
        } else {
            showDetails();
        }

    }


    private void showDetails() {
        if(queryResult ==null){
            ToastUtil.show(R.string.params_error);
            return;
        }

        // Clearing first lets showDetails run again without duplicating rows.
        mStubInfoView.removeAllViews();

        PrintInfo printInfo = queryResult.getPrintInfo();

        addDetailItem("商户名称：", printInfo.getMerchantName());
        addDetailItem("商户编号：", printInfo.getMerchantNo());
        addDetailItem("终端编号：", printInfo.getTerminalNo());
        // The card row, with its read-channel suffix, appears only when a card number exists.
        if (printInfo.getCardNo() != null) {
            String readCardChannel = "";
            // The suffix after the card number marks how it was read. A reprint overrides the
            // card-type marker. A null card type leaves no marker.
            if (printInfo.isReprint()) {
                readCardChannel = "  /X";
            } else if (printInfo.getCardType() != null) {
                GetCardType channel = printInfo.getCardType();
                switch (channel) {

                    case swipe:
                        readCardChannel = "  /S";
                        break;
                    case contactIC:
                        readCardChannel = "  /I";
                        break;
                    case contactlessIC:
                        readCardChannel = "  /C";
                        break;
                    default:
                        break;
                }
            }
            addDetailItem("卡号：", printInfo.getCardNo() + readCardChannel);
        }
        // The issuer bank also gates the acquirer number row.
        if (printInfo.getIssuerBank() != null) {
            addDetailItem("发卡行：", printInfo.getIssuerBank());
            addDetailItem("收单行号：", printInfo.getAcquirerNo());
        }
        addDetailItem("交易类型：", printInfo.getTransType());
        addDetailItem("批次号：", printInfo.getBatchNo());
        addDetailItem("凭证号：", printInfo.getVoucherNo());
        if (printInfo.getAuthCode() != null) {
            addDetailItem("授权码：", printInfo.getAuthCode());
        }
        addDetailItem("日期/时间：", printInfo.getDateTime());

        if (printInfo.getReferenceNo() != null) {
            addDetailItem("检索参考号：", printInfo.getReferenceNo());
            // The expiry date is shown only alongside a reference number.
            if (printInfo.getExpireDate() != null) {
                addDetailItem("有效期：", printInfo.getExpireDate());
            }
        }
        if (printInfo.getTransAmount() != null) {
            // Amounts are shown as given with an RMB prefix, so 12.00 becomes RMB 12.00.
            addDetailItem("交易金额：", "RMB " + printInfo.getTransAmount());
        }
        if (printInfo.getRefundAmount() != null) {
            addDetailItem("退款金额：", "RMB " + printInfo.getRefundAmount());
        }
        if (printInfo.getTotalAmount() != null) {
            addDetailItem("总金额：", "RMB " + printInfo.getTotalAmount());
        }
        if (printInfo.getOriginalOrderNo() != null) {
            addDetailItem("原订单号：", printInfo.getOriginalOrderNo());
        }
        // Chip data rows appear only for contact or contactless IC cards, and only when the
        // transaction type equals the sale text exactly; swiped cards and other types add nothing
        // here.
        if (printInfo.getCardType() != null) {
            GetCardType channel = printInfo.getCardType();
            switch (channel) {

                case swipe:

                    break;
                case contactIC:
                case contactlessIC:
                    if (printInfo.getTransType().equals("消费(SALE)")) {
                        addDetailItem("ARQC：", printInfo.getArqc());
                        addDetailItem("AID：", printInfo.getAid());
                        addDetailItem("TVR：", printInfo.getTvr());
                        addDetailItem("TSI：", printInfo.getTsi());
                        addDetailItem("ATC：", printInfo.getAtc());
                        addDetailItem("PAN SN：", printInfo.getPanSn());
                    }
                    break;
                default:
                    break;
            }

        }
        // The remark row is always added and is empty unless the slip is a reprint.
        addDetailItem("备注：", (printInfo.isReprint()) ? "重打印交易凭条" : "");
        addDetailItem("操作员号：", printInfo.getOperatorNo());
        if (printInfo.getOriginalVoucherNo() != null) {
            addDetailItem("原凭证号：", printInfo.getOriginalVoucherNo());
        }

    }

    @OnClick(R.id.iv_close_detail)
    void onCloseClicked() {
        finish();
    }


    @OnClick(R.id.print_btn)
    void printSaleSlip() {
        // Prints the cached PrintInfo, or shows the params error toast when there is no query
        // result. The success and failure callbacks do nothing, and printer-not-ready opens the
        // device main route.
        if(queryResult ==null){
            ToastUtil.show(R.string.params_error);
            return;
        }
        PrinterUtil.printSaleSlip(getContext(), queryResult.getPrintInfo(), true, new PrinterUtil.onPrintListener() {
            @Override
            public void onPrintSuccess() {

            }

            @Override
            public void onPrintFailed() {

            }

            @Override
            public void onPrinterNotReady() {
                new Navigator.Builder(getContext())
                        .build()
                        .open("//device/main");
            }
        });
    }
}
