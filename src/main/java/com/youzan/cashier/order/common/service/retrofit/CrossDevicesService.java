/*
 * Retrofit interface for the two cross-device endpoints. Each is a GET whose only parameter is a
 * JSON string sent as the json query value, and each emits its result wrapped in NetResponse.
 */
package com.youzan.cashier.order.common.service.retrofit;

import com.youzan.cashier.core.http.entity.CrossDeviceListEntity;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CrossDevicesService {

    @GET("sz.oa.device.DeviceApi/1.0.0/getCrossDevice")
    Observable<NetResponse<CrossDeviceListEntity>> queryCrossDevices(@Query("json") String json);

    @GET("sz.trade.api.sale.SaleOrderApi/1.0.0/push")
    Observable<NetResponse<SimpleBooleanResponse>> pushSaleOrder(@Query("json") String json);
}
