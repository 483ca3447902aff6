// Part of the backend stand-in (for the shop's cloud API, which can't be had): the paths of the
// cashier home. The local goods tables are filled from the goods that goods management keeps, of
// the shop the request names ("bid"; rows without a bid belong to every shop):
// categories and goods (data/core.json) become the Category, Product and SKU rows (a goods with a
// "skus" array gives one SKU each, else one SKU of its own), timeLimitedDiscounts the discount
// rows; also the shop's accounts, its service subscriptions and the config center's values (the
// emergency notice is the key "notice.emergency.cashier"). Collections read: categories, goods,
// timeLimitedDiscounts, bankAccounts, subscriptions, configCenter (sample: data/home.json).
package com.youzan.cashier.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public final class HomeHandlers {

    private HomeHandlers() {
    }

    public static void register(BackendServer s) {
        s.handle("sz.item.api.CategoryApi/1.0.0/listAll", HomeHandlers::categories);
        s.handle("sz.item.api.ProductApi/1.0.0/listAll", HomeHandlers::products);
        s.handle("sz.item.api.SkuApi/1.0.0/listAll", HomeHandlers::skus);
        s.handle("sz.ump.api.TimeLimitedDiscountApi/1.0.0/listAll", (req, st) -> Store.toJson(Store.ofShop(st.all("timeLimitedDiscounts"), req)));
        s.handle("sz.shop.api.BankAccountApi/1.0.0/listAll", HomeHandlers::accounts);
        s.handle("sz.shop.api.SubscriptionApi/1.0.0/get", HomeHandlers::subscription);
        s.handle("sz.config.api.ConfigCenterApi/1.0.0/get", HomeHandlers::config);
    }

    /** Category rows: id, categoryId (the server's id), name, parentId. */
    private static JsonElement categories(ApiRequest req, Store st) {
        JsonArray rows = new JsonArray();
        for (JsonObject c : Store.ofShop(st.all("categories"), req)) {
            JsonObject row = new JsonObject();
            row.add("id", c.get("id"));
            row.add("categoryId", c.get("id"));
            row.add("name", c.get("name"));
            row.add("parentId", c.has("parentId") ? c.get("parentId") : JsonNull.INSTANCE);
            rows.add(row);
        }
        return rows;
    }

    /** Product rows: the goods without their SKUs; type 10 is sold by weight. */
    private static JsonElement products(ApiRequest req, Store st) {
        JsonArray rows = new JsonArray();
        for (JsonObject g : Store.ofShop(st.all("goods"), req)) {
            JsonObject row = new JsonObject();
            row.add("id", g.get("id"));
            row.add("name", g.get("name"));
            row.addProperty("type", g.has("type") ? g.get("type").getAsInt() : 0);
            row.add("unit", g.get("unit"));
            row.addProperty("unitType", g.has("unitType") ? g.get("unitType").getAsInt() : 0);
            row.add("imgUrl", g.get("imgUrl"));
            row.add("barcode", g.has("barcode") ? g.get("barcode") : g.get("skuNo"));
            row.addProperty("lockStatus", g.has("lockStatus") ? g.get("lockStatus").getAsInt() : 0);
            row.add("categoryId", g.get("categoryId"));
            rows.add(row);
        }
        return rows;
    }

    /** SKU rows: id, productId, skuNo, price (fen), specifications (JSON array text). */
    private static JsonElement skus(ApiRequest req, Store st) {
        JsonArray rows = new JsonArray();
        for (JsonObject g : Store.ofShop(st.all("goods"), req)) {
            if (g.has("skus") && g.get("skus").isJsonArray()) {
                for (JsonElement s : g.getAsJsonArray("skus")) {
                    JsonObject sku = s.getAsJsonObject();
                    rows.add(sku(sku.get("id"), g, sku.has("skuNo") ? sku.get("skuNo") : g.get("skuNo"),
                            sku.has("price") ? sku.get("price") : g.get("price"), sku.get("specifications")));
                }
            } else {
                rows.add(sku(g.get("id"), g, g.get("skuNo"), g.get("price"), null));
            }
        }
        return rows;
    }

    private static JsonObject sku(JsonElement id, JsonObject goods, JsonElement skuNo, JsonElement price, JsonElement specs) {
        JsonObject row = new JsonObject();
        row.add("id", id);
        row.add("productId", goods.get("id"));
        row.add("skuNo", skuNo);
        row.add("price", price);
        row.addProperty("specifications", specs == null ? "[]" : specs.isJsonPrimitive() ? specs.getAsString() : specs.toString());
        return row;
    }

    /** Account rows of the shop's receiving accounts: id, name, type. */
    private static JsonElement accounts(ApiRequest req, Store st) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : st.list("bankAccounts")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", a.get("id").getAsLong());
            row.add("name", a.get("name"));
            row.add("type", a.get("type"));
            rows.add(row);
        }
        return rows;
    }

    /** The shop's subscription of {"type": n}; a type never subscribed answers error 50404. */
    private static JsonElement subscription(ApiRequest req, Store st) {
        int type = req.intValue("type", -1);
        JsonObject found = st.find("subscriptions", "type", type);
        if (found == null) {
            throw new ApiException(50404, "未订购该服务");
        }
        return found.deepCopy();
    }

    /** {"config": the value of the config "key"}, null when there is none. */
    private static JsonElement config(ApiRequest req, Store st) {
        JsonElement value = st.object("configCenter").get(req.require("key"));
        JsonObject out = new JsonObject();
        out.add("config", value == null ? JsonNull.INSTANCE : value.deepCopy());
        return out;
    }
}
