/*
 * Shows the summary of a finished recharge. onViewCreated reads a RechargeOrderInfo from the
 * arguments and asks RechargeDetailPresenter to load the detail by its snapOrderNo. It relies on
 * presenter already having been set by createPresenter. onDetailLoaded then fills the amount and
 * list rows and passes the detail to the host activity through IRechargeResultView.
 */
package com.youzan.cashier.main.prepay.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.core.http.entity.RechargeDetail;
import com.youzan.cashier.core.http.entity.RechargeOrderInfo;
import com.youzan.cashier.core.presenter.prepay.RechargeDetailPresenter;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.widget.textview.NumberTextView;
import com.youzan.cashier.main.R;
import com.youzan.cashier.main.prepay.presenter.IRechargeResultView;

public class RechargeResultMenuFragment extends BaseFragment implements RechargeDetailPresenter.IRechargeDetailView {

    @BindView(R.id.rechargeAmount)
    NumberTextView mRechargeAmount;
    @BindView(R.id.billTime)
    SimpleListItemView mBillTime;
    @BindView(R.id.billNo)
    SimpleListItemView mBillNo;
    @BindView(R.id.rechargeCashier)
    SimpleListItemView mRechargeCashier;
    @BindView(R.id.balance)
    SimpleListItemView mBalance;
    @BindView(R.id.memberInfo)
    SimpleListItemView mMemberInfo;
    @BindView(R.id.phone)
    SimpleListItemView mPhone;
    @BindView(R.id.activity)
    SimpleListItemView mActivity;
    @BindView(R.id.card)
    SimpleListItemView mCard;

    private  RechargeOrderInfo orderInfo;
    private  RechargeDetailPresenter presenter;
    private IRechargeResultView resultView;
    @Override
    protected int getLayoutId() {
        return R.layout.prepay_recharge_result_menu;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // A missing bundle or order info only shows a toast, and the screen stays open with its
        // rows unfilled.
        if (bundle == null || bundle.getParcelable("extra_recharge_orderinfo") == null) {
            ToastUtil.show(R.string.intent_error);
            return;
        }
        orderInfo = bundle.getParcelable("extra_recharge_orderinfo");
         presenter.loadRechargeDetail(orderInfo.snapOrderNo);

    }


    @Override
    protected IPresenter createPresenter() {
        // The host activity must implement IRechargeResultView, or this cast throws
        // ClassCastException.
        this.resultView = (IRechargeResultView) getActivity();
        presenter = new RechargeDetailPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onDetailLoaded(RechargeDetail detail) {
        // The order number is taken from the order info, not the loaded detail, and is set before
        // the detail is handed to the activity so the activity receives it too.
        detail.rechargeOrderNo = orderInfo.rechargeOrderNo;
        resultView.setRechargeDetail(detail);
        // AmountUtil turns these amounts, held in fen, into yuan strings, at 100 fen to the yuan.
        mRechargeAmount.setText(AmountUtil.fenToYuanString(String.valueOf(detail.money)));/**充值金额*/
        // Shown to the second in 24-hour form.
        mBillTime.setHint(DateUtil.format(detail.createdTime, "yyyy-MM-dd HH:mm:ss"));/**账单日*/
        mBillNo.setHint(orderInfo.rechargeOrderNo);/**账单号*/
        mRechargeCashier.setHint(detail.getCashierName());/**充值收银员*/
        // memberAssets must be non-null here, or this line throws NullPointerException.
        mBalance.setHint(AmountUtil.fenToYuanString(String.valueOf(detail.memberAssets.currentPrepaidBalance))); /**当前余额*/
        mMemberInfo.setHint(detail.name);/**会员信息*/
        mPhone.setHint(detail.phone);/**手机号*/
        mActivity.setHint(detail.getCoupons());/**参与活动*/
        mCard.setHint(detail.skuCard);/**赠送卡券*/
    }

    @Override
    public void onLoadingStateChanged(boolean loading) {

    }
}
