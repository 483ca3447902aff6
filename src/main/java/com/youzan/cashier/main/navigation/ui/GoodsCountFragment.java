/*
 * Lets the cashier change how many pieces of one order row are bought, or act on the row through
 * the delete button, using a number pad. The row and its index come in as arguments and are read
 * in onRestoreState, which fills the title, unit price and current quantity. onValueChange limits
 * what can be typed. onSubmit parses the entry and passes it to MainActivity, and the screen
 * closes only when MainActivity's isGoodsEditable returns true.
 */
package com.youzan.cashier.main.navigation.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.widget.NumberInputView;
import com.youzan.cashier.main.R;

/**
 * Edits the quantity of an order row sold by the piece (ARGS_GOODS at ARGS_GOODS_INDEX): a whole
 * number entered replaces the quantity; delete removes the row.
 */
public class GoodsCountFragment extends BaseFragment implements NumberInputView.InputListener {

    /**
     * The row being edited, or null until arguments carrying ARGS_GOODS have been read.
     */
    private SaleItems goods;
    /**
     * Position of the row in the order, or -1 when the arguments carry none; it is passed
     * unchanged to MainActivity.
     */
    private int goodsIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_count;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Delete hands the index to MainActivity.selectOrderItem and then closes; getActivity() is
        // cast, so the fragment must be hosted by MainActivity.
        view.findViewById(R.id.goods_count_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).selectOrderItem(goodsIndex);
                finish();
            }
        });
        view.findViewById(R.id.goods_count_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((NumberInputView) view.findViewById(R.id.goods_count_input)).setInputListener(this);
        // Arguments are read only here, after the view exists, because onRestoreState returns
        // early while getView() is null.
        onRestoreState(getArguments());
    }

    @Override
    public void onRestoreState(Bundle state) {
        super.onRestoreState(state);
        View view = getView();
        // With no bundle or no view nothing is read, so goods and goodsIndex keep their earlier
        // values.
        if (state == null || view == null) {
            return;
        }
        goods = state.getParcelable("ARGS_GOODS");
        goodsIndex = state.getInt("ARGS_GOODS_INDEX", -1);
        // If ARGS_GOODS is absent, the index is still stored but the labels keep their layout
        // text.
        if (goods != null) {
            ((TextView) view.findViewById(R.id.goods_count_title)).setText(goods.productName);
            ((TextView) view.findViewById(R.id.goods_count_price)).setText(getString(R.string.placeorder_goods_price)
                    + AmountUtil.fenToYuanString(String.valueOf(goods.casePrice)));
            ((NumberInputView) view.findViewById(R.id.goods_count_input)).setTextValue(AmountUtil.formatThousandths(goods.amount));
        }
    }

    @Override
    public void onSubmit(String text) {
        // Input that is not a decimal number is ignored and the screen stays open.
        if (AmountUtil.isDecimalNumber(text)) {
            // Parsed on the same thousandths scale that formatThousandths used to show
            // goods.amount, so the two values are comparable.
            int amount = AmountUtil.parseThousandths(text);
            // Zero and negative amounts are refused before MainActivity is asked; on refusal the
            // screen stays open.
            if (amount > 0 && ((MainActivity) getActivity()).isGoodsEditable(goodsIndex, amount)) {
                finish();
            }
        }
    }

    /** Whole pieces only, at most 5 digits. */
    @Override
    public boolean onValueChange(String oldValue, String newValue) {
        // A null value passes; otherwise the whole text must be 0 to 5 digits, so "" and "12345"
        // pass while "12.5" and "123456" are rejected.
        return newValue == null || newValue.matches("\\d{0,5}");
    }
}
