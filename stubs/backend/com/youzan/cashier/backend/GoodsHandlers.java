// Part of the backend stand-in (for the shop's cloud API, which can't be had): the SKU code paths of
// goods management (com.youzan.cashier.goods.common.service.SkuService). Collection read and changed:
// goods (sample: data/core.json).
package com.youzan.cashier.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.IdentityHashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class GoodsHandlers {

    private GoodsHandlers() {
    }

    public static void register(BackendServer s) {
        s.handle("sz.item.api.SkuApi/1.0.0/generateSkuNos", GoodsHandlers::generateSkuNos);
        s.handle("sz.item.api.SkuApi/1.0.0/batchSetSkuNo", GoodsHandlers::batchSetSkuNo);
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
