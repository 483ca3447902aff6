/*
 * Shows an order summary with no QR image and no member block: item count, balance due, discount,
 * discount method and the rounded amount to collect. The order comes in through the newInstance
 * arguments and is read in onCreate. It is written into the ListTextLayout once, in onViewCreated,
 * and nothing refreshes it later.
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

public class SubPayThirdWayFragment extends BaseFragment {
    /**
     * order must be non-null, since onViewCreated reads its products and amounts without checks.
     */
    public static SubPayThirdWayFragment newInstance(@NonNull Order order) {
        final Bundle args = new Bundle();
        args.putParcelable(ARGS_ORDER, order);

        final SubPayThirdWayFragment fragment = new SubPayThirdWayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ARGS_ORDER = "ARGS_ORDER";

    private Order order;

    @BindView(R.id.list_text_layout)
    ListTextLayout mListTextLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        // The bundle is null unless newInstance created the fragment, and this read would then
        // throw.
        order = bundle.getParcelable(ARGS_ORDER);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The item count is the number of product lines, formatted with sub_amount_unit like the
        // money rows.
        mListTextLayout.addTextRow(getString(com.youzan.cashier.sub.R.string.sub_order_submit_sum), String.format(getString(com.youzan.cashier.sub.R.string.sub_amount_unit), String.valueOf(order.products.size())));
        mListTextLayout.addTextRow(getString(com.youzan.cashier.sub.R.string.sub_order_submit_sum_money), String.format(getString(com.youzan.cashier.sub.R.string.sub_amount_unit), order.getBalanceDue()));
        mListTextLayout.addTextRow(getString(com.youzan.cashier.sub.R.string.sub_order_submit_discount), String.format(getString(com.youzan.cashier.sub.R.string.sub_amount_unit), order.getDiscount()));
        mListTextLayout.addTextRow(getString(com.youzan.cashier.sub.R.string.sub_order_submit_discount_way), order.discountInfo);
        // Rows appear in call order, so the rounded amount always ends the list.
        mListTextLayout.addSplitRow(getString(com.youzan.cashier.sub.R.string.sub_order_submit_sum_should_take), String.format(getString(com.youzan.cashier.sub.R.string.sub_amount_unit), order.getRoundedTo()));

    }

    @Override
    protected int getLayoutResId() {
        return com.youzan.cashier.sub.R.layout.fragment_sub_pay_third_way;
    }
}
