/*
 * Lets the shop-choice screen hold a single presenter. Each call is forwarded to the matching
 * GetOnlineShopPresenter, GetCashierShopPresenter or SelectShopPresenter, and attach and detach
 * reach all three together. The three presenters are built outside and passed in.
 */
package com.youzan.cashier.shop.common.presenter;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

/** The shop-choice screen's presenters behind one: online shops, cashier shops, choosing one. */
public class ChoiceShopPresenterProxy implements IPresenter<IView> {

    private final GetOnlineShopPresenter onlineShops;
    private final GetCashierShopPresenter cashierShops;
    private final SelectShopPresenter selectShop;

    public ChoiceShopPresenterProxy(GetOnlineShopPresenter onlineShops, GetCashierShopPresenter cashierShops,
                                    SelectShopPresenter selectShop) {
        this.onlineShops = onlineShops;
        this.cashierShops = cashierShops;
        this.selectShop = selectShop;
    }

    /** The view implements the view side of each presenter. */
    @Override
    public void attachView(IView view) {
        // One object must implement all three view interfaces; otherwise the cast throws
        // ClassCastException here.
        onlineShops.attachView((GetOnlineShopPresenter.IGetOnlineShopView) view);
        cashierShops.attachView((GetCashierShopPresenter.IGetCashierShopView) view);
        selectShop.attachView((SelectShopPresenter.IShopSelectView) view);
    }

    @Override
    public void detachView() {
        // Detaching all three drops any request still pending in each of them.
        onlineShops.detachView();
        cashierShops.detachView();
        selectShop.detachView();
    }

    public void getOnlineShops() {
        onlineShops.getOnlineShops();
    }

    public void getCashierShops() {
        cashierShops.getCashierShops();
    }

    /**
     * When the selection succeeds, ShopTask has already stored the chosen shop before the view
     * hears of it.
     */
    public void selectShop(int bid, int shopId) {
        selectShop.selectShop(bid, shopId);
    }
}
