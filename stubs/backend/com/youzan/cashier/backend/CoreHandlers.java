// Part of the backend stand-in (for the shop's cloud API, which can't be had): the paths of the
// core layer's tasks (com.youzan.cashier.core.http.service). Every answer is computed from the
// store and the request. Collections read: activities, categories, goods, bankAccounts,
// discountRule, devices, incomeDetails, withdrawals, returnOrders, regions, coupons, orders,
// payments, payResults, valueCardSetting, subscribeStatus (sample: data/core.json).
package com.youzan.cashier.backend;

import static com.youzan.cashier.backend.Store.dayStart;
import static com.youzan.cashier.backend.Store.ms;
import static com.youzan.cashier.backend.Store.num;
import static com.youzan.cashier.backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CoreHandlers {

    private static final long DAY = 24L * 3600 * 1000;

    private CoreHandlers() {
    }

    public static void register(BackendServer s) {
        s.handle("sz.marketing.api.ActivityApi/1.0.0/getActivities", CoreHandlers::activities);
        s.handle("sz.item.api.CategoryApi/1.0.0/list", CoreHandlers::categories);
        s.handle("sz.item.api.CategoryApi/1.0.0/create", CoreHandlers::createCategory);
        s.handle("sz.item.api.CategoryApi/1.0.0/delete", CoreHandlers::deleteCategory);
        s.handle("sz.item.api.ItemApi/1.0.0/listByCategory", CoreHandlers::goodsOfCategory);
        s.handle("sz.pay.api.BankAccountApi/1.0.0/getBankAccounts", (req, st) -> st.list("bankAccounts").deepCopy());
        s.handle("sz.trade.api.SettingApi/1.0.0/getDiscountRule", (req, st) -> st.object("discountRule").deepCopy());
        s.handle("sz.oa.device.DeviceApi/1.0.0/uploadDeviceInfo", CoreHandlers::uploadDeviceInfo);
        s.handle("sz.pay.api.IncomeApi/1.0.0/getIncomeDetailList", CoreHandlers::incomeDetails);
        s.handle("sz.pay.api.IncomeApi/1.0.0/getStatistics", CoreHandlers::statistics);
        s.handle("sz.pay.api.WithdrawApi/1.0.0/getBalance", CoreHandlers::balance);
        s.handle("sz.pay.api.WithdrawApi/1.0.0/getRegionInfo", CoreHandlers::regionInfo);
        s.handle("sz.base.api.RegionApi/1.0.0/getRegions", (req, st) -> st.object("regions").deepCopy());
        s.handle("sz.trade.api.ReturnOrderApi/1.0.0/get", (req, st) -> copy(st.require("returnOrders", "returnNo", req.require("returnNo"), "退货单不存在")));
        s.handle("sz.trade.api.ReturnOrderApi/1.0.0/fastRefund", CoreHandlers::fastRefund);
        s.handle("sz.trade.api.ReturnOrderApi/1.0.0/refund", CoreHandlers::refund);
        s.handle("sz.ump.api.CouponApi/1.0.0/queryByCode", CoreHandlers::couponByCode);
        s.handle("sz.trade.api.sale.SaleOrderApi/1.0.0/get", (req, st) -> copy(st.require("orders", "orderNo", req.require("orderNo"), "订单不存在")));
        s.handle("sz.trade.api.sale.SaleOrderApi/1.0.0/getByOutFlowNo", (req, st) -> copy(st.require("orders", "outFlowNo", req.require("outFlowNo"), "订单不存在")));
        s.handle("sz.trade.api.sale.SaleOrderApi/1.0.0/checkPay", CoreHandlers::checkPay);
        s.handle("sz.pay.api.PayApi/1.0.0/swipeCardPay", CoreHandlers::swipeCardPay);
        s.handle("sz.pay.api.PayApi/1.0.0/checkPayDiagnose", CoreHandlers::payDiagnose);
        s.handle("sz.pay.api.PayApi/1.0.0/uploadPayResult", CoreHandlers::uploadPayResult);
        s.handle("sz.base.api.QrcodeApi/1.0.0/generate", CoreHandlers::qrcode);
        s.handle("sz.shop.api.WeChatPublicApi/1.0.0/getSubscribeStatus", (req, st) -> st.object("subscribeStatus").deepCopy());
    }

    // ---- activities, categories, goods ----

    private static JsonElement activities(ApiRequest req, Store st) {
        List<JsonObject> items = st.all("activities");
        String status = req.string("status");
        if (status != null) {
            items = filter(items, "status", status);
        }
        return Store.page(items, req);
    }

    private static JsonElement categories(ApiRequest req, Store st) {
        JsonArray out = new JsonArray();
        for (JsonObject c : Store.ofShop(st.all("categories"), req)) {
            JsonObject o = c.deepCopy();
            o.addProperty("listTotalSize", st.where("goods", "categoryId", c.get("id").getAsString()).size());
            out.add(o);
        }
        return out;
    }

    private static JsonElement createCategory(ApiRequest req, Store st) {
        String name = req.require("name");
        if (!filter(Store.ofShop(st.all("categories"), req), "name", name).isEmpty()) {
            throw new ApiException(40901, "分类名称已存在");
        }
        // A tagKey names the category being renamed.
        List<JsonObject> renamed = filter(Store.ofShop(st.all("categories"), req), "name", req.string("tagKey"));
        if (!renamed.isEmpty()) {
            renamed.get(0).addProperty("name", name);
            return copy(renamed.get(0));
        }
        JsonObject c = new JsonObject();
        c.addProperty("bid", req.string("bid"));
        c.addProperty("name", name);
        c.addProperty("tagKey", req.string("tagKey"));
        return copy(st.add("categories", c));
    }

    private static JsonElement deleteCategory(ApiRequest req, Store st) {
        String id = req.require("categoryId");
        st.require("categories", "id", id, "分类不存在");
        st.remove("categories", "id", id);
        // Goods of a deleted category stay, without a category.
        for (JsonObject g : st.where("goods", "categoryId", id)) {
            g.remove("categoryId");
        }
        return new JsonPrimitive(true);
    }

    private static JsonElement goodsOfCategory(ApiRequest req, Store st) {
        String id = req.require("categoryId");
        JsonObject out = st.require("categories", "id", id, "分类不存在").deepCopy();
        JsonObject p = Store.page(st.where("goods", "categoryId", id), req);
        out.add("page", p.get("page"));
        out.add("pageSize", p.get("size"));
        out.add("listTotalSize", p.get("total"));
        out.add("goodsList", p.get("list"));
        return out;
    }

    // ---- device, income, withdraw, regions ----

    private static JsonElement uploadDeviceInfo(ApiRequest req, Store st) {
        String deviceId = req.require("deviceId");
        long now = System.currentTimeMillis();
        JsonObject d = st.find("devices", "deviceId", deviceId);
        if (d == null) {
            d = new JsonObject();
            d.addProperty("deviceId", deviceId);
            d.addProperty("bindTime", now);
            st.add("devices", d);
        }
        for (String k : new String[]{"brand", "model", "osVersion", "appVersion"}) {
            d.addProperty(k, req.string(k));
        }
        d.addProperty("updateTime", now);
        return copy(d);
    }

    private static JsonElement incomeDetails(ApiRequest req, Store st) {
        List<JsonObject> items = st.all("incomeDetails");
        Collections.sort(items, (a, b) -> Long.compare(num(b, "createTime"), num(a, "createTime")));
        return Store.page(items, req);
    }

    /** Sums incomeDetails amounts per summary range, and per day for each detail range. */
    private static JsonElement statistics(ApiRequest req, Store st) {
        JsonObject q = req.body();
        List<JsonObject> income = st.all("incomeDetails");
        JsonArray summaries = new JsonArray();
        for (JsonObject p : objects(q.get("summaryParams"))) {
            JsonObject s = new JsonObject();
            s.addProperty("name", str(p, "name"));
            s.addProperty("amount", sum(income, ms(num(p, "beginTime")), ms(num(p, "endTime"))));
            summaries.add(s);
        }
        JsonArray details = new JsonArray();
        for (JsonObject p : objects(q.get("detailParams"))) {
            JsonArray days = new JsonArray();
            long end = ms(num(p, "endTime"));
            for (long day = dayStart(ms(num(p, "beginTime"))); day <= end; day += DAY) {
                JsonObject d = new JsonObject();
                d.addProperty("date", day);
                d.addProperty("amount", sum(income, day, Math.min(end, day + DAY - 1)));
                days.add(d);
            }
            JsonObject det = new JsonObject();
            det.addProperty("name", str(p, "name"));
            det.add("details", days);
            details.add(det);
        }
        JsonObject out = new JsonObject();
        out.add("summaries", summaries);
        out.add("details", details);
        return out;
    }

    private static JsonElement balance(ApiRequest req, Store st) {
        JsonObject out = new JsonObject();
        out.addProperty("balance", Store.sum(st.all("incomeDetails"), "amount") - Store.sum(st.all("withdrawals"), "amount"));
        return out;
    }

    /** The province, city and county of a county code (the payload is a list of one code). */
    private static JsonElement regionInfo(ApiRequest req, Store st) {
        JsonElement j = req.json();
        String code = j.isJsonArray() && j.getAsJsonArray().size() > 0
                ? j.getAsJsonArray().get(0).getAsString() : req.require("code");
        return region(st, code);
    }

    /** The province, city and county of a county's code in "regions"; an unknown code is refused. */
    static JsonObject region(Store st, String code) {
        for (JsonObject p : objects(st.object("regions").get("provinceList"))) {
            for (JsonObject c : objects(p.get("cityList"))) {
                for (JsonObject a : objects(c.get("countyList"))) {
                    if (code.equals(str(a, "code"))) {
                        JsonObject out = new JsonObject();
                        out.add("province", place(p));
                        out.add("city", place(c));
                        out.add("county", place(a));
                        return out;
                    }
                }
            }
        }
        throw new ApiException(40400, "地区不存在");
    }

    private static JsonObject place(JsonObject o) {
        JsonObject p = new JsonObject();
        p.addProperty("code", str(o, "code"));
        p.addProperty("name", str(o, "name"));
        return p;
    }

    // ---- refunds ----

    /** Returns a stored, paid sale order at once: stores the return order and pays the money back. */
    private static JsonElement fastRefund(ApiRequest req, Store st) {
        String orderNo = req.require("orderNo");
        JsonObject order = st.require("orders", "orderNo", orderNo, "订单不存在");
        if (num(order, "status") != OrderHandlers.STATUS_PAID) {
            throw new ApiException(40004, "订单未收款，不能退款");
        }
        long amount = req.longValue("refundAmount", 0);
        if (amount <= 0) {
            throw new ApiException(40002, "退款金额必须大于0");
        }
        if (amount > num(order, "roundedTo") - num(order, "refundedAmount")) {
            throw new ApiException(14203, "退款金额超过可退金额");
        }
        if (!st.where("returnOrders", "sourceOrderNo", orderNo).isEmpty()) {
            throw new ApiException(14201, "该订单已退款");
        }
        JsonObject r = new JsonObject();
        r.addProperty("returnNo", "R" + orderNo + st.nextId("returnOrders"));
        r.addProperty("sourceOrderNo", orderNo);
        r.addProperty("orderType", req.intValue("orderType", 0));
        r.addProperty("refundAmount", amount);
        r.addProperty("remark", req.string("remark"));
        r.addProperty("bankAccountName", str(order, "payWay"));
        r.addProperty("createTime", System.currentTimeMillis());
        r.addProperty("status", 0);
        st.add("returnOrders", r);
        return payBack(r, st);
    }

    /** Pays back the money of a stored return order once. */
    private static JsonElement refund(ApiRequest req, Store st) {
        JsonObject r = st.require("returnOrders", "returnNo", req.require("returnNo"), "退货单不存在");
        if (num(r, "status") == 1) {
            throw new ApiException(14202, "该退货单已退款");
        }
        return payBack(r, st);
    }

    /** Pays back and answers the refund as the refund screens read it, with what is left of its order. */
    private static JsonElement payBack(JsonObject r, Store st) {
        long now = System.currentTimeMillis();
        r.addProperty("status", 1);
        r.addProperty("returnTime", now);
        JsonObject income = new JsonObject();
        income.addProperty("type", "refund");
        income.addProperty("orderNo", str(r, "returnNo"));
        income.addProperty("amount", -num(r, "refundAmount"));
        income.addProperty("createTime", now);
        st.add("incomeDetails", income);
        JsonObject order = st.find("orders", "orderNo", str(r, "sourceOrderNo"));
        if (order == null) {
            order = new JsonObject();
        } else {
            order.addProperty("refundedAmount", num(order, "refundedAmount") + num(r, "refundAmount"));
            order.addProperty("returnStatus", 52);
        }
        return RefundHandlers.cashEntity(r, order);
    }

    // ---- coupons, orders, payments ----

    /** The coupon of a code, with canUsed/tip computed from its state and validity time. */
    private static JsonElement couponByCode(ApiRequest req, Store st) {
        JsonObject c = st.require("coupons", "code", req.require("code"), "优惠券不存在").deepCopy();
        long now = System.currentTimeMillis();
        String tip = "";
        if (num(c, "status") != 0) {
            tip = "优惠券已使用";
        } else if (c.has("startTime") && ms(num(c, "startTime")) > now) {
            tip = "优惠券未到使用时间";
        } else if (c.has("endTime") && ms(num(c, "endTime")) < now) {
            tip = "优惠券已过期";
        }
        c.addProperty("canUsed", tip.isEmpty() ? 1 : 0);
        c.addProperty("tip", tip);
        return c;
    }

    /**
     * Error 14107, with the quota figures as data (OrderHandlers.quotas), when the amount and what
     * was paid so far exceed the shop's trade quota.
     */
    private static JsonElement checkPay(ApiRequest req, Store st) {
        long amount = req.longValue("amount", 0);
        JsonObject figures = OrderHandlers.quotas(req, st);
        long limit = num(figures.getAsJsonObject("currentQuota"), "quota");
        long paid = num(figures, "currentTransVolume");
        if (limit > 0 && paid + amount > limit) {
            throw new ApiException(14107, "交易额度超限", figures);
        }
        JsonObject out = new JsonObject();
        out.addProperty("quota", limit);
        out.addProperty("currentTransVolume", paid);
        return out;
    }

    /**
     * Records the card payment unpaid; its id is the pay flow number (payInfo) that the card
     * terminal takes the charge under. uploadPayResult settles it once the terminal's card paid.
     */
    private static JsonElement swipeCardPay(ApiRequest req, Store st) {
        long amount = req.longValue("amount", 0);
        if (amount <= 0) {
            throw new ApiException(40002, "支付金额必须大于0");
        }
        JsonObject p = new JsonObject();
        p.addProperty("payType", "swipeCard");
        p.addProperty("bid", str(st.session(), "bid"));
        p.addProperty("authCode", req.require("authCode"));
        p.addProperty("amount", amount);
        p.addProperty("paid", false);
        p.addProperty("createTime", System.currentTimeMillis());
        st.add("payments", p);
        JsonObject out = new JsonObject();
        out.addProperty("result", false);
        out.addProperty("payNo", str(p, "id"));
        out.addProperty("payInfo", str(p, "id"));
        return out;
    }

    /** Status 1: the value card may pay without a code; 2: a verification code is needed. */
    private static JsonElement payDiagnose(ApiRequest req, Store st) {
        long amount = req.longValue("amount", 0);
        JsonObject out = new JsonObject();
        out.addProperty("status", amount <= num(st.object("valueCardSetting"), "noPasswordLimit") ? 1 : 2);
        return out;
    }

    /**
     * Stores the card terminals' results; a result's card payment (payFlowNo) that covers its
     * unpaid order (orderNo) becomes that order's paid payment, and the order is paid by 刷卡.
     */
    private static JsonElement uploadPayResult(ApiRequest req, Store st) {
        JsonElement j = req.json();
        int n = 0;
        for (JsonObject r : objects(j.isJsonArray() ? j : null)) {
            st.add("payResults", r.deepCopy());
            JsonObject p = st.find("payments", "id", str(r, "payFlowNo"));
            JsonObject order = st.find("orders", "orderNo", str(r, "orderNo"));
            if (p != null && order != null && num(order, "status") != OrderHandlers.STATUS_PAID
                    && num(p, "amount") >= num(order, "roundedTo")) {
                p.addProperty("orderNo", str(order, "orderNo"));
                p.addProperty("paid", true);
                OrderHandlers.markPaid(st, order, "刷卡");
            }
            n++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("result", n > 0);
        return out;
    }

    /** The QR code of content as a base64 PNG. */
    private static JsonElement qrcode(ApiRequest req, Store st) {
        JsonObject out = new JsonObject();
        out.addProperty("base64", Store.qrPng(req.require("content"), req.bool("deleteWhite", false) ? 0 : 2));
        return out;
    }

    // ---- helpers ----

    private static List<JsonObject> objects(JsonElement e) {
        List<JsonObject> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonObject()) {
                    out.add(x.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private static List<JsonObject> filter(List<JsonObject> items, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            if (value.equals(str(o, field))) {
                out.add(o);
            }
        }
        return out;
    }

    private static long sum(List<JsonObject> items, long from, long to) {
        long total = 0;
        for (JsonObject o : items) {
            long t = ms(num(o, "createTime"));
            if (t >= from && t <= to) {
                total += num(o, "amount");
            }
        }
        return total;
    }

    private static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

}
