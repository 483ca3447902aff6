/*
 * Declares a Retrofit endpoint that posts to the receipt-setting path and emits, as an RxJava
 * Observable, shop receipt settings with print templates, wrapped in network cache and response
 * types.
 */
package com.youzan.cashier.device.common.service.retrofit;

import com.youzan.cashier.core.http.entity.ShopSettings;
import com.youzan.cashier.device.common.service.entity.PrintTemplateEntity;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.POST;

import rx.Observable;

public interface DeviceService {
    @POST("sz.trade.api.SettingApi/1.0.0/getReceiptSetting")
    Observable<NetCacheResponse<NetResponse<ShopSettings<PrintTemplateEntity>>>> getReceiptSetting();
}
