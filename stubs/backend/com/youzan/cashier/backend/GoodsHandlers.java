// Part of the backend stand-in (for the shop's cloud API, which can't be had): the paths of goods
// management, a goods' add, detail, update and delete (com.youzan.cashier.core.http.service.GoodsService)
// for the request's shop ("bid"; goods without a bid belong to every shop), and its SKU codes
// (com.youzan.cashier.goods.common.service.SkuService). Collections read and changed: goods, categories
// (sample: data/core.json).
package com.youzan.cashier.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GoodsHandlers {

    private GoodsHandlers() {
    }

    public static void register(BackendServer s) {
        s.handle("sz.item.api.SkuApi/1.0.0/generateSkuNos", GoodsHandlers::generateSkuNos);
        s.handle("sz.item.api.SkuApi/1.0.0/batchSetSkuNo", GoodsHandlers::batchSetSkuNo);
        s.handle("sz.item.api.ItemApi/1.0.0/get", (req, st) -> held(req, st, req.require("id")).deepCopy());
        s.handle("sz.item.api.ItemApi/1.0.0/create", GoodsHandlers::createGoods);
        s.handle("sz.item.api.ItemApi/1.0.0/update", GoodsHandlers::updateGoods);
        s.handle("sz.item.api.ItemApi/1.0.0/delete", GoodsHandlers::deleteGoods);
    }

    /** Stores "goods" for the shop with a new id; a goods without a name is refused. */
    private static JsonElement createGoods(ApiRequest req, Store st) {
        JsonObject g = goodsOf(req, st);
        if (Store.str(g, "name").trim().isEmpty()) {
            throw new ApiException(40001, "商品名称不能为空");
        }
        g.remove("id");
        g.addProperty("bid", st.shop(req).get("bid").getAsString());
        g.addProperty("shopId", req.longValue("shopId", 0));
        g.addProperty("createTime", System.currentTimeMillis());
        return st.add("goods", g).deepCopy();
    }

    /** Sets the fields that "goods" gives (but its id) on the shop's goods of that id. */
    private static JsonElement updateGoods(ApiRequest req, Store st) {
        JsonObject g = goodsOf(req, st);
        JsonObject stored = held(req, st, Store.str(g, "id"));
        if (g.has("name") && Store.str(g, "name").trim().isEmpty()) {
            throw new ApiException(40001, "商品名称不能为空");
        }
        for (Map.Entry<String, JsonElement> e : g.entrySet()) {
            if (!e.getKey().equals("id") && !e.getValue().isJsonNull()) {
                stored.add(e.getKey(), e.getValue());
            }
        }
        stored.addProperty("updateTime", System.currentTimeMillis());
        return stored.deepCopy();
    }

    /** Removes the goods of "ids"; nothing is removed when one of them is not the shop's. */
    private static JsonElement deleteGoods(ApiRequest req, Store st) {
        JsonElement ids = req.get("ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw new ApiException(40001, "缺少参数 ids");
        }
        List<JsonObject> gone = new ArrayList<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            gone.add(held(req, st, id.getAsString()));
        }
        for (JsonObject g : gone) {
            st.remove("goods", "id", Store.str(g, "id"));
        }
        return new JsonPrimitive(true);
    }

    /** The goods of this id that the request's shop holds. */
    private static JsonObject held(ApiRequest req, Store st, String id) {
        st.shop(req);
        List<JsonObject> found = Store.ofShop(st.where("goods", "id", id), req);
        if (id.isEmpty() || found.isEmpty()) {
            throw new ApiException(40400, "商品不存在");
        }
        return found.get(0);
    }

    /** The request's "goods"; a category that the shop lacks is refused. */
    private static JsonObject goodsOf(ApiRequest req, Store st) {
        JsonElement e = req.get("goods");
        if (e == null || !e.isJsonObject()) {
            throw new ApiException(40001, "缺少参数 goods");
        }
        JsonObject g = e.getAsJsonObject().deepCopy();
        String c = Store.str(g, "categoryId");
        if (!c.isEmpty() && Store.ofShop(st.where("categories", "id", c), req).isEmpty()) {
            throw new ApiException(40400, "分类不存在");
        }
        return g;
    }

    /** "count" new 13-digit codes that no goods holds (shop prefix 200, then a running number). */
    private static JsonElement generateSkuNos(ApiRequest req, Store st) {
        int count = req.intValue("count", 0);
        if (count <= 0 || count > 100) {
            throw new ApiException(40001, "count 应在 1 到 100 之间");
        }
        Set<String> used = usedSkuNos(st);
        JsonArray out = new JsonArray();
        for (long n = 1; out.size() < count; n++) {
            String code = String.format("200%010d", n);
            if (!used.contains(code)) {
                out.add(code);
            }
        }
        return out;
    }

    /** Sets the code of each goods in "skus" ({id, skuNo}); a code already held by another goods is refused. */
    private static JsonElement batchSetSkuNo(ApiRequest req, Store st) {
        JsonElement skus = req.get("skus");
        if (skus == null || !skus.isJsonArray() || skus.getAsJsonArray().size() == 0) {
            throw new ApiException(40001, "缺少参数 skus");
        }
        Map<JsonObject, String> changes = new IdentityHashMap<>();
        Set<String> codes = new HashSet<>();
        for (JsonElement e : skus.getAsJsonArray()) {
            JsonObject row = e.getAsJsonObject();
            JsonObject goods = st.require("goods", "id", row.has("id") ? row.get("id").getAsString() : "", "商品不存在");
            String code = row.has("skuNo") && !row.get("skuNo").isJsonNull() ? row.get("skuNo").getAsString() : "";
            if (code.length() < 6 || !codes.add(code)) {
                throw new ApiException(40002, "商品条码无效或重复：" + code);
            }
            changes.put(goods, code);
        }
        for (JsonObject g : st.all("goods")) {
            String code = g.has("skuNo") ? g.get("skuNo").getAsString() : null;
            if (!changes.containsKey(g) && code != null && codes.contains(code)) {
                throw new ApiException(40901, "商品条码已被其他商品使用：" + code);
            }
        }
        for (Map.Entry<JsonObject, String> c : changes.entrySet()) {
            c.getKey().addProperty("skuNo", c.getValue());
            c.getKey().addProperty("updateTime", System.currentTimeMillis());
        }
        return new JsonPrimitive(true);
    }

    private static Set<String> usedSkuNos(Store st) {
        Set<String> used = new HashSet<>();
        for (JsonObject g : st.all("goods")) {
            if (g.has("skuNo") && !g.get("skuNo").isJsonNull()) {
                used.add(g.get("skuNo").getAsString());
            }
        }
        return used;
    }
}
