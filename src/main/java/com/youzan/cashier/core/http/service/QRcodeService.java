package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.QRcodeResult;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Makes a QR code image (base64 PNG) of a text.
 */
public interface QRcodeService {

    /**
     * The image comes back as base64 text and must be decoded before display.
     */
    @POST("sz.base.api.QrcodeApi/1.0.0/generate")
    Observable<NetResponse<QRcodeResult>> generate(@Query("json") String json);
}
