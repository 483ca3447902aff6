/*
 * Submits a one-step refund of a whole order with a remark the cashier types. On view creation,
 * and whenever the arguments change, the submit button is labelled with the refund amount and
 * enabled. submit parses the order number, disables the button and calls
 * FastRefundPresenter.refund with the arguments and the remark. Success is passed to the host
 * activity when it is an IFastReturnListener; failure only re-enables the button.
 */
package com.youzan.cashier.bill.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.presenter.bill.interfaces.IFastReturnListener;
import com.youzan.cashier.core.presenter.returnOrder.FastRefundPresenter;
import com.youzan.cashier.core.presenter.returnOrder.interfaces.IFastRefundContract;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.mobile.zannet.exception.NetException;

/**
 * Fast refund (call route getFastReturnFragment): the whole order back at once, with a remark.
 * Arguments: "ARGS_ORDER_NUMBER" (the order's number, digits), "ARGS_ORDER_TYPE" and
 * "ARGS_REFUND_AMOUNT" (cents). The result goes to a host that is an IFastReturnListener.
 */
public class FastReturnFragment extends BaseFragment implements IFastRefundContract.IFastRefundView {

    private FastRefundPresenter presenter;
    private EditText remarkView;
    private TextView submitView;

    @Override
    protected int getLayoutId() {
        return R.layout.order_refund_reason_fragment;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new FastRefundPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        remarkView = (EditText) view.findViewById(R.id.et_reason);
        submitView = (TextView) view.findViewById(R.id.tv_submit);
        submitView.setOnClickListener(v -> submit());
        // Called once here so the button is labelled from the initial arguments.
        onArgumentsChanged(getArguments());
    }

    @Override
    protected void onArgumentsChanged(Bundle args) {
        // Missing arguments or a missing key give 0; an amount of 1999 cents shows as 19.99.
        int amount = args == null ? 0 : args.getInt("ARGS_REFUND_AMOUNT");
        submitView.setText(getString(R.string.refund_order_refund_format, AmountUtil.fenToYuanString(String.valueOf(amount))));
        // New arguments make a previously disabled button usable again.
        submitView.setEnabled(true);
    }

    private void submit() {
        Bundle args = getArguments();
        long orderNo;
        try {
            // An empty or non-numeric number throws and is reported as an intent error, leaving
            // the button enabled and sending nothing.
            orderNo = Long.parseLong(args.getString("ARGS_ORDER_NUMBER", "").trim());
        } catch (NumberFormatException e) {
            ToastUtil.show(R.string.intent_error);
            return;
        }
        // Disabled before the request so a second tap cannot send a second refund; only
        // onRefundFailed or new arguments enable it again.
        submitView.setEnabled(false);
        presenter.refund(orderNo, args.getInt("ARGS_ORDER_TYPE"), args.getInt("ARGS_REFUND_AMOUNT"),
                remarkView.getText().toString());
    }

    @Override
    public void onRefundSuccess(ReturnCashEntity entity) {
        // After success the button stays disabled; when the host is not a listener, nothing
        // further happens.
        if (getActivity() instanceof IFastReturnListener) {
            ((IFastReturnListener) getActivity()).onFastReturn(entity);
        }
    }

    /** The subscriber showed the server's message; the cashier may try again. */
    @Override
    public void onRefundFailed(NetException e) {
        submitView.setEnabled(true);
    }
}
