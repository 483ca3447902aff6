/*
 * Registers the shop module's call routes with Navigator, each key pairing a method name with its
 * argument types and declaring RemoteApi. The first two entries use the imported common-subpackage
 * RemoteApi. The eleven fragment getters after them use the module's own RemoteApi, written fully
 * qualified since the short name is already taken.
 */
package com.youzan.router;

import com.youzan.cashier.shop.common.RemoteApi;

// 在 Navigator 中注册 shop 模块的本地服务

public final class CallRoutermodule_shop {

    public static final void registerShopCallRoutes() {
        // selectShop is the only entry here with arguments, three ints. Its Class array lists
        // int.class, the primitive type, which is a different Class object from Integer.class.
        Navigator.addCallRoute("selectShop", new MethodHolder("selectShop", new Class[]{int.class, int.class, int.class}, RemoteApi.class));
        Navigator.addCallRoute("getCashierShops", new MethodHolder("getCashierShops", new Class[]{}, RemoteApi.class));
        // From here to the end, every entry is a no-argument getter on the module-level RemoteApi.
        Navigator.addCallRoute("getChoiceShopFragment", new MethodHolder("getChoiceShopFragment", new Class[]{}, com.youzan.cashier.shop.RemoteApi.class));
        Navigator.addCallRoute("getCreateCashierShopFragment", new MethodHolder("getCreateCashierShopFragment", new Class[]{}, com.youzan.cashier.shop.RemoteApi.class));
        Navigator.addCallRoute("getCreateShopGuideFragment", new MethodHolder("getCreateShopGuideFragment", new Class[]{}, com.youzan.cashier.shop.RemoteApi.class));
        Navigator.addCallRoute("getSelectShopMajorFragment", new MethodHolder("getSelectShopMajorFragment", new Class[]{}, com.youzan.cashier.shop.RemoteApi.class));
        Navigator.addCallRoute("getMineSelectShopFragment", new MethodHolder("getMineSelectShopFragment", new Class[]{}, com.youzan.cashier.shop.RemoteApi.class));
        Navigator.addCallRoute("getShopVerifyCompanyFragment", new MethodHolder("getShopVerifyCompanyFragment", new Class[]{}, com.youzan.cashier.shop.RemoteApi.class));
        Navigator.addCallRoute("getShopVerifyResultFragment", new MethodHolder("getShopVerifyResultFragment", new Class[]{}, com.youzan.cashier.shop.RemoteApi.class));
        Navigator.addCallRoute("getShopVerifyIndividualFragment", new MethodHolder("getShopVerifyIndividualFragment", new Class[]{}, com.youzan.cashier.shop.RemoteApi.class));
        Navigator.addCallRoute("getShopVerifyChooseFragment", new MethodHolder("getShopVerifyChooseFragment", new Class[]{}, com.youzan.cashier.shop.RemoteApi.class));
        Navigator.addCallRoute("getShopVerifyRequestFragment", new MethodHolder("getShopVerifyRequestFragment", new Class[]{}, com.youzan.cashier.shop.RemoteApi.class));
        Navigator.addCallRoute("getShopExceedQuotaFragment", new MethodHolder("getShopExceedQuotaFragment", new Class[]{}, com.youzan.cashier.shop.RemoteApi.class));
    }


}
