/*
 * Defines the place-order screen's presenter–view pair: the presenter takes a search keyword, and
 * the view is driven back with goods types, goods lists, a chosen goods spec and loading state.
 */
package com.youzan.cashier.core.presenter.placeorder.interfaces;

import android.support.annotation.Nullable;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Goods;
import com.youzan.cashier.core.http.entity.GoodsType;

import java.util.List;

/**
 * summary: 下单部分契约类
 */
public interface IPlaceOrderContract {

    interface IPlaceOrderView extends IView {
        void showGoodsSpec(String ids, String quantity, String skuInfo, int indexInList, GoodsType goodsType);

        void showGoodsTypes(List<GoodsType> goodsTypes);

        /**
         * query is nullable, so a goods list may be shown with no search term behind it.
         */
        void showGoods(List<Goods> listData, @Nullable String query);

        void hideLoading();

        void setLoading(boolean visible);
    }

    interface IPlaceOrderPresenter extends IPresenter<IPlaceOrderView> {
        void searchGoods(String keyword);
    }


}
