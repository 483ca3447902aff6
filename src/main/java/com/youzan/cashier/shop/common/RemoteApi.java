package com.youzan.cashier.shop.common;

import com.youzan.cashier.core.http.entity.SelectShopSession;
import com.youzan.cashier.core.http.entity.SimpleCashierShopEntity;
import com.youzan.cashier.shop.common.service.ShopTask;

import java.util.List;

import rx.Observable;

/** Shop data the other modules reach through call routes (see CallRoutermodule_shop). */
public class RemoteApi {

    /**
     * Opens a session on the account's shop bid/shopId, which becomes the current shop. The third
     * number is the caller's own tag of the request and is not sent.
     */
    public static Observable<SelectShopSession> selectShop(int bid, int shopId, int tag) {
        // A new ShopTask per call; the caller gets the Observable as returned and subscribes to
        // it.
        return new ShopTask().selectShop(bid, shopId);
    }

    /** The account's cashier shops. */
    public static Observable<List<SimpleCashierShopEntity>> getCashierShops() {
        // Built fresh each call, with no caching here.
        return new ShopTask().getCashierShops();
    }
}
