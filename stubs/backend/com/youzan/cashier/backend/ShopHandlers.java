// Part of the backend stand-in (for the shop's cloud API, which can't be had): the paths of the
// shop module (ShopService): the account's cashier shops (the shop of its staff record in
// "mineStaffs", plus the "cashierShops" it created or bound), its online shops ("onlineShops"),
// choosing one (the staff's id, name and role there, and whether it is a retail "super store";
// kept as the store's "session", which the other handlers answer from),
// creating or binding a cashier shop, the main
// business ("businessScopes"), and sending a shop verification with its SMS code ("verifyCodes").
// A created or bound shop is also added to "mineShops" (MineHandlers) so the mine screens know it;
// verifications go into that shop's "verifies", which MineHandlers lists (ShopVerifyApi/list).
// Sample: data/shop.json.
package com.youzan.cashier.backend;

import static com.youzan.cashier.backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Iterator;
import java.util.Random;

public final class ShopHandlers {

    private static final Random RANDOM = new Random();

    private ShopHandlers() {
    }

    public static void register(BackendServer s) {
        s.handle("sz.shop.api.ShopApi/1.0.0/listCashierShops", (req, st) -> cashierShops(req, st));
        s.handle("sz.shop.api.ShopApi/1.0.0/listOnlineShops", ShopHandlers::onlineShops);
        s.handle("sz.shop.api.ShopApi/1.0.0/selectShop", ShopHandlers::selectShop);
        s.handle("sz.shop.api.ShopApi/1.0.0/createCashierShop", ShopHandlers::createShop);
        s.handle("sz.shop.api.ShopApi/1.0.0/bindOnlineShop", ShopHandlers::bindShop);
        s.handle("sz.shop.api.ShopApi/1.0.0/listBusinessScopes", (req, st) -> st.list("businessScopes").deepCopy());
        s.handle("sz.shop.api.ShopApi/1.0.0/updateBusinessScope", ShopHandlers::updateScope);
        s.handle("sz.shop.api.ShopVerifyApi/1.0.0/sendVerifyCode", ShopHandlers::sendCode);
        s.handle("sz.shop.api.ShopVerifyApi/1.0.0/submit", ShopHandlers::submitVerify);
    }

    /** The shop of the account's staff record first, then the cashier shops it created or bound. */
    private static JsonArray cashierShops(ApiRequest req, Store st) {
        String account = req.require("account");
        JsonArray out = new JsonArray();
        JsonObject staff = st.find("mineStaffs", "account", account);
        JsonObject mine = staff == null ? null : st.find("mineShops", "bid", str(staff, "bid"));
        if (mine != null) {
            out.add(entity(str(mine, "bid"), str(mine, "bid"), str(mine, "name"), str(mine, "avatar"),
                    mine.has("isRetail") && mine.get("isRetail").getAsBoolean()));
        }
        for (JsonObject shop : st.where("cashierShops", "account", account)) {
            if (mine == null || !str(shop, "bid").equals(str(mine, "bid"))) {
                out.add(entity(str(shop, "bid"), str(shop, "shopId"), str(shop, "name"), str(shop, "avatar"),
                        shop.has("isRetail") && shop.get("isRetail").getAsBoolean()));
            }
        }
        return out;
    }

    private static JsonElement onlineShops(ApiRequest req, Store st) {
        JsonArray out = new JsonArray();
        for (JsonObject shop : st.where("onlineShops", "account", req.require("account"))) {
            if (!shop.has("bound") || !shop.get("bound").getAsBoolean()) {
                out.add(entity(str(shop, "bid"), str(shop, "shopId"), str(shop, "name"), str(shop, "logo"),
                        shop.has("isRetail") && shop.get("isRetail").getAsBoolean()));
            }
        }
        return out;
    }

