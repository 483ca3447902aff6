// Part of the backend stand-in (for the shop's cloud API, which can't be had): the paths of the
// mine screens (PersonalService, MineService): the signed-in staff and the shop's own details,
// card-payment opening, shop verification, app version, log upload token. Collections read:
// mineShops (by bid), mineStaffs (by account), appVersion (sample: data/mine.json). A shop or staff
// that the store lacks is refused. A staff's id is the id the sign-in stand-in gives its account
// (Store.staffId: 1399267414 for the sample account 13800000000).
package com.youzan.cashier.backend;

import static com.youzan.cashier.backend.Store.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.UUID;


public final class MineHandlers {

    private MineHandlers() {
    }

    public static void register(BackendServer s) {
        s.handle("sz.shop.api.StaffApi/1.0.0/getPersonal", MineHandlers::personal);
        s.handle("sz.shop.api.StaffApi/1.0.0/updateNickname", (req, st) -> set(staff(req, st), "nickname", req.require("nickname")));
        s.handle("sz.shop.api.StaffApi/1.0.0/changePassword", MineHandlers::changePassword);
        s.handle("sz.shop.api.ShopApi/1.0.0/getNameUpdateTime", (req, st) -> new JsonPrimitive(st.shop(req).has("nameUpdateTime") ? st.shop(req).get("nameUpdateTime").getAsLong() : 0));
        s.handle("sz.shop.api.ShopApi/1.0.0/updateName", MineHandlers::updateName);
        s.handle("sz.shop.api.ShopApi/1.0.0/updateAvatar", (req, st) -> set(st.shop(req), "avatar", req.require("avatar")));
        s.handle("sz.shop.api.ShopApi/1.0.0/updateAddress", MineHandlers::updateAddress);
        s.handle("sz.shop.api.ShopApi/1.0.0/getShopInfo", MineHandlers::shopInfo);
        s.handle("sz.shop.api.ShopApi/1.0.0/getMajorStatus", (req, st) -> new JsonPrimitive(!str(st.shop(req), "businessScopeDesc").isEmpty()));
        s.handle("sz.shop.api.ShopApi/1.0.0/getShopQrCode", MineHandlers::shopQrCode);
        s.handle("sz.pay.api.PosApi/1.0.0/getCashierFee", MineHandlers::cashierFee);
        s.handle("sz.pay.api.PosApi/1.0.0/applyOpen", MineHandlers::applyOpen);
        s.handle("sz.shop.api.ShopVerifyApi/1.0.0/list", (req, st) -> Store.verifies(st.shop(req)).deepCopy());
        s.handle("sz.base.api.AppApi/1.0.0/getLatestVersion", (req, st) -> st.object("appVersion").deepCopy());
        // The token is only the bid and a random UUID, not one signed with a Qiniu account key, so
        // Qiniu would refuse an upload made with it.
        s.handle("sz.base.api.QiniuApi/1.0.0/getUploadToken", (req, st) -> new JsonPrimitive(req.require("bid") + ":" + UUID.randomUUID()));
    }

    private static JsonElement personal(ApiRequest req, Store st) {
        JsonObject shop = st.shop(req);
        JsonObject staff = staff(req, st);
        JsonObject s = new JsonObject();
        s.addProperty("url", str(shop, "avatar"));
        s.addProperty("name", str(shop, "name"));
        if (!str(shop, "areaCode").isEmpty()) {
            JsonObject region = new JsonObject();
            region.add("province", named(str(shop, "province")));
            region.add("city", named(str(shop, "city")));
            region.add("area", named(str(shop, "area")));
            region.getAsJsonObject("area").addProperty("code", str(shop, "areaCode"));
            s.add("region", region);
            s.addProperty("address", str(shop, "address"));
        }
        JsonObject p = new JsonObject();
        JsonObject f = new JsonObject();
        f.addProperty("account", str(staff, "account"));
        f.addProperty("nickname", str(staff, "nickname"));
        p.add("shop", s);
        p.add("staff", f);
        return p;
    }

