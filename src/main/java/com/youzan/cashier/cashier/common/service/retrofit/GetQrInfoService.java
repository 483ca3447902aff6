package com.youzan.cashier.cashier.common.service.retrofit;

import com.youzan.cashier.core.http.entity.QrInfoEntity;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** The QR code a new cashier scans to join the shop (json: size in px). */
public interface GetQrInfoService {

    /**
     * Only the pixel size goes inside json; the reply carries the code as a QrInfoEntity.
     */
    @GET("sz.shop.api.StaffApi/1.0.0/getInviteQrCode")
    Observable<NetResponse<QrInfoEntity>> getQrInfo(@Query("json") String json);
}
