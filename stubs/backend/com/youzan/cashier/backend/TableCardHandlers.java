// Part of the backend stand-in (for the shop's cloud API, which can't be had): the shop's table
// cards (QR codes on the tables that customers pay through). A card's today's income is summed
// from the paid orders (status 40) made through it today; its QR image (Base64 PNG) is drawn from
// its pay link. Binding takes a printed card that no shop holds yet. Collections: tableCards,
// printedTableCards (sample: data/tablecard.json); orders (shared, read).
package com.youzan.cashier.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;


public final class TableCardHandlers {

    private TableCardHandlers() {
    }

    public static void register(BackendServer s) {
        s.handle("sz.trade.api.TableCardApi/1.0.0/list", TableCardHandlers::list);
        s.handle("sz.trade.api.TableCardApi/1.0.0/get", (req, st) ->
                withImage(withIncome(st, st.require("tableCards", "code", req.require("code"), "桌牌不存在"))));
        s.handle("sz.trade.api.TableCardApi/1.0.0/create", TableCardHandlers::create);
        s.handle("sz.trade.api.TableCardApi/1.0.0/update", TableCardHandlers::update);
        s.handle("sz.trade.api.TableCardApi/1.0.0/bind", TableCardHandlers::bind);
    }

    /**
     * A customer paid amount (fen) through the card: a paid order of it is stored and returned.
     * Paying parties are outside; only a test calls this.
     */
    public static JsonObject paidThroughCard(Store st, String code, long amount) {
        st.require("tableCards", "code", code, "桌牌不存在");
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "T" + System.currentTimeMillis() + st.nextId("orders"));
        order.addProperty("tableCardCode", code);
        order.addProperty("balanceDue", amount);
        order.addProperty("roundedTo", amount);
        order.addProperty("payment", amount);
        order.addProperty("customerMoney", amount);
        order.addProperty("status", OrderHandlers.STATUS_PAID);
        order.addProperty("payWay", "桌牌扫码");
        order.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        order.add("products", new JsonArray());
        return st.add("orders", order);
    }

    private static JsonElement list(ApiRequest req, Store st) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list("tableCards")) {
            out.add(withIncome(st, e.getAsJsonObject()));
        }
        return out;
    }

    private static JsonElement create(ApiRequest req, Store st) {
        String alias = req.require("alias").trim();
        if (alias.isEmpty()) {
            throw new ApiException(40001, "请输入桌牌名称");
        }
        JsonObject card = new JsonObject();
        long id = st.nextId("tableCards");
        card.addProperty("id", id);
        card.addProperty("code", String.format("TC%04d", id));
        card.addProperty("alias", alias);
        card.addProperty("staffId", req.longValue("staffId", 0));
        return withImage(withIncome(st, st.add("tableCards", card)));
    }

    private static JsonElement update(ApiRequest req, Store st) {
        JsonObject card = st.require("tableCards", "code", req.require("code"), "桌牌不存在");
        String alias = req.require("alias").trim();
        if (alias.isEmpty()) {
            throw new ApiException(40001, "请输入桌牌名称");
        }
        card.addProperty("alias", alias);
        return withIncome(st, card);
    }

    private static JsonElement bind(ApiRequest req, Store st) {
        String code = req.require("code").trim();
        if (st.find("tableCards", "code", code) != null) {
            throw new ApiException(40002, "桌牌已绑定");
        }
        JsonObject printed = st.require("printedTableCards", "code", code, "桌牌编码无效");
        JsonObject card = new JsonObject();
        card.addProperty("code", code);
        card.addProperty("alias", printed.has("alias") ? printed.get("alias").getAsString() : code);
        card.addProperty("staffId", 0);
        st.remove("printedTableCards", "code", code);
        return withImage(withIncome(st, st.add("tableCards", card)));
    }

    /** A copy of the card with todayAmount: its paid orders since midnight. */
    private static JsonObject withIncome(Store st, JsonObject card) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long sum = 0;
        for (JsonObject o : st.where("orders", "tableCardCode", card.get("code").getAsString())) {
            if (o.has("status") && o.get("status").getAsInt() == OrderHandlers.STATUS_PAID
                    && o.has("createTime") && Long.parseLong(o.get("createTime").getAsString()) >= midnight.getTimeInMillis()) {
                sum += o.has("payment") ? o.get("payment").getAsLong() : o.get("roundedTo").getAsLong();
            }
        }
        JsonObject out = card.deepCopy();
        out.addProperty("todayAmount", sum);
        return out;
    }

    /** The card with base64logoImage: a QR code of its pay link. */
    private static JsonObject withImage(JsonObject card) {
        card.addProperty("base64logoImage", Store.qrPng("cashier://tablecard/pay?code=" + card.get("code").getAsString(), 4));
        return card;
    }
}
