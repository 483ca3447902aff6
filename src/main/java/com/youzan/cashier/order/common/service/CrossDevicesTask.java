/*
 * Builds the two cross-device requests: one lists devices and one pushes a sale order to a device.
 * Each method packs its parameters into a map, serializes the map to JSON and passes that string
 * as the single json query value to a freshly created CrossDevicesService. It then composes
 * NetTransformer onto the result. Both methods read the current account from NormandyAccount at
 * call time, so they pick up whichever account is active then.
 */
package com.youzan.cashier.order.common.service;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.AppDelegate;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.CrossDeviceListEntity;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.cashier.order.common.service.retrofit.CrossDevicesService;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.normandy.account.NormandyAccount;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class CrossDevicesTask {

    public Observable<CrossDeviceListEntity> fetchCrossDevices() {
        // The session key is the only request parameter, and it is read on every call rather than
        // cached.
        String sKey = NormandyAccount.getInstance().getAccountInfo().getSessionKey();
        Map<String, Object> map = new HashMap<>();
        map.put("sKey", sKey);
        String json = JsonUtil.toJson(map);
        // The Observable is returned unsubscribed, so no request is sent until the caller
        // subscribes to it.
        return NetSZServiceFactory.create(CrossDevicesService.class)
                .queryCrossDevices(json)
                .compose(new NetTransformer());
    }

    public Observable<SimpleBooleanResponse> pushCrossDevice(String saleOrderNo, String deviceId) {
        String adminId = NormandyAccount.getInstance().getAccountInfo().getAdminId();
        Map<String, Object> map = new HashMap<>();
        map.put("saleOrderNo", saleOrderNo);
        map.put("deviceId", deviceId);
        map.put("adminId", adminId);
        // deviceType is filled with AppDelegate's pay type value, not with anything taken from
        // deviceId.
        map.put("deviceType", AppDelegate.getInstance().getPayType());
        String json = JsonUtil.toJson(map);
        return NetSZServiceFactory.create(CrossDevicesService.class)
                .pushSaleOrder(json)
                .compose(new NetTransformer());
    }
}
