/*
 * Runs ShopTask.selectShop through AbsShopPresenter.request and gives the resulting session to the
 * view.
 */
package com.youzan.cashier.shop.common.presenter;

import com.youzan.cashier.core.http.entity.SelectShopSession;
import com.youzan.cashier.shop.common.presenter.interfaces.IShopManagerView;
import com.youzan.cashier.shop.common.service.ShopTask;

import rx.functions.Action1;

/** Opens a session on a shop of the account; it becomes the current shop. */
public class SelectShopPresenter extends AbsShopPresenter<SelectShopPresenter.IShopSelectView> {

    public interface IShopSelectView extends IShopManagerView {
        void onSessionSelected(SelectShopSession session);
    }

    public void selectShop(int bid, int shopId) {
        request(new ShopTask().selectShop(bid, shopId), new Action1<SelectShopSession>() {
            @Override
            public void call(SelectShopSession r) {
                // By now ShopTask has saved the shop under "shop_info" and posted SwitchShopEvent,
                // because its doOnNext runs first.
                view.onSessionSelected(r);
            }
        });
    }
}
