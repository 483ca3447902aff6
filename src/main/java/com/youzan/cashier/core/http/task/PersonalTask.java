package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.Person;
import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.cashier.core.http.entity.ShopInfoEntity;
import com.youzan.cashier.core.http.entity.StoreAddress;
import com.youzan.cashier.core.http.service.PersonalService;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.normandy.account.NormandyAccount;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Reads and changes the signed-in staff and the current shop. The shop is the one stored under
 * "shop_info" (its bid), the staff is the signed-in account.
 */
public class PersonalTask {

    private static PersonalService service() {
        return NetSZServiceFactory.create(PersonalService.class);
    }

    /** bid of the current shop and the signed-in account, the keys of every request here. */
    static Map<String, Object> params() {
        // A new map is built on every call, so callers can add their own keys without affecting
        // other requests.
        Map<String, Object> map = new HashMap<>();
        NormandyAccount.AccountInfo account = NormandyAccount.getInstance().getAccountInfo();
        // With no "shop_info" stored, the default ShopInfo is read instead, so a missing shop does
        // not throw here.
        String bid = BaseSharedPreferences.getInstance().get("shop_info", ShopInfo.class, new ShopInfo()).getBid();
        map.put("bid", bid);
        // This dereferences the account info directly, so a signed-in account is a precondition of
        // every request in this class and in MineTask.
        map.put("account", account.getAccount());
        return map;
    }

    public Observable<Person> getPersonal() {
        return service().getPersonal(JsonUtil.toJson(params())).compose(new NetTransformer<Person>());
    }

    public Observable<Boolean> updateNickname(String nickname) {
        // Extra keys sit beside bid and account in the same flat map, so a key named bid or
        // account here would replace the shop's.
        Map<String, Object> map = params();
        map.put("nickname", nickname);
        return service().updateNickname(JsonUtil.toJson(map)).compose(new NetTransformer<Boolean>());
    }

    /** The server refuses (an error) when oldPassword is not the current one. */
    public Observable<Boolean> changePassword(String oldPassword, String newPassword) {
        // Both passwords are sent in the request as given, and nothing here compares them.
        Map<String, Object> map = params();
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        return service().changePassword(JsonUtil.toJson(map)).compose(new NetTransformer<Boolean>());
    }

    /** The time (ms) of the last shop name change, 0 when it was never changed. */
    public Observable<Long> getShopNameUpdateTime() {
        // The answer is a Long in milliseconds, with 0 for a name that was never changed.
        return service().getNameUpdateTime(JsonUtil.toJson(params())).compose(new NetTransformer<Long>());
    }

    public Observable<Boolean> updateShopName(String name) {
        Map<String, Object> map = params();
        map.put("name", name);
        return service().updateShopName(JsonUtil.toJson(map)).compose(new NetTransformer<Boolean>());
    }

    public Observable<Boolean> updateAvatar(String url) {
        Map<String, Object> map = params();
        map.put("avatar", url);
        return service().updateAvatar(JsonUtil.toJson(map)).compose(new NetTransformer<Boolean>());
    }

    public Observable<Boolean> updateAddress(StoreAddress address) {
        Map<String, Object> map = params();
        map.put("province", address.getProvince());
        map.put("city", address.getCity());
        // The key is "area", while the value comes from getDistirct, spelled as the getter is.
        map.put("area", address.getDistirct());
        map.put("areaCode", address.getAreaCode());
        map.put("address", address.getAddressDetail());
        // lat and lng are sent exactly as the getters return them.
        map.put("lat", address.getLat());
        map.put("lng", address.getLng());
        return service().updateAddress(JsonUtil.toJson(map)).compose(new NetTransformer<Boolean>());
    }

    public Observable<ShopInfoEntity> getShopInfo() {
        return service().getShopInfo(JsonUtil.toJson(params())).compose(new NetTransformer<ShopInfoEntity>());
    }

    /** Whether the shop has its business scope (major) set. */
    public Observable<Boolean> getMajorStatus() {
        return service().getMajorStatus(JsonUtil.toJson(params())).compose(new NetTransformer<Boolean>());
    }

    public Observable<QrCode> getShopQrCode() {
        return service().getShopQrCode(JsonUtil.toJson(params())).compose(new NetTransformer<QrCode>());
    }
}