    /** The old password must be the stored one (a staff without one can't change it). */
    private static JsonElement changePassword(ApiRequest req, Store st) {
        JsonObject staff = staff(req, st);
        String old = req.require("oldPassword");
        String next = req.require("newPassword");
        if (!str(staff, "password").equals(old)) {
            throw new ApiException(40003, "原密码错误");
        }
        if (!next.matches("(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}")) {
            throw new ApiException(40002, "密码需为8-20位字母和数字的组合");
        }
        return set(staff, "password", next);
    }

    /** The shop name may be changed once. */
    private static JsonElement updateName(ApiRequest req, Store st) {
        JsonObject shop = st.shop(req);
        if (shop.has("nameUpdateTime") && shop.get("nameUpdateTime").getAsLong() > 0) {
            throw new ApiException(40901, "店铺名称只能修改一次");
        }
        shop.addProperty("nameUpdateTime", System.currentTimeMillis());
        return set(shop, "name", req.require("name"));
    }

    private static JsonElement updateAddress(ApiRequest req, Store st) {
        JsonObject shop = st.shop(req);
        for (String key : new String[]{"province", "city", "area", "areaCode", "address"}) {
            shop.addProperty(key, req.require(key));
        }
        shop.addProperty("lat", req.string("lat"));
        shop.addProperty("lng", req.string("lng"));
        return new JsonPrimitive(true);
    }

    private static JsonElement shopInfo(ApiRequest req, Store st) {
        JsonObject shop = st.shop(req);
        JsonObject out = new JsonObject();
        out.addProperty("onlineShopId", shop.has("onlineShopId") ? shop.get("onlineShopId").getAsLong() : 0);
        out.addProperty("onlineShopName", str(shop, "onlineShopName"));
        out.addProperty("onlineShopUrl", str(shop, "onlineShopUrl"));
        out.addProperty("businessScopeDesc", str(shop, "businessScopeDesc"));
        return out;
    }

    /** A QR code of the shop's pay page, drawn as base64 PNG. */
    private static JsonElement shopQrCode(ApiRequest req, Store st) {
        // pay.example is a reserved name that is never registered, so this QR code leads to no pay
        // page.
        String url = "https://pay.example/shop/" + req.require("bid");
        JsonObject out = new JsonObject();
        out.addProperty("code", Store.qrPng(url, 4));
        out.addProperty("url", url);
        return out;
    }

    private static JsonElement cashierFee(ApiRequest req, Store st) {
        JsonObject shop = st.shop(req);
        JsonObject out = new JsonObject();
        out.addProperty("posCertStatus", shop.has("posCertStatus") ? shop.get("posCertStatus").getAsInt() : 0);
        out.addProperty("failureReason", str(shop, "failureReason"));
        return out;
    }

    /** Only a shop that has not applied, and whose verification was not refused, may apply. */
    private static JsonElement applyOpen(ApiRequest req, Store st) {
        JsonObject shop = st.shop(req);
        int status = shop.has("posCertStatus") ? shop.get("posCertStatus").getAsInt() : 0;
        if (status != 0) {
            throw new ApiException(40901, "已申请开通");
        }
        for (JsonElement v : Store.verifies(shop)) {
            if (v.getAsJsonObject().get("status").getAsInt() == 3) {
                throw new ApiException(40903, "店铺认证未通过");
            }
        }
        shop.addProperty("posCertStatus", 1);
        return new JsonPrimitive(true);
    }

    // ---- helpers ----

    /** The account's staff record. */
    static JsonObject staff(ApiRequest req, Store st) {
        return st.require("mineStaffs", "account", req.require("account"), "账号不存在");
    }

    private static JsonElement set(JsonObject o, String key, String value) {
        o.addProperty(key, value);
        return new JsonPrimitive(true);
    }

    private static JsonObject named(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        return o;
    }

}
