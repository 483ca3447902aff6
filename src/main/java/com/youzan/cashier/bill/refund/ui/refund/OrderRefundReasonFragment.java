/*
 * Collects a refund reason from a row of toggleable chips, one per entry of the
 * order_refund_reasons string array, and a free-text field. On submit, the text of every checked
 * chip is joined in row order with the typed text and stored in selectInfo.refundReason. The
 * updated order then goes to the host activity through IOrderRefundListener.onReasonSubmitted. No
 * presenter is used; createPresenter only picks up the listener.
 */
package com.youzan.cashier.bill.refund.ui.refund;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DensityUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IOrderRefundListener;
import com.youzan.cashier.core.http.entity.RefundOrderSelectInfo;
import com.youzan.cashier.core.widget.item.FlowItemView;

import java.util.Arrays;
import java.util.List;

public class OrderRefundReasonFragment extends BaseFragment {

    @BindView(R.id.ll_reason)
    LinearLayout mLlReason;

    @BindView(R.id.et_reason)
    EditText mEtReason;

    @BindView(R.id.tv_submit)
    TextView mTvSubmit;

    private RefundOrderSelectInfo selectInfo;
    private IOrderRefundListener listener;
    /**
     * Filled from resources in addReasonItems; submit reads chip text from the views, not from
     * this list.
     */
    private List<String> reasons;

    private void addReasonItems() {
        String[] res = getResources().getStringArray(R.array.order_refund_reasons);
        reasons = Arrays.asList(res);

        // Each chip is 100 dp wide and as tall as the row (-1 is MATCH_PARENT), with dp_15 of
        // space to its right, and all chips share this one params object.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 100.0), -1);
        lp.rightMargin = (int)getResources().getDimension(R.dimen.dp_15);
        int verticalSpace = (int)getResources().getDimension(R.dimen.dp_20);

        for (int i = 0; i < reasons.size(); i++) {
            final FlowItemView reasonItem = new FlowItemView(getContext());
            reasonItem.setContent(reasons.get(i));
            // Chips start unchecked and toggle independently, so any number of them can be
            // checked.
            reasonItem.setChecked(false, true);
            reasonItem.setGravity(Gravity.CENTER);
            reasonItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reasonItem.setChecked(!reasonItem.isChecked(), true);
                }
            });

            mLlReason.addView(reasonItem, lp);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        selectInfo = getArguments().getParcelable("ARGS_ORDER");
        addReasonItems();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_refund_reason_fragment;
    }

    @Override
    protected IPresenter createPresenter() {
        if (getActivity() instanceof IOrderRefundListener) {
            listener = (IOrderRefundListener) getActivity();
        }
        return null;
    }

    @OnClick(R.id.tv_submit)
    public void submit() {
        // Example: chips "A" and "C" checked with typed text "late" give "A C late"; with nothing
        // checked and no text the reason is the empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mLlReason.getChildCount(); i++) {
            FlowItemView view = (FlowItemView)mLlReason.getChildAt(i);
            if (!view.isChecked()) {
                continue;
            }
            sb.append(view.getContent() + " ");
        }
        sb.append(mEtReason.getText().toString());
        selectInfo.refundReason = sb.toString();

        // Without a host listener, the reason is stored on selectInfo but nothing else happens.
        if (null != listener) {
            listener.onReasonSubmitted(selectInfo);
        }
    }
}
