/*
 * Retrofit declaration of the shop endpoints. Each method POSTs to its path with the whole request
 * as one JSON string in the "json" query parameter. It yields an Observable of the NetResponse
 * envelope around the result. Listing, choosing, creating and binding shops, and the
 * business-scope calls, go to ShopApi; the verification code and the verify form go to
 * ShopVerifyApi.
 */
package com.youzan.cashier.shop.common.service.retrofit;

import com.youzan.cashier.core.http.entity.CashierShopEntity;
import com.youzan.cashier.core.http.entity.SelectShopSession;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.entity.SimpleCashierShopEntity;
import com.youzan.cashier.shop.common.service.ShopTask;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** The account's shops (choose, create, bind, business scope) and shop verification. */
public interface ShopService {

    @POST("sz.shop.api.ShopApi/1.0.0/listCashierShops")
    Observable<NetResponse<List<SimpleCashierShopEntity>>> listCashierShops(@Query("json") String json);

    /**
     * Typed as ArrayList, the type Bundle.putParcelableArrayList takes, which is how
     * NewShopActivity hands the online shops to its guide screen.
     */
    @POST("sz.shop.api.ShopApi/1.0.0/listOnlineShops")
    Observable<NetResponse<ArrayList<SimpleCashierShopEntity>>> listOnlineShops(@Query("json") String json);

    @POST("sz.shop.api.ShopApi/1.0.0/selectShop")
    Observable<NetResponse<SelectShopSession>> selectShop(@Query("json") String json);

    @POST("sz.shop.api.ShopApi/1.0.0/createCashierShop")
    Observable<NetResponse<CashierShopEntity>> createCashierShop(@Query("json") String json);

    @POST("sz.shop.api.ShopApi/1.0.0/bindOnlineShop")
    Observable<NetResponse<CashierShopEntity>> bindOnlineShop(@Query("json") String json);

    @POST("sz.shop.api.ShopApi/1.0.0/listBusinessScopes")
    Observable<NetResponse<List<ShopTask.BusinessScope>>> listBusinessScopes(@Query("json") String json);

    @POST("sz.shop.api.ShopApi/1.0.0/updateBusinessScope")
    Observable<NetResponse<Boolean>> updateBusinessScope(@Query("json") String json);

    /**
     * Answers only whether the code was sent; submitVerify answers with a ShopVerifyInfo instead.
     */
    @POST("sz.shop.api.ShopVerifyApi/1.0.0/sendVerifyCode")
    Observable<NetResponse<Boolean>> sendVerifyCode(@Query("json") String json);

    @POST("sz.shop.api.ShopVerifyApi/1.0.0/submit")
    Observable<NetResponse<ShopVerifyInfo>> submitVerify(@Query("json") String json);
}
