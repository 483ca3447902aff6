package com.youzan.cashier.shop.presenter;

import android.os.Bundle;

import com.youzan.cashier.core.http.entity.SimpleCashierShopEntity;

/**
 * Implemented by the shop selection view so its state can be read, shown and kept across
 * recreation.
 */
public interface IShopRelationViewController {

    /**
     * 获取Fragment的选择状态
     *
     * @return 选择状态
     */
    boolean isShopSelected();

    /**
     * 展示门店信息
     *
     * @param shop 门店实体
     */
    void showShopInfo(SimpleCashierShopEntity shop);

    /**
     * 保存View的状态数据
     *
     * @param outState 状态数据Bundle
     */
    void saveState(Bundle outState);

    /**
     * 恢复View的状态数据
     *
     * @param savedInstanceState 状态数据Bundle
     */
    void restoreState(Bundle savedInstanceState);

}
