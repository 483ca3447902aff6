package com.youzan.cashier.main.navigation.ui;

import android.os.Bundle;
import android.view.View;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.main.R;

/**
 * The right side of the cashier home: tabs for the goods (GoodsCenterFragment), an amount without
 * goods (EditCodeFragment) and a discount on the whole order (DiscountSetFragment).
 */
public class GoodsSelectFragment extends BaseFragment implements View.OnClickListener {

    /**
     * onClick treats any id other than code and discount as the goods tab.
     */
    private static final int[] TABS = {R.id.goods_tab_goods, R.id.goods_tab_code, R.id.goods_tab_discount};

    /**
     * Holds a search made before the view exists, so onViewCreated can apply it.
     */
    private String pendingSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_select;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int id : TABS) {
            view.findViewById(id).setOnClickListener(this);
        }
        // The screen always opens on the goods tab. A null pending search shows the chosen
        // category.
        showGoods().search(pendingSearch);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goods_tab_code) {
            showTab(EditCodeFragment.class, v.getId());
        } else if (v.getId() == R.id.goods_tab_discount) {
            showTab(DiscountSetFragment.class, v.getId());
        } else {
            showGoods();
        }
    }

    /** Shows the goods matching the text. */
    public void search(String key) {
        pendingSearch = key;
        // showTab needs the view, so before it exists the key is only stored.
        if (getView() != null) {
            // A search always switches back to the goods tab.
            showGoods().search(key);
        }
    }

    /** Back to the goods of the chosen category, without a search. */
    public void returnToPlaceOrder() {
        search(null);
    }

    private GoodsCenterFragment showGoods() {
        return showTab(GoodsCenterFragment.class, R.id.goods_tab_goods);
    }

    private <T> T showTab(Class<T> tab, int tabId) {
        for (int id : TABS) {
            // Exactly one tab is marked selected.
            getView().findViewById(id).setSelected(id == tabId);
        }
        return getFragmentHelper().showFragment(tab, R.id.goods_select_container, null);
    }
}
