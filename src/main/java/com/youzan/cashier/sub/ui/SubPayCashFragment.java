/*
 * Shows a cash-payment summary for an order: a welcome line with the shop name, an optional member
 * block, and rows for item count, balance due, discount, discount method and the rounded amount to
 * collect. newInstance stores the order and shop name as arguments, and onCreate reads them.
 * onViewCreated fills every view in one pass, and nothing refreshes them later.
 */
package com.youzan.cashier.sub.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.sub.widget.ListTextLayout;
import com.youzan.cashierhd.R;

public class SubPayCashFragment extends BaseFragment {
    private static final String ARGS_ORDER = "ARGS_ORDER";
    private static final String ARGS_ORDER_SHOP_NAME = "ARGS_ORDER_SHOP_NAME";

    public static SubPayCashFragment newInstance(@NonNull Order order, @NonNull String shopName) {
        final Bundle args = new Bundle();
        args.putParcelable(ARGS_ORDER, order);
        args.putString(ARGS_ORDER_SHOP_NAME, shopName);

        final SubPayCashFragment fragment = new SubPayCashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Order order;
    private String shopName;

    @BindView(R.id.list_text_layout)
    ListTextLayout mListTextLayout;
    @BindView(R.id.member_header_shop_welcome)
    TextView shopTitleTV;
    @BindView(R.id.sub_order_member_layout)
    View orderMemberLayout;
    @BindView(R.id.member_header_name)
    TextView nameTV;
    @BindView(R.id.member_header_phone)
    TextView phoneTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        // Only newInstance sets these arguments, so any other way of constructing the fragment
        // leaves nothing to read here.
        order = bundle.getParcelable(ARGS_ORDER);
        shopName = bundle.getString(ARGS_ORDER_SHOP_NAME);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first row shows the number of product lines. It is converted to a string and put
        // through the same sub_amount_unit format as the money rows.
        mListTextLayout.addTextRow(getString(com.youzan.cashier.sub.R.string.sub_order_submit_sum), String.format(getString(com.youzan.cashier.sub.R.string.sub_amount_unit), String.valueOf(order.products.size())));
        mListTextLayout.addTextRow(getString(com.youzan.cashier.sub.R.string.sub_order_submit_sum_money), String.format(getString(com.youzan.cashier.sub.R.string.sub_amount_unit), order.getBalanceDue()));
        mListTextLayout.addTextRow(getString(com.youzan.cashier.sub.R.string.sub_order_submit_discount), String.format(getString(com.youzan.cashier.sub.R.string.sub_amount_unit), order.getDiscount()));
        // discountInfo is shown as it stands, without formatting.
        mListTextLayout.addTextRow(getString(com.youzan.cashier.sub.R.string.sub_order_submit_discount_way), order.discountInfo);
        // Rows appear in call order, so the rounded amount is always the last row.
        mListTextLayout.addSplitRow(getString(com.youzan.cashier.sub.R.string.sub_order_submit_sum_should_take), String.format(getString(com.youzan.cashier.sub.R.string.sub_amount_unit), order.getRoundedTo()));

        shopTitleTV.setText(shopName + " " + getString(com.youzan.cashier.sub.R.string.sub_welcome_you));
        // Member data here comes from order.localMember. No card name is shown, and the name and
        // phone are written only when a member exists.
        if (order.localMember == null) {
            orderMemberLayout.setVisibility(View.GONE);
        } else {
            orderMemberLayout.setVisibility(View.VISIBLE);
            nameTV.setText(StringUtil.formatNameWithGender(order.localMember.name, order.localMember.profile.gender));
            phoneTV.setText(StringUtil.formatMobile(order.localMember.mobile));
        }
    }

    @Override
    protected int getLayoutResId() {
        return com.youzan.cashier.sub.R.layout.fragment_sub_pay_cash;
    }
}
