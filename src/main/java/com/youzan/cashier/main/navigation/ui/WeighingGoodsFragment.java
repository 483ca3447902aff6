/*
 * Lets the cashier set the quantity of one sale line, typed on the number pad or read from a
 * connected scale. The line and its index come from the arguments. A valid positive amount is
 * passed to the host through OnWeighingGoodsListener, and then the screen closes. The screen also
 * closes when the cart is cleared, when this product is removed, or when delete or back is
 * pressed. Subscriptions start in onViewCreated and are cleared in onDestroyView.
 */
package com.youzan.cashier.main.navigation.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.provider.table.SKU;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ClearProduct;
import com.youzan.cashier.core.rxbus.event.ShoppingCartClear;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.widget.NumberInputView;
import com.youzan.cashier.main.R;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.IWeightDevice;
import com.youzan.cashier.support.core.WeightUnit;
import com.youzan.yzimg.YzImgView;

import java.math.BigDecimal;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class WeighingGoodsFragment extends BaseFragment implements NumberInputView.InputListener {

    @BindView(R.id.weighing_goods_pic)
    YzImgView mGoodsImg;
    @BindView(R.id.weighing_goods_title)
    TextView mTitleTV;
    @BindView(R.id.weighing_goods_code)
    TextView mCodeTV;
    @BindView(R.id.weighing_goods_unit_price)
    TextView mUnitPriceTV;
    @BindView(R.id.weighing_goods_input_view)
    NumberInputView mNumberInputView;

    /**
     * The hosting Context itself, checked in onAttach.
     */
    private OnWeighingGoodsListener listener;
    private SaleItems goods;
    /**
     * Position of the line in the order; it is passed back with the new amount.
     */
    private int goodsIndex;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private void subscribeEvents() {
        Subscription subscription = RxBus.getInstance().observeEvent(ShoppingCartClear.class)
                .subscribe(new Action1<ShoppingCartClear>() {
                    @Override
                    public void call(ShoppingCartClear event) {
                        finish();
                    }
                });
        subscriptions.add(subscription);

        // A null saleItems closes the screen for any product. Otherwise, the SKU id is matched
        // when present, and the product name is matched when it is not.
        subscriptions.add(RxBus.getInstance().observeEvent(ClearProduct.class).subscribe(new Action1<ClearProduct>() {
            @Override
            public void call(ClearProduct product) {
                if (product.saleItems == null) {
                    finish();
                } else if (!TextUtils.isEmpty(product.saleItems.productSkuId)
                        && product.saleItems.productSkuId.equals(goods.productSkuId)) {
                    finish();
                } else if (TextUtils.isEmpty(product.saleItems.productSkuId)
                        && product.saleItems.productName.equals(goods.productName)) {
                    finish();
                }
            }
        }));
    }

    @OnClick(R.id.delete)
    public void onDelete() {
        MainActivity activity = ((MainActivity) getActivity());
        // Falls back to -1 when the argument is missing.
        int index = getArguments().getInt("ARGS_GOODS_INDEX", -1);
        activity.selectOrderItem(index);
        onBack();
    }

    @OnClick(R.id.back)
    void onBack() {
        finish();
    }

    private void bindGoodsInfo() {
        mGoodsImg.load(goods.imgUrl);
        mTitleTV.setText(goods.productName);
        // A throwaway SKU is used only to format the specifications with ";" separators, the same
        // as the grid does.
        SKU sku = new SKU();
        sku.setSpecifications(goods.specifications);
        String skuSpec = sku.getSpecifications(";");
        if (skuSpec != null) {
            mTitleTV.append(String.format("(%s)", skuSpec));
        }

        mCodeTV.setText(getString(R.string.placeorder_goods_code) + getGoodsCode());
        mUnitPriceTV.setText(getString(R.string.placeorder_goods_price)
                + AmountUtil.fenToYuanString(goods.casePrice + ""));
        // Shows the current amount, held in thousandths, as text.
        mNumberInputView.setTextValue(AmountUtil.formatThousandthsLong(goods.amount));
    }

    private String getGoodsCode() {
        // Shows skuNo only when it is non-empty and lacks the "YZ_CASHIER_" prefix; otherwise
        // shows "-".
        if (null != goods && !TextUtils.isEmpty(goods.skuNo) && !goods.skuNo.startsWith("YZ_CASHIER_")) {
            return goods.skuNo;
        }
        return "-";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host without the interface fails here at attach time, not later in onSubmit.
            listener = (OnWeighingGoodsListener) context;
        } catch (Exception e) {
            throw new RuntimeException("must implements OnWeighingGoodsListener");
        }
    }

    private void subscribeWeights() {
        // Subscribed once the view exists and cleared in onDestroyView, so scale readings arrive
        // only while goods and views are set.
        subscriptions.add(DeviceManager.getInstance().getWeights().subscribe(new Action1<IWeightDevice.Weight>() {
            @Override
            public void call(IWeightDevice.Weight weight) {
                if (weight != null) {
                    // Converts the reading to the goods' unit: value times the reading unit's
                    // factor, divided by the goods unit's factor, rounded half up to 2 decimals.
                    // Example: 1500 in a unit of factor 1, for goods of factor 1000, gives 1.50,
                    // then "1.5" via double. A null unit from fromCode skips the reading.
                    WeightUnit unit = WeightUnit.fromCode(goods.unit);
                    if (unit != null) {
                        String value = String.valueOf(weight.getValue().multiply(weight.getUnit()
                                .getFactor()).divide(unit.getFactor(), 2, BigDecimal.ROUND_HALF_UP).doubleValue());
                        if (!TextUtils.isEmpty(value)) {
                            mNumberInputView.setTextValue(value);
                            // Each reading is submitted at once, so the first positive reading
                            // closes the screen.
                            onSubmit(value);
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goods = getArguments().getParcelable("ARGS_GOODS");
        // Defaults to 0 here if the argument is missing.
        goodsIndex = getArguments().getInt("ARGS_GOODS_INDEX");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNumberInputView.setInputListener(this);
        bindGoodsInfo();
        subscribeEvents();
        subscribeWeights();
    }

    @Override
    public void onSubmit(String text) {
        // Non-numeric, zero or negative input is ignored and the screen stays open.
        if (StringUtil.isDecimalNumber(text)) {
            int amount = AmountUtil.parseThousandths(text);
            if (amount > 0) {
                listener.onQuantityChanged(goodsIndex, amount);
                finish();
            }
        }
    }

    @Override
    public boolean onValueChange(String oldValue, String newValue) {
        // Every edit is accepted.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weighing_goods;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing the composite, unlike clear, also makes it unsubscribe anything added
        // later.
        subscriptions.unsubscribe();
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Reads the same keys used for the arguments, then rebinds the views.
        goods = savedInstanceState.getParcelable("ARGS_GOODS");
        goodsIndex = savedInstanceState.getInt("ARGS_GOODS_INDEX");
        bindGoodsInfo();
    }

    /**
     * Implemented by the host activity to receive the new amount for a line.
     */
    public interface OnWeighingGoodsListener {
        void onQuantityChanged(int goodsIndex, int amount);
    }
}
