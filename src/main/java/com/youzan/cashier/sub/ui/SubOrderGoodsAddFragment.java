/*
 * Shows an order's product lines in a list, with a shop welcome header, an optional member block
 * and a footer holding the count and total. newInstance packs the shop name, the optional member
 * discount and the order into arguments, and onCreate reads them back. onViewCreated builds the
 * list adapter over order.products and fills the header and footer. updateData later swaps in a
 * new order and discount and runs the same refresh steps, so order, memberDiscount and
 * goodsAdapter are shared by all of these methods.
 */
package com.youzan.cashier.sub.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.rxbus.event.UseMemberDiscount;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashierhd.R;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;

public class SubOrderGoodsAddFragment extends BaseFragment {
    /**
     * memberDiscount may be null, which hides the member block. order must be non-null, because
     * order.products is read later without a check.
     */
    public static SubOrderGoodsAddFragment newInstance(@NonNull final String shopName,
                                                       @Nullable final UseMemberDiscount memberDiscount,
                                                       @NonNull final Order order) {
        final Bundle args = new Bundle();
        args.putString(ARGS_ORDER_SHOP_NAME, shopName);
        args.putParcelable(ARGS_MEMBER_DISCOUNT, memberDiscount);
        args.putParcelable(ARGS_CHOOSE_ORDER, order);
        final SubOrderGoodsAddFragment orderGoodsAddFragment = new SubOrderGoodsAddFragment();
        orderGoodsAddFragment.setArguments(args);
        return orderGoodsAddFragment;
    }

    private static final String ARGS_ORDER_SHOP_NAME = "ARGS_ORDER_SHOP_NAME";
    private static final String ARGS_MEMBER_DISCOUNT = "ARGS_MEMBER_DISCOUNT";
    private static final String ARGS_CHOOSE_ORDER = "ARGS_CHOOSE_ORDER";

    private String shopName;
    @Nullable
    private UseMemberDiscount memberDiscount;
    private Order order;
    private QuickAdapter<SaleItems> goodsAdapter;


    @BindView(R.id.member_header_shop_welcome)
    TextView shopTitleTV;
    @BindView(R.id.sub_order_member_layout)
    View orderMemberLayout;
    @BindView(R.id.member_header_name)
    TextView nameTV;
    @BindView(R.id.member_header_phone)
    TextView phoneTV;
    @BindView(R.id.member_header_member)
    TextView cardNameTV;
    @BindView(R.id.sub_take_order_sum)
    TextView productSumTV;
    @BindView(R.id.sub_take_order_sum_money)
    TextView productSumMoneyTV;
    @BindView(R.id.sub_take_order_layout)
    TitanRecyclerView mTakeOrderRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only newInstance sets these arguments. A fragment created any other way has a null
        // bundle, and these reads throw NullPointerException.
        final Bundle bundle = getArguments();
        shopName = bundle.getString(ARGS_ORDER_SHOP_NAME);
        memberDiscount = bundle.getParcelable(ARGS_MEMBER_DISCOUNT);
        order = bundle.getParcelable(ARGS_CHOOSE_ORDER);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each row uses the sub module's item layout, and the data is the order's products list.
        // convert fills one row for each SaleItems.
        goodsAdapter = new QuickAdapter<SaleItems>(com.youzan.cashier.sub.R.layout.fragment_sub_order_goods_add_item, order.products) {
            @Override
            public void convert(AutoViewHolder holder, int position, SaleItems item) {
                final TextView nameTV = (TextView) holder.getView(com.youzan.cashier.sub.R.id.goods_name);
                final TextView priceTV = (TextView) holder.getView(com.youzan.cashier.sub.R.id.goods_price);
                final TextView countTV = (TextView) holder.getView(com.youzan.cashier.sub.R.id.goods_count);
                final TextView totalPriceTV = (TextView) holder.getView(com.youzan.cashier.sub.R.id.goods_total_price);

                nameTV.setText(item.productName);

                // product type 10 shows its price together with the unit
                if (item.productType == 10) {
                    // casePrice is turned into a string by concatenating it with "" before
                    // AmountUtil.fenToYuanString converts it, and item.unit fills the format's
                    // second slot.
                    priceTV.setText(String.format(SubOrderGoodsAddFragment.this.getResources().getString(com.youzan.cashier.sub.R.string.amount_unit_format), AmountUtil.fenToYuanString("" + item.casePrice), item.unit));
                } else {
                    priceTV.setText(String.format(SubOrderGoodsAddFragment.this.getResources().getString(com.youzan.cashier.sub.R.string.amount_format), AmountUtil.fenToYuanString("" + item.casePrice)));
                }
                countTV.setText(" x" + AmountUtil.formatThousandths(item.amount));
                // The line total is casePrice multiplied by the amount parsed back from its
                // formatted text. For casePrice 250 and an amount that formats to "2", the product
                // is 500.0, and "500.0" is passed to fenToYuanString.
                totalPriceTV.setText(String.format(SubOrderGoodsAddFragment.this.getResources().getString(com.youzan.cashier.sub.R.string.amount_format), AmountUtil.fenToYuanString("" + item.casePrice * Float.parseFloat(AmountUtil.formatThousandths(item.amount)))));
            }
        };

        mTakeOrderRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mTakeOrderRecyclerView.setAdapter(goodsAdapter);

        // The header and footer are filled after the adapter is attached, and both read the fields
        // loaded in onCreate.
        refreshMemberHeader();
        refreshProductSum();
    }

    /**
     * Replaces the shown order and discount in place. goodsAdapter and the bound views exist only
     * after onViewCreated, so calling this earlier throws NullPointerException. A null discount
     * hides the member block.
     */
    public void updateData(@NonNull final Order order, @Nullable final UseMemberDiscount memberDiscount) {
        this.order = order;
        this.memberDiscount = memberDiscount;
        goodsAdapter.setData(this.order.products);
        refreshMemberHeader();
        refreshProductSum();
    }

    @Override
    protected int getLayoutResId() {
        return com.youzan.cashier.sub.R.layout.fragment_sub_order_goods_add;
    }

    private void refreshProductSum() {
        // Shows the number of product lines, not the summed quantities. The balance due fills the
        // sub_amount_unit format.
        productSumTV.setText(String.valueOf(order.products.size()));
        productSumMoneyTV.setText(String.format(getString(com.youzan.cashier.sub.R.string.sub_amount_unit), order.getBalanceDue()));
    }

    private void refreshMemberHeader() {
        shopTitleTV.setText(shopName + " " + getString(com.youzan.cashier.sub.R.string.sub_welcome_you));
        // The member block is visible whenever a discount object exists, even if it has no member
        // or card data.
        if (memberDiscount == null) {
            orderMemberLayout.setVisibility(View.GONE);
        } else {
            orderMemberLayout.setVisibility(View.VISIBLE);
        }
        // Name, phone and card text are set only when both the member and the selected card are
        // present. Otherwise the views keep whatever text they had before, for example from an
        // earlier updateData.
        if (memberDiscount != null && memberDiscount.mMember != null && memberDiscount.mSelectMemberCard != null) {
            nameTV.setText(StringUtil.formatNameWithGender(memberDiscount.mMember.name, memberDiscount.mMember.profile.gender));
            phoneTV.setText(StringUtil.formatMobile(memberDiscount.mMember.mobile));
            cardNameTV.setText(memberDiscount.mSelectMemberCard.card.name);
        }
    }
}
