/*
 * Gathers this device's id, maker, model, Android release and app version name into one JSON body
 * and posts it to DeviceInfoService, emitting the DeviceBinding the server answers with.
 */
package com.youzan.cashier.core.http.task;

import android.os.Build;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.AppDelegate;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.DeviceBinding;
import com.youzan.cashier.core.http.service.DeviceInfoService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Reports this device (its id, model, system and app version) to the shop's device list.
 */
public class DeviceInfoTask {

    /**
     * Every value is read, and the body serialized, when this method is called rather than at
     * subscription, so the request reflects the device state at call time.
     */
    public Observable<DeviceBinding> uploadDeviceInfo() {
        Map<String, Object> map = new HashMap<>();
        // deviceId comes from AppDelegate.getDeviceInfo, and the version sent is AppHolder's name
        // string, not the numeric code MineTask sends for update checks.
        map.put("deviceId", AppDelegate.getInstance().getDeviceInfo());
        map.put("brand", Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("appVersion", AppHolder.getInstance().getVersionName());
        return NetSZServiceFactory.create(DeviceInfoService.class)
                .uploadDeviceInfo(JsonUtil.toJson(map))
                .compose(new NetTransformer<DeviceBinding>());
    }
}
