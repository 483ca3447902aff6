// Part of the backend stand-in (for the shop's cloud API, which can't be had): the refund screens'
// paths. Orders come from the shared "orders" (status 40 paid; products with productSkuId, amount
// in thousandths, casePrice); a refund is kept in the shared "returnOrders" and marks its order
// (returnStatus 52, refundedAmount, returnedAmount per line). Grants: "grantAccounts" (sample:
// data/refund.json) and "grantAuths" (the auth codes shown by the app).
package com.youzan.cashier.backend;

import static com.youzan.cashier.backend.Store.dayStart;
import static com.youzan.cashier.backend.Store.num;
import static com.youzan.cashier.backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class RefundHandlers {

    private static final int PAGE_SIZE = 20;
    private static final String RESOURCE = "order:refund";

    private RefundHandlers() {
    }

    public static void register(BackendServer s) {
        s.handle("sz.trade.api.ReturnOrderApi/1.0.0/listSaleOrderGroups", RefundHandlers::orderGroups);
        s.handle("sz.trade.api.ReturnOrderApi/1.0.0/getSaleOrder",
                (req, st) -> view(st.require("orders", "orderNo", req.require("orderNo"), "订单不存在")));
        s.handle("sz.trade.api.ReturnOrderApi/1.0.0/create", RefundHandlers::createReturn);
        s.handle("sz.trade.api.ReturnOrderApi/1.0.0/queryReturnCash", RefundHandlers::returnCash);
        s.handle("sz.trade.api.sale.SaleOrderApi/1.0.0/verify", RefundHandlers::voidOrder);
        s.handle("sz.account.api.GrantAuthApi/1.0.0/createAuthQr", RefundHandlers::createAuthQr);
        s.handle("sz.account.api.GrantAuthApi/1.0.0/grantByAccount", RefundHandlers::grantByAccount);
        s.handle("sz.account.api.GrantAuthApi/1.0.0/getState", RefundHandlers::grantState);
        // The manager's side: scanning the shown code and signing in grants it.
        s.handle("sz.account.api.GrantAuthApi/1.0.0/grant", RefundHandlers::grant);
    }

    // ---- orders ----

    /** A page of orders (newest first) by status filter and number text, grouped by day. */
    private static JsonElement orderGroups(ApiRequest req, Store st) {
        int status = req.intValue("status", 0);
        String search = req.string("search");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : st.list("orders")) {
            JsonObject o = view(e.getAsJsonObject());
            int s = (int) num(o, "status");
            int rs = (int) num(o, "returnStatus");
            boolean match = status <= 0 || (status == 40 ? s == 40 && rs == 10 : status > 50 ? s == 40 && rs == status : s == status);
            if (match && (search == null || search.isEmpty() || str(o, "orderNo").contains(search))) {
                orders.add(o);
            }
        }
        orders.sort((a, b) -> Long.compare(num(b, "createTime"), num(a, "createTime")));
        int page = Math.max(1, req.intValue("pageNo", 1));
        Map<Long, JsonArray> days = new LinkedHashMap<>();
        for (int i = (page - 1) * PAGE_SIZE; i < orders.size() && i < page * PAGE_SIZE; i++) {
            days.computeIfAbsent(dayStart(num(orders.get(i), "createTime")), d -> new JsonArray()).add(orders.get(i));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, JsonArray> d : days.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("date", d.getKey());
            group.add("saleOrders", d.getValue());
            list.add(group);
        }
        JsonObject out = new JsonObject();
        out.addProperty("page", page);
        out.addProperty("size", PAGE_SIZE);
        out.addProperty("total", orders.size());
        out.add("list", list);
        return out;
    }

    /**
     * The order as the refund screens read it (RefundOrder): unpaid is 10, no refund is 10; its
     * saleItems hold what is left of each line (amount less returnedAmount).
     */
    private static JsonObject view(JsonObject order) {
        JsonObject o = order.deepCopy();
        if (num(o, "status") == 0) {
            o.addProperty("status", 10);
        }
        if (num(o, "returnStatus") == 0) {
            o.addProperty("returnStatus", 10);
        }
        o.addProperty("createTime", num(o, "createTime"));
        o.addProperty("bankAccountName", str(o, "payWay"));
        if (o.has("products")) {
            JsonArray left = o.getAsJsonArray("products").deepCopy();
            for (JsonElement e : left) {
                JsonObject line = e.getAsJsonObject();
                line.addProperty("amount", num(line, "amount") - num(line, "returnedAmount"));
            }
            o.add("saleItems", left);
        }
        return o;
    }

    /** Voids an unpaid order; the body is [bid, shopId, orderNo]. */
    private static JsonElement voidOrder(ApiRequest req, Store st) {
        JsonElement body = req.json();
        String orderNo = body.isJsonArray() && body.getAsJsonArray().size() > 2
                ? body.getAsJsonArray().get(2).getAsString() : req.require("orderNo");
        JsonObject order = st.require("orders", "orderNo", orderNo, "订单不存在");
        long status = num(order, "status");
        if (status != 0 && status != 10) {
            throw new ApiException(40004, "只能作废未收款的订单");
        }
        order.addProperty("status", 90);
        JsonObject out = new JsonObject();
        out.addProperty("result", true);
        return out;
    }

    // ---- refunds ----

    /**
     * Refunds refundAmount of a paid order, with the lines taken back when returnType is 2 (each
     * within what is left of its line); the money goes back (incomeDetails) the way chosen, the
     * goods to stock.
     */
    private static JsonElement createReturn(ApiRequest req, Store st) {
        JsonObject body = req.body();
        JsonObject order = st.require("orders", "orderNo", req.require("sourceOrderNo"), "订单不存在");
        if (num(order, "status") != OrderHandlers.STATUS_PAID) {
            throw new ApiException(40004, "订单未收款，不能退款");
        }
        long amount = num(body, "refundAmount");
        long left = num(order, "roundedTo") - num(order, "refundedAmount");
        if (amount <= 0) {
            throw new ApiException(40002, "退款金额必须大于0");
        }
        if (amount > left) {
            throw new ApiException(14203, "退款金额超过可退金额");
        }
        JsonArray items = body.has("returnItems") && body.get("returnItems").isJsonArray()
                ? body.getAsJsonArray("returnItems") : new JsonArray();
        long itemsSum = 0;
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject line = line(order, str(item, "productSkuId"), str(item, "productName"));
            if (line == null) {
                throw new ApiException(40400, str(item, "productName") + " 不在该订单中");
            }
            if (num(line, "returnedAmount") + num(item, "amount") > num(line, "amount")) {
                throw new ApiException(14205, str(item, "productName") + " 退货数量超过可退数量");
            }
            itemsSum += num(item, "refundAmount");
            lines.add(line);
        }
        if (num(body, "returnType") == 2 && itemsSum != amount) {
            throw new ApiException(40002, "退款金额与商品退款金额不符");
        }
        long now = System.currentTimeMillis();
        int pieces = 0;
        for (int i = 0; i < lines.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            JsonObject line = lines.get(i);
            line.addProperty("returnedAmount", num(line, "returnedAmount") + num(item, "amount"));
            JsonObject stock = st.stockOf(str(line, "productSkuId"));
            if (stock != null && stock.has("stockNum") && num(item, "productType") != 10) {
                stock.addProperty("stockNum", num(stock, "stockNum") + num(item, "amount") / 1000);
            }
            item.addProperty("name", str(item, "productName"));
            item.addProperty("price", num(item, "casePrice"));
            pieces += num(item, "productType") == 10 ? 1 : (int) (num(item, "amount") / 1000);
        }
        JsonObject r = new JsonObject();
        r.addProperty("returnNo", "R" + now + st.nextId("returnOrders"));
        r.addProperty("sourceOrderNo", str(order, "orderNo"));
        r.addProperty("orderType", 10);
        r.addProperty("refundAmount", amount);
        r.addProperty("refundType", num(body, "refundType"));
        r.addProperty("returnType", num(body, "returnType"));
        r.addProperty("reason", str(body, "reason"));
        r.addProperty("cashierName", str(order, "cashierName"));
        // refundType 2 (原路退回) pays back the sale's way, a value card's money onto its card; else in cash.
        boolean back = num(body, "refundType") == 2;
        r.addProperty("bankAccountName", back ? str(order, "payWay") : "现金");
        JsonObject card = back ? st.find("valueCards", "cardNo", str(order, "memberCardNo")) : null;
        if (card != null && "储值卡".equals(str(order, "payWay"))) {
            card.addProperty("balance", num(card, "balance") + amount);
        }
        r.addProperty("productNum", pieces);
        r.addProperty("productTypeNum", items.size());
        r.add("returnItems", items);
        r.addProperty("createTime", now);
        r.addProperty("returnTime", now);
        r.addProperty("status", 1);
        st.add("returnOrders", r);
        order.addProperty("refundedAmount", num(order, "refundedAmount") + amount);
        order.addProperty("returnStatus", 52);
        JsonObject income = new JsonObject();
        income.addProperty("type", "refund");
        income.addProperty("orderNo", str(r, "returnNo"));
        income.addProperty("amount", -amount);
        income.addProperty("createTime", now);
        st.add("incomeDetails", income);
        return cashEntity(r, order);
    }

    /** The latest refund of a sale order (the body is [{sourceOrderNo}]). */
    private static JsonElement returnCash(ApiRequest req, Store st) {
        String orderNo = req.require("sourceOrderNo");
        List<JsonObject> refunds = st.where("returnOrders", "sourceOrderNo", orderNo);
        if (refunds.isEmpty()) {
            throw new ApiException(40400, "该订单没有退款");
        }
        JsonObject order = st.find("orders", "orderNo", orderNo);
        return cashEntity(refunds.get(refunds.size() - 1), order == null ? new JsonObject() : order);
    }

    /** A refund as ReturnCashEntity: returnInfoVO, payInfoVO, saleOrderVO and memberVO. */
    static JsonObject cashEntity(JsonObject r, JsonObject order) {
        JsonObject info = r.deepCopy();
        info.addProperty("refundNo", str(r, "returnNo"));
        info.addProperty("returnAmount", num(r, "refundAmount"));
        info.addProperty("operatorName", str(r, "cashierName"));
        info.addProperty("itemTypeNum", num(r, "productTypeNum"));
        if (!info.has("returnItems")) {
            info.add("returnItems", new JsonArray());
        }
        JsonObject pay = new JsonObject();
        // 11: the money is still on its way back (the return not yet paid back).
        pay.addProperty("payStatus", num(r, "status") == 1 ? 1 : 11);
        pay.addProperty("payWayName", str(order, "payWay"));
        pay.addProperty("noRefundAmount", Math.max(0, num(order, "roundedTo") - num(order, "refundedAmount")));
        JsonObject sale = new JsonObject();
        sale.addProperty("orderNo", str(r, "sourceOrderNo"));
        JsonObject out = new JsonObject();
        out.add("returnInfoVO", info);
        out.add("payInfoVO", pay);
        out.add("saleOrderVO", sale);
        if (order.has("mMemberInfo") && order.get("mMemberInfo").isJsonObject()) {
            out.add("memberVO", order.get("mMemberInfo").deepCopy());
        }
        return out;
    }

    private static JsonObject line(JsonObject order, String skuId, String name) {
        if (order.has("products") && order.get("products").isJsonArray()) {
            for (JsonElement e : order.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if (skuId.isEmpty() ? name.equals(str(p, "productName")) : skuId.equals(str(p, "productSkuId"))) {
                    return p;
                }
            }
        }
        return null;
    }

    // ---- grants ----

    /** A new code for the app to show; the ones before it can no longer be granted. */
    private static JsonElement createAuthQr(ApiRequest req, Store st) {
        for (JsonElement e : st.list("grantAuths")) {
            JsonObject a = e.getAsJsonObject();
            if (num(a, "status") == 0) {
                a.addProperty("status", 3);
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("authCode", String.format("%08d", new Random().nextInt(100000000)));
        a.addProperty("resource", RESOURCE);
        a.addProperty("expireTime", System.currentTimeMillis() + 5 * 60 * 1000);
        a.addProperty("status", 0);
        st.add("grantAuths", a);
        JsonObject out = a.deepCopy();
        out.remove("status");
        out.remove("id");
        return out;
    }

    /** The manager signs in on the app; answers the resources granted. */
    private static JsonElement grantByAccount(ApiRequest req, Store st) {
        JsonObject body = req.body();
        JsonObject account = manager(st, str(body, "yzAccount"), str(body, "password"));
        JsonArray out = new JsonArray();
        JsonElement asked = body.get("resourceList");
        for (JsonElement r : asked != null && asked.isJsonArray() ? asked.getAsJsonArray() : new JsonArray()) {
            JsonObject g = new JsonObject();
            g.addProperty("resource", r.getAsString());
            g.addProperty("account", str(account, "account"));
            g.addProperty("name", str(account, "name"));
            out.add(g);
        }
        return out;
    }

    /** The manager grants a shown code: {authCode, account, password}. */
    private static JsonElement grant(ApiRequest req, Store st) {
        JsonObject account = manager(st, req.require("account"), req.require("password"));
        JsonObject a = st.require("grantAuths", "authCode", req.require("authCode"), "授权码无效");
        if (num(a, "status") != 0 || num(a, "expireTime") < System.currentTimeMillis()) {
            throw new ApiException(14302, "授权码已失效");
        }
        a.addProperty("status", 1);
        a.addProperty("grantedBy", str(account, "account"));
        return new JsonPrimitive(true);
    }

    /** Answers once the latest code was granted (and uses the grant up); an error until then. */
    private static JsonElement grantState(ApiRequest req, Store st) {
        JsonArray all = st.list("grantAuths");
        JsonObject a = all.size() == 0 ? null : all.get(all.size() - 1).getAsJsonObject();
        if (a == null || num(a, "status") != 1) {
            throw new ApiException(14301, "等待店长授权");
        }
        a.addProperty("status", 2);
        return new JsonPrimitive("granted:" + str(a, "grantedBy"));
    }

    private static JsonObject manager(Store st, String account, String password) {
        JsonObject a = st.find("grantAccounts", "account", account);
        if (a == null || !str(a, "password").equals(password)) {
            throw new ApiException(40101, "账号或密码错误");
        }
        JsonElement resources = a.get("resources");
        if (resources == null || !resources.isJsonArray() || !resources.getAsJsonArray().contains(new JsonPrimitive(RESOURCE))) {
            throw new ApiException(40301, "该账号没有退款权限");
        }
        return a;
    }

    // ---- helpers ----

}