    /** Only a shop of the account can be chosen. */
    private static JsonElement selectShop(ApiRequest req, Store st) {
        String bid = req.require("bid");
        String shopId = req.require("shopId");
        for (JsonElement e : cashierShops(req, st)) {
            JsonObject shop = e.getAsJsonObject();
            if (str(shop, "bid").equals(bid) && str(shop, "shopId").equals(shopId)) {
                JsonObject session = new JsonObject();
                session.add("bid", shop.get("bid"));
                session.add("shopId", shop.get("shopId"));
                session.addProperty("shopName", str(shop, "shopName"));
                session.addProperty("avatar", str(shop, "url"));
                JsonObject staff = MineHandlers.staff(req, st);
                int role = CashierHandlers.role(st, staff);
                for (JsonObject own : st.where("cashierShops", "account", str(staff, "account"))) {
                    role = str(own, "bid").equals(bid) ? 1 : role;
                }
                session.addProperty("role", role);
                session.add("staffId", staff.get("id"));
                session.addProperty("staffName", str(staff, "nickname"));
                session.add("superStore", shop.get("isRetail"));
                st.put("session", session.deepCopy());
                return session;
            }
        }
        throw new ApiException(40400, "店铺不存在");
    }

    /** A new shop of the account; its name must differ from the account's other shops. */
    private static JsonElement createShop(ApiRequest req, Store st) {
        String account = req.require("account");
        String name = req.require("name");
        for (JsonElement e : cashierShops(req, st)) {
            if (str(e.getAsJsonObject(), "shopName").equals(name)) {
                throw new ApiException(40901, "店铺名称已存在");
            }
        }
        long id = 100000 + st.nextId("cashierShops");
        return addCashierShop(req, st, account, String.valueOf(id), String.valueOf(id), name, "");
    }

    /** Makes an online shop of the account, not yet bound, a cashier shop too. */
    private static JsonElement bindShop(ApiRequest req, Store st) {
        String account = req.require("account");
        String bid = req.require("bid");
        String shopId = req.require("shopId");
        for (JsonObject online : st.where("onlineShops", "account", account)) {
            if (str(online, "bid").equals(bid) && str(online, "shopId").equals(shopId)) {
                if (online.has("bound") && online.get("bound").getAsBoolean()) {
                    throw new ApiException(40901, "该网店已开通收银");
                }
                online.addProperty("bound", true);
                return addCashierShop(req, st, account, bid, shopId, str(online, "name"), str(online, "logo"));
            }
        }
        throw new ApiException(40400, "网店不存在");
    }

    private static JsonElement addCashierShop(ApiRequest req, Store st, String account, String bid, String shopId,
                                              String name, String avatar) {
        JsonObject scope = st.find("businessScopes", "id", req.intValue("businessScope", 0));
        JsonObject shop = new JsonObject();
        shop.addProperty("bid", Long.parseLong(bid));
        shop.addProperty("shopId", Long.parseLong(shopId));
        shop.addProperty("name", name);
        shop.addProperty("avatar", avatar);
        shop.addProperty("account", account);
        st.add("cashierShops", shop);
        JsonObject mine = new JsonObject();
        mine.addProperty("bid", bid);
        mine.addProperty("name", name);
        mine.addProperty("avatar", avatar);
        for (String key : new String[]{"province", "city", "area", "address", "lat", "lng"}) {
            mine.addProperty(key, req.string(key) == null ? "" : req.string(key));
        }
        mine.addProperty("businessScopeDesc", scope == null ? "" : str(scope, "name"));
        st.add("mineShops", mine);
        if (st.find("mineStaffs", "account", account) == null) {
            // The account that opens its first shop becomes its owner, under its session id.
            JsonObject owner = new JsonObject();
            owner.addProperty("id", Store.staffId(account));
            owner.addProperty("account", account);
            owner.addProperty("bid", bid);
            owner.addProperty("nickname", account);
            owner.addProperty("role", 1);
            st.add("mineStaffs", owner);
        }
        JsonObject out = new JsonObject();
        out.add("bid", shop.get("bid"));
        out.add("shopId", shop.get("shopId"));
        out.addProperty("name", name);
        return out;
    }

    /** The current shop's main business, one of "businessScopes". */
    private static JsonElement updateScope(ApiRequest req, Store st) {
        JsonObject scope = st.require("businessScopes", "id", req.require("businessScope"), "主营业务不存在");
        JsonObject shop = st.shop(req);
        shop.addProperty("businessScope", scope.get("id").getAsInt());
        shop.addProperty("businessScopeDesc", str(scope, "name"));
        return new JsonPrimitive(true);
    }

