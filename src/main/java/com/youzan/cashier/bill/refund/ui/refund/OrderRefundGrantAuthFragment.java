/*
 * Shows the refund amount and lets someone authorise the refund, either by scanning a QR code or
 * by typing an account and password. onViewCreated reads a RefundOrderSelectInfo from the
 * "ARGS_ORDER" argument, fills the amount labels, asks the presenter proxy for a grant and ties
 * the login button's enabled state to both text fields being non-empty. When either grant callback
 * arrives, the fragment sends the refund request through the same proxy. showRefundResult passes
 * the outcome to the host activity if that activity implements IOrderRefundListener.
 */
package com.youzan.cashier.bill.refund.ui.refund;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.presenter.BillReturnGrantAuthPresenter;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillReturnGrantAuthContract;
import com.youzan.cashier.bill.common.refund.presenter.OrderRefundPresenter;
import com.youzan.cashier.bill.common.refund.presenter.OrderRefundPresenterProxy;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IOrderRefundContract;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IOrderRefundListener;
import com.youzan.cashier.core.http.entity.GrantAuthResponseEntity;
import com.youzan.cashier.core.http.entity.RefundOrderSelectInfo;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.util.QrcodeUtil;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements two view contracts, matching the proxy built in createPresenter from a refund
 * presenter and a grant-auth presenter.
 */
public class OrderRefundGrantAuthFragment extends BaseFragment
        implements IBillReturnGrantAuthContract.IBillReturnGrantAuthView, IOrderRefundContract.IOrderRefundView {

    @BindView(R.id.iv_code)
    ImageView mIvCode;

    @BindView(R.id.tv_refund_money)
    TextView mTvRefundMoney;

    @BindView(R.id.tv_account)
    TextView mTvAccount;

    @BindView(R.id.ll_code)
    LinearLayout mLlCode;

    @BindView(R.id.ll_account)
    LinearLayout mLlAccount;

    @BindView(R.id.tv_refund_amount)
    TextView mTvRefundAmount;

    @BindView(R.id.et_name)
    EditText mEtName;

    @BindView(R.id.et_password)
    EditText mEtPwd;

    @BindView(R.id.tv_submit)
    TextView mLoginButton;

    /**
     * Records which panel submit() last made visible: true for mLlCode, false for mLlAccount.
     */
    private boolean showQrCode = true;

    /**
     * Host activity when it implements IOrderRefundListener, otherwise null; refund results are
     * dropped when it is null.
     */
    private IOrderRefundListener listener;
    /**
     * Stays null if the argument is missing or of another type, and then no amounts are shown and
     * no grant is requested.
     */
    private RefundOrderSelectInfo selectInfo;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private OrderRefundPresenterProxy presenter;
    /**
     * Latest text of the two fields, rewritten on every change by the combineLatest in
     * bindLoginButtonState.
     */
    private String account;
    private String password;

    /**
     * Sends the whole selectInfo to the refund presenter; both grant callbacks call this, so each
     * grant notification starts a refund request.
     */
    private void submitRefund() {
        if (null != presenter) {
            presenter.requestRefund(selectInfo);
        }
    }

    /**
     * Checks the account field first, then the password field; it toasts a prompt for the first
     * empty one and stops there, returning true only when both have text.
     */
    private boolean validateInput() {
        if (StringUtil.isEmpty(mEtName.getText().toString())) {
            ToastUtil.show(R.string.bill_return_grant_auth_login_account);
            return false;
        }

        if (StringUtil.isEmpty(mEtPwd.getText().toString())) {
            ToastUtil.show(R.string.bill_return_grant_auth_login_pwd);
            return false;
        }

        return true;
    }

    /**
     * Both amount labels show the same getRefundAmount value, each through its own format string.
     */
    private void showRefundInfo() {
        if (null != selectInfo) {
            String refund = getString(R.string.refund_order_refund_format);
            mTvRefundMoney.setText(String.format(refund, selectInfo.getRefundAmount()));
            refund = getString(R.string.amount_format);
            mTvRefundAmount.setText(String.format(refund, selectInfo.getRefundAmount()));
            // The QR code comes back through showError(String), which draws it and starts querying
            // for the grant.
            // confirmGrantAuth loads the code now and renews it every 5 minutes.
            presenter.confirmGrantAuth();

            // The button binding is made only when an order is present, so with no order the
            // button keeps whatever state the layout gives it.
            bindLoginButtonState();
        }
    }

    private void bindLoginButtonState() {
        // combineLatest emits only after both streams have emitted, and textChanges emits the
        // current text on subscribe, so the button state is set at once; for example, a name "a"
        // with an empty password gives false and a disabled button.
        Subscription s = Observable.combineLatest(RxTextView.textChanges(mEtName),
                RxTextView.textChanges(mEtPwd),
                new Func2<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence s1, CharSequence s2) {
                        account = s1.toString();
                        password = s2.toString();

                        return StringUtil.isNotEmpty(account) && StringUtil.isNotEmpty(password);
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        mLoginButton.setEnabled(aBoolean);
                    }
                });

        // Added to subscriptions so that onDestroy can release it.
        subscriptions.add(s);
    }

    @Override
    public void showLoading(boolean show) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getParcelable gives null for an absent key and instanceof is false for null, so
        // selectInfo then stays null.
        Parcelable parameter = getArguments().getParcelable("ARGS_ORDER");
        if (parameter instanceof RefundOrderSelectInfo) {
            selectInfo = (RefundOrderSelectInfo) parameter;
        }

        showRefundInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_refund_grant_auth_fragment;
    }

    @Override
    protected IPresenter createPresenter() {
        // One proxy over both presenters is built, attached to this fragment and returned, and
        // every request in this class goes through it.
        presenter = new OrderRefundPresenterProxy(new
        OrderRefundPresenter(),
                new BillReturnGrantAuthPresenter());
        presenter.attachView(this);

        if (getActivity() instanceof IOrderRefundListener) {
            listener = (IOrderRefundListener) getActivity();
        }
        return presenter;
    }

    @OnClick(R.id.tv_submit)
    public void login() {
        if (validateInput()) {
            presenter.requestGrantAuth(mEtName.getText().toString(), mEtPwd.getText().toString());
        }
    }

    @OnClick(R.id.tv_account)
    public void submit() {
        showQrCode = !showQrCode;
        mLlCode.setVisibility(showQrCode ? View.VISIBLE : View.GONE);
        mLlAccount.setVisibility(showQrCode ? View.GONE : View.VISIBLE);
        mTvAccount.setText(showQrCode ? getString(R.string.fast_refund_grant_title_account)
                : getString(R.string.fast_refund_grant_title_scan));
    }

    @Override
    public void showGrantAuths(List<GrantAuthResponseEntity> grantAuths) {
        submitRefund();
    }

    @Override
    public void showGrantAuthSuccess() {
        submitRefund();
    }

    @Override
    public void showRefundResult(ReturnCashEntity result) {
        if (null != listener) {
            listener.onRefundFinished(selectInfo, result);
        }
    }

    @Override
    public void showError(String qrcode) {
        mIvCode.setImageBitmap(QrcodeUtil.decodeBase64Bitmap(qrcode));
        // cancelGrantAuth starts polling the grant state every 3 seconds.
        presenter.cancelGrantAuth();
    }

    @Override
    public void showRefundError() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the subscriptions unsubscribes the text-change stream, so it stops writing
        // account, password and the button state.
        presenter.detachView();
        subscriptions.clear();
    }
}
