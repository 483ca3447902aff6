package com.youzan.cashier.goods.ui;

import android.os.Bundle;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.goods.R;
import com.youzan.cashier.goods.presenter.IGoodsView;

/** Goods management: the categories on the left, the goods of the chosen category on the right. */
public class GoodsMgtActivity extends AbsBaseActivity {

    /**
     * This holds the pane that CategoryListFragment reaches through getGoodsView().
     */
    private GoodsListFragment goodsFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.goods_activity_mgt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The goods pane comes first: the category list asks for it when it makes its presenter.
        goodsFragment = getFragmentController().showFragment(GoodsListFragment.class, R.id.goods_content_container, null);
        // This commits the goods pane right away, so it exists before the category list is created
        // and asks for it.
        getSupportFragmentManager().executePendingTransactions();
        getFragmentController().showFragment(CategoryListFragment.class, R.id.goods_category_container, null);
    }

    /**
     * This is null until onCreate has run.
     */
    public IGoodsView getGoodsView() {
        return goodsFragment;
    }
}