    /** A new 6-digit code for the account, replacing any earlier one (printed, as the SMS can't be had). */
    private static JsonElement sendCode(ApiRequest req, Store st) {
        String account = req.require("account");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.remove("verifyCodes", "account", account);
        JsonObject o = new JsonObject();
        o.addProperty("account", account);
        o.addProperty("code", code);
        st.add("verifyCodes", o);
        System.out.println("backend: verify code for " + account + " is " + code);
        return new JsonPrimitive(true);
    }

    /**
     * A verification form (type 2 company with 7 pictures, 3 individual with 6) under the code
     * last sent; it goes under review (status 2), replacing the earlier one it names by id.
     */
    private static JsonElement submitVerify(ApiRequest req, Store st) {
        String account = req.require("account");
        int type = req.intValue("type", 0);
        if (type != 2 && type != 3) {
            throw new ApiException(40002, "认证类型错误");
        }
        JsonElement f = req.get("form");
        if (f == null || !f.isJsonObject()) {
            throw new ApiException(40001, "缺少参数 form");
        }
        JsonObject form = f.getAsJsonObject();
        JsonObject code = st.find("verifyCodes", "account", account);
        if (code == null || !str(code, "code").equals(str(form, "verifyCode"))) {
            throw new ApiException(40003, "验证码错误");
        }
        JsonArray images = form.has("images") && form.get("images").isJsonArray() ? form.getAsJsonArray("images") : new JsonArray();
        int need = type == 2 ? 7 : 6;
        for (int i = 0; i < need; i++) {
            if (i >= images.size() || images.get(i).isJsonNull() || images.get(i).getAsString().isEmpty()) {
                throw new ApiException(40001, "请上传全部照片");
            }
        }
        st.remove("verifyCodes", "account", account);
        JsonArray verifies = Store.verifies(st.shop(req));
        long id = form.has("id") ? form.get("id").getAsLong() : 0;
        long maxId = 0;
        for (Iterator<JsonElement> it = verifies.iterator(); it.hasNext(); ) {
            JsonObject v = it.next().getAsJsonObject();
            long vid = v.has("id") ? v.get("id").getAsLong() : 0;
            maxId = Math.max(maxId, vid);
            if (id > 0 && vid == id) {
                it.remove();
            }
        }
        JsonObject v = new JsonObject();
        v.addProperty("id", id > 0 ? id : maxId + 1);
        v.addProperty("type", type);
        v.addProperty("status", 2);
        v.addProperty("failReason", "");
        for (String key : new String[]{"companyName", "licenseNo", "idName", "idNumber"}) {
            v.addProperty(key, str(form, key));
        }
        JsonObject address = form.has("address") && form.get("address").isJsonObject() ? form.getAsJsonObject("address") : new JsonObject();
        v.addProperty("province", str(address, "province"));
        v.addProperty("city", str(address, "city"));
        v.addProperty("area", str(address, "distirct"));
        v.addProperty("areaCode", str(address, "areaCode"));
        v.addProperty("shopAddress", str(address, "addressDetail"));
        v.addProperty("lat", str(address, "lat"));
        v.addProperty("lng", str(address, "lng"));
        String[] keys = type == 2
                ? new String[]{"license", "identityFront", "identityBack", "identityHold", "signboard", "cashierImage", "shopImages"}
                : new String[]{"identityFront", "identityBack", "identityHold", "signboard", "cashierImage", "shopImages"};
        for (int i = 0; i < keys.length; i++) {
            v.addProperty(keys[i], images.get(i).getAsString());
        }
        verifies.add(v);
        return v.deepCopy();
    }

    // ---- helpers ----

    private static JsonObject entity(String bid, String shopId, String name, String url, boolean retail) {
        JsonObject o = new JsonObject();
        o.addProperty("bid", Long.parseLong(bid));
        o.addProperty("shopId", Long.parseLong(shopId));
        o.addProperty("shopName", name);
        o.addProperty("url", url);
        o.addProperty("isRetail", retail);
        return o;
    }

}
