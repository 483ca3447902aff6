/*
 * Gives the create-shop screen one presenter in front of three: creating a new cashier shop,
 * binding an online one, and selecting a shop. Each call is forwarded unchanged, and attach and
 * detach go to all three.
 */
package com.youzan.cashier.shop.common.presenter;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.request.CashierShopParams;

/** The create-shop screen's presenters behind one: create, bind an online shop, choose the result. */
public class CreateCashierShopPresenterProxy implements IPresenter<IView> {

    private final CreateCashierShopPresenter create;
    private final SelectShopPresenter selectShop;
    private final BindWscPresenter bind;

    public CreateCashierShopPresenterProxy(CreateCashierShopPresenter create, SelectShopPresenter selectShop,
                                           BindWscPresenter bind) {
        this.create = create;
        this.selectShop = selectShop;
        this.bind = bind;
    }

    /** The view implements the view side of each presenter. */
    @Override
    public void attachView(IView view) {
        // The view must implement ICreateCashierShopView, IShopSelectView and IBindWscView, or a
        // cast here throws.
        create.attachView((CreateCashierShopPresenter.ICreateCashierShopView) view);
        selectShop.attachView((SelectShopPresenter.IShopSelectView) view);
        bind.attachView((BindWscPresenter.IBindWscView) view);
    }

    @Override
    public void detachView() {
        // Each presenter clears its own pending requests.
        create.detachView();
        selectShop.detachView();
        bind.detachView();
    }

    public void createShop(CashierShopParams params) {
        create.createShop(params);
    }

    /**
     * Binding uses the params.bid/shopId of an existing online shop, while createShop leaves them
     * unset.
     */
    public void bindShop(CashierShopParams params) {
        bind.bindShop(params);
    }

    public void selectShop(int bid, int shopId) {
        selectShop.selectShop(bid, shopId);
    }
}
