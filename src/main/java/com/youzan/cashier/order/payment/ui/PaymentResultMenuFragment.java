/*
 * Fills the order-detail panel of the payment result screen. onCreate reads the order id and local
 * flag from the arguments and asks OrderDetailPresenter to load the order. showOrder then may drop
 * member info, hands the order in a bundle to the host activity's result view, fills the base,
 * product, discount, payment and member rows, and finally sends an order notice through SubSender.
 * Amounts go through the amount_unit_prefix format string, and the change row and the
 * payment-minus-rounded row are hidden when their value is zero fen.
 */
package com.youzan.cashier.order.payment.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.presenter.order.OrderDetailPresenter;
import com.youzan.cashier.core.presenter.order.interfaces.IOrderDetailContract;
import com.youzan.cashier.core.sub.SubSender;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.widget.item.OrderProductView;
import com.youzan.cashierhd.R;

public class PaymentResultMenuFragment extends BaseFragment implements IOrderDetailContract.IOrderDetailView {

    /**
     * Set in createPresenter and used in onCreate, so it must exist before onCreate reads the
     * arguments.
     */
    private IOrderDetailContract.IOrderDetailPresenter presenter;
    private String orderId;
    private boolean isLocal;

    //base info
    @BindView(R.id.tv_bill_num)
    TextView mBillNumTextView;
    @BindView(R.id.tv_trade_time)
    TextView mTradeTimeTextView;
    @BindView(R.id.tv_cashier)
    TextView mCashierTextView;

    //product info
    @BindView(R.id.tv_product_total_num)
    TextView mProductTotalNumTextView;
    @BindView(R.id.tv_product_total_amount)
    TextView mProductTotalAmountTextView;


    //discount info
    @BindView(R.id.tv_discount_way)
    TextView mDiscountWayTextView;
    @BindView(R.id.tv_discount_amount)
    TextView mDiscountAmountTextView;
    @BindView(R.id.tv_amount_roundto)
    TextView mAmountRountoTextView;

    //payinfo
    @BindView(R.id.tv_amount_receive)
    TextView mAmountReceiveTextView;
    @BindView(R.id.tv_amount_change)
    TextView mAmountChangeTextView;
    @BindView(R.id.ll_amount_change)
    LinearLayout mLlAmountChange;

    @BindView(R.id.tv_amount_tozero)
    TextView mAmountToZeroTextView;
    @BindView(R.id.ll_amount_tozero)
    LinearLayout mLlAmountToZero;

    @BindView(R.id.tv_payment_way)
    TextView mPaymentWayTextView;
    @BindView(R.id.ll_product_container)
    LinearLayout mProductContainerView;

    //member info
    @BindView(R.id.tv_member)
    TextView mTvMember;
    @BindView(R.id.tv_mobile)
    TextView mTvMobile;
    @BindView(R.id.tv_card_no)
    TextView mTvCardNo;
    @BindView(R.id.tv_credits)
    TextView mTvCredits;
    @BindView(R.id.tv_credits_total)
    TextView mTvCreditsTotal;
    @BindView(R.id.layout_member)
    LinearLayout mLayoutMember;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_result_menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            orderId = extras.getString("order_id");
            isLocal = extras.getBoolean("is_local", false);
            // Without arguments no load is requested and the panel keeps its layout contents.
            presenter.loadOrder(orderId, isLocal);
        }
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void showOrder(Order order) {
        // A null order leaves the panel untouched and sends no notice.
        if (null == order) {
            return;
        }

        Bundle bundle = getArguments();
        // Member info is cleared unless the "used_member" argument is true; a missing flag counts
        // as false, but with no arguments at all the member info is kept.
        if (null != bundle && !bundle.getBoolean("used_member", false)) {
            order.mMemberInfo = null;
        }
        // The order is wrapped under "order" and given to the host's result view, so the host must
        // be a PaymentResultActivity or the cast fails.
        Bundle orderInfo = new Bundle();
        orderInfo.putParcelable("order", order);
        ((PaymentResultActivity) getActivity()).getResultView().update(orderInfo);

        //baseinfo
        mBillNumTextView.setText(order.orderNo);
        mTradeTimeTextView.setText(DateUtil.formatDate(Long.valueOf(order.createTime), "yyyy-MM-dd HH:mm:ss"));
        mCashierTextView.setText(order.cashierName);

        //productinfo
        mProductTotalNumTextView.setText(String.valueOf(order.products.size()));
        String formatStr = getResources().getString(R.string.amount_unit_prefix);
        mProductTotalAmountTextView.setText(String.format(formatStr, order.getBalanceDue()));

        //disocunt
        mDiscountWayTextView.setText(order.discountInfo);
        mDiscountAmountTextView.setText(String.format(formatStr, order.getDiscount()));
        mAmountRountoTextView.setText(String.format(formatStr, order.getRoundedTo()));

        //payinfo
        mAmountReceiveTextView.setText(String.format(formatStr, order.getCustomerMoney()));

        // Change is compared in fen, so any non-zero amount, even one fen, shows the change row.
        if (order.getChangeByFen() == 0) {
            mLlAmountChange.setVisibility(View.GONE);
        } else {
            mLlAmountChange.setVisibility(View.VISIBLE);
            mAmountChangeTextView.setText(String.format(formatStr, order.getChange()));
        }

        // The difference between payment and rounded total in fen decides this row. For 1005 and
        // 1000 fen, the 5-fen difference is passed as "5" to AmountUtil.fenToYuanString; a zero
        // difference hides the row.
        if (order.getPaymentByFen() - order.getRoundedToByFen() == 0) {
            mLlAmountToZero.setVisibility(View.GONE);
        } else {
            mLlAmountToZero.setVisibility(View.VISIBLE);
            mAmountToZeroTextView.setText(String.format(formatStr, AmountUtil.fenToYuanString(
                    (order.getPaymentByFen() - order.getRoundedToByFen()) + "")));
        }

        mPaymentWayTextView.setText(order.getPayWay());

        // Appends one OrderProductView per product to the container, in list order.
        int productSize = order.products.size();
        for (int i = 0; i < productSize; i++) {
            OrderProductView productView = new OrderProductView(getContext(), mProductContainerView);

            productView.bindItem(order.products.get(i));
            mProductContainerView.addView(productView.getRootView());
        }

        //会员信息
        if (null != order.mMemberInfo) {
            mLayoutMember.setVisibility(View.VISIBLE);
            mTvMember.setText(order.mMemberInfo.name);
            // Numbers shorter than 11 characters leave mTvMobile unchanged; 13812345678 becomes
            // 138****5678, and any characters past the eleventh stay after the mask.
            if (order.mMemberInfo.mobile.length() >= 11) {
                // mask the fourth to seventh digits of the mobile number
                String mobile = order.mMemberInfo.mobile.substring(0, 3) + "****"
                        + order.mMemberInfo.mobile.substring(7);
                mTvMobile.setText(mobile);
            }
            mTvCardNo.setText(order.mMemberInfo.cardNo);
            mTvCredits.setText(String.valueOf(order.mMemberInfo.credits));
            mTvCreditsTotal.setText(String.valueOf(order.mMemberInfo.totalCredits));
        }
        // Sends the order notice only after the panel is filled.
        syncOrder(order);
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new OrderDetailPresenter();
        presenter.attachView(this);
        return presenter;
    }

    private void syncOrder(Order order) {
        SubSender.sendOrderNotice(order);
    }
}
