/*
 * Shows the result of a cash payment as three rows: the amount due, the money the customer handed
 * over, and the change. The order arrives through the newInstance arguments and is read in
 * onCreate. It is formatted into the ListTextLayout once the view exists.
 */
package com.youzan.cashier.sub.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.sub.widget.ListTextLayout;
import com.youzan.cashierhd.R;

public class SubPayCashDoneFragment extends BaseFragment {
    private static final String ARGS_ORDER = "ARGS_ORDER";

    public static SubPayCashDoneFragment newInstance(@NonNull Order order) {
        final Bundle args = new Bundle();
        args.putParcelable(ARGS_ORDER, order);

        final SubPayCashDoneFragment fragment = new SubPayCashDoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Order order;

    @BindView(R.id.list_text_layout)
    ListTextLayout mListTextLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        // This is null if the fragment was not made through newInstance, and onViewCreated would
        // then fail when it reads order.
        order = bundle.getParcelable(ARGS_ORDER);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All three amounts use the same sub_amount_unit format. The order of these calls sets the
        // order of the rows.
        mListTextLayout.addTextRow(getString(com.youzan.cashier.sub.R.string.sub_order_submit_sum_should_take), String.format(getString(com.youzan.cashier.sub.R.string.sub_amount_unit), order.getRoundedTo()));
        mListTextLayout.addTextRow(getString(com.youzan.cashier.sub.R.string.sub_order_reality_text), String.format(getString(com.youzan.cashier.sub.R.string.sub_amount_unit), order.getCustomerMoney()));
        // The change row is drawn in the theme_positive colour, which is looked up through the
        // context's resources.
        mListTextLayout.addColoredRow(getString(com.youzan.cashier.sub.R.string.sub_order_give_back), String.format(getString(com.youzan.cashier.sub.R.string.sub_amount_unit), order.getChange()),
          getContext().getResources().getColor(com.youzan.cashier.sub.R.color.theme_positive), true);
    }

    @Override
    protected int getLayoutResId() {
        return com.youzan.cashier.sub.R.layout.fragment_sub_pay_cash_done;
    }

}
