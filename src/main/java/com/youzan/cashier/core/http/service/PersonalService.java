/*
 * Ten POST calls, each taking its whole payload as one JSON string in the "json" query parameter,
 * so the data travels in the URL with no request body. Every answer is wrapped in NetResponse for
 * a NetTransformer to unwrap.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.Person;
import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.cashier.core.http.entity.ShopInfoEntity;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The signed-in staff and the shop's own details: nickname, password, shop name, avatar, address,
 * business scope and the shop's QR code.
 */
public interface PersonalService {

    @POST("sz.shop.api.StaffApi/1.0.0/getPersonal")
    Observable<NetResponse<Person>> getPersonal(@Query("json") String json);

    /**
     * The update and change calls answer only a Boolean, so a caller that shows the new value has
     * to keep it itself or read it again.
     */
    @POST("sz.shop.api.StaffApi/1.0.0/updateNickname")
    Observable<NetResponse<Boolean>> updateNickname(@Query("json") String json);

    @POST("sz.shop.api.StaffApi/1.0.0/changePassword")
    Observable<NetResponse<Boolean>> changePassword(@Query("json") String json);

    @POST("sz.shop.api.ShopApi/1.0.0/getNameUpdateTime")
    Observable<NetResponse<Long>> getNameUpdateTime(@Query("json") String json);

    @POST("sz.shop.api.ShopApi/1.0.0/updateName")
    Observable<NetResponse<Boolean>> updateShopName(@Query("json") String json);

    @POST("sz.shop.api.ShopApi/1.0.0/updateAvatar")
    Observable<NetResponse<Boolean>> updateAvatar(@Query("json") String json);

    @POST("sz.shop.api.ShopApi/1.0.0/updateAddress")
    Observable<NetResponse<Boolean>> updateAddress(@Query("json") String json);

    /**
     * The read calls return entities (Person, ShopInfoEntity, QrCode) or, for getMajorStatus and
     * getNameUpdateTime, a bare Boolean or Long.
     */
    @POST("sz.shop.api.ShopApi/1.0.0/getShopInfo")
    Observable<NetResponse<ShopInfoEntity>> getShopInfo(@Query("json") String json);

    @POST("sz.shop.api.ShopApi/1.0.0/getMajorStatus")
    Observable<NetResponse<Boolean>> getMajorStatus(@Query("json") String json);

    @POST("sz.shop.api.ShopApi/1.0.0/getShopQrCode")
    Observable<NetResponse<QrCode>> getShopQrCode(@Query("json") String json);
}
