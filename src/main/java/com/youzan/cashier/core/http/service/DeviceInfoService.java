package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.DeviceBinding;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Reports this device to the shop's device list; the answer is the device's binding.
 */
public interface DeviceInfoService {

    /**
     * Payload in the query string, like the other POSTs here.
     */
    @POST("sz.oa.device.DeviceApi/1.0.0/uploadDeviceInfo")
    Observable<NetResponse<DeviceBinding>> uploadDeviceInfo(@Query("json") String json);
}
