/*
 * Calls MineService for the current shop's card-payment fee and opening, its verification list,
 * the log upload token and the latest app version. Most requests reuse PersonalTask.params, which
 * holds the bid stored under "shop_info" plus the signed-in account, and serialize it afresh on
 * every call. The version check sends the platform and version code instead.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.CashierFee;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.entity.VersionResult;
import com.youzan.cashier.core.http.service.MineService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Card-payment opening, shop verification, app version and log upload token of the current shop
 * (the bid stored under "shop_info").
 */
public class MineTask {

    private static MineService service() {
        return NetSZServiceFactory.create(MineService.class);
    }

    private static String shop() {
        // params() builds a new map each time, so if the shop is switched between calls, the next
        // request picks up the new shop.
        return JsonUtil.toJson(PersonalTask.params());
    }

    public Observable<CashierFee> getCashierFee() {
        return service().getCashierFee(shop()).compose(new NetTransformer<CashierFee>());
    }

    public Observable<Boolean> applyOpenSwipeCard() {
        return service().applyOpenSwipeCard(shop()).compose(new NetTransformer<Boolean>());
    }

    public Observable<List<ShopVerifyInfo>> getShopVerifyInfos() {
        return service().getShopVerifyInfos(shop()).compose(new NetTransformer<List<ShopVerifyInfo>>());
    }

    public Observable<VersionResult> getLatestVersion() {
        Map<String, Object> map = new HashMap<>();
        map.put("platform", "android_hd");
        // The numeric version code is sent here, not the version name that DeviceInfoTask uploads.
        map.put("currentVersion", AppHolder.getInstance().getVersionCode());
        return service().getLatestVersion(JsonUtil.toJson(map)).compose(new NetTransformer<VersionResult>());
    }

    public Observable<String> getUploadToken() {
        return service().getUploadToken(shop()).compose(new NetTransformer<String>());
    }
}
