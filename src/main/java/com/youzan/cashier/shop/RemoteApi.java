/*
 * Hands out the shop module's fragment classes as raw Class objects. No fragment is created here,
 * so the caller builds and shows each one itself. The getters hold no state and can be called in
 * any order.
 */
package com.youzan.cashier.shop;

import com.youzan.cashier.shop.ui.ShopExceedQuotaFragment;
import com.youzan.cashier.shop.ui.ShopVerifyChooseFragment;
import com.youzan.cashier.shop.ui.ShopVerifyCompanyFragment;
import com.youzan.cashier.shop.ui.ShopVerifyIndividualFragment;
import com.youzan.cashier.shop.ui.ShopVerifyRequestFragment;
import com.youzan.cashier.shop.ui.ShopVerifyResultFragment;
import com.youzan.cashier.shop.ui.manager.ChoiceShopFragment;
import com.youzan.cashier.shop.ui.manager.CreateCashierShopFragment;
import com.youzan.cashier.shop.ui.manager.CreateShopGuideFragment;

/** The shop module's fragment classes, for other modules to show in their own containers. */
public class RemoteApi {

    /**
     * The return type is a raw Class, so an instance the caller creates from it must be cast to a
     * fragment type.
     */
    public static Class getChoiceShopFragment() {
        return ChoiceShopFragment.class;
    }

    public static Class getCreateCashierShopFragment() {
        return CreateCashierShopFragment.class;
    }

    public static Class getCreateShopGuideFragment() {
        return CreateShopGuideFragment.class;
    }

    public static Class getShopVerifyCompanyFragment() {
        return ShopVerifyCompanyFragment.class;
    }

    public static Class getShopVerifyResultFragment() {
        return ShopVerifyResultFragment.class;
    }

    public static Class getShopVerifyIndividualFragment() {
        return ShopVerifyIndividualFragment.class;
    }

    public static Class getShopVerifyChooseFragment() {
        return ShopVerifyChooseFragment.class;
    }

    public static Class getShopVerifyRequestFragment() {
        return ShopVerifyRequestFragment.class;
    }

    public static Class getShopExceedQuotaFragment() {
        return ShopExceedQuotaFragment.class;
    }
}
