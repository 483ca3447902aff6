/*
 * Works out the signed-in user's role before the account is signed out, then passes it to the view
 * as a single flag.
 */
package com.youzan.cashier.core.presenter.mine;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.presenter.mine.interfaces.IMineContract;
import com.youzan.normandy.account.NormandyAccount;

/** Signs out: closes the session and tells the view, which clears the app's data and shows sign-in. */
public class MinePresenter implements IMineContract.IMinePresenter {

    private IMineContract.IMineView view;

    @Override
    public void setView(@NonNull IMineContract.IMineView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void logout() {
        // This is read before NormandyAccount.logout() runs, and new ShopInfo() is the fallback
        // when nothing is stored under shop_info.
        ShopInfo shop = BaseSharedPreferences.getInstance().get("shop_info", ShopInfo.class, new ShopInfo());
        NormandyAccount.getInstance().logout();
        if (view != null) {
            // A non-admin role is sent as true, which the contract calls a cashier login.
            view.logout(!shop.isAdminRole());
        }
    }
}
