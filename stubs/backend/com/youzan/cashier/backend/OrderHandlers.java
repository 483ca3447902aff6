package com.youzan.cashier.backend;

import static com.youzan.cashier.backend.Store.num;
import static com.youzan.cashier.backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Paying orders. Cash, value-card and reported payments are settled here from the store (the
 * order gets status 40 and its pay way; a value card's balance goes down). A QR code or buyer-code
 * payment is stored unpaid in "payments" and stays so until a test sets that payment's "paid" to
 * true in the Store; getPayStatus then settles the order.
 */
public final class OrderHandlers {

    static final int STATUS_PAID = 40;

    private OrderHandlers() {
    }

    public static void register(BackendServer s) {
        s.handle("sz.trade.api.sale.SaleOrderApi/1.0.0/create", OrderHandlers::createOrder);
        s.handle("sz.pay.api.PayApi/1.0.0/cashPay", OrderHandlers::cashPay);
        s.handle("sz.pay.api.PayApi/1.0.0/valueCardPay", OrderHandlers::valueCardPay);
        s.handle("sz.pay.api.PayApi/1.0.0/refreshOrder", OrderHandlers::refreshOrder);
        s.handle("sz.pay.api.PayApi/1.0.0/qrcodePay", OrderHandlers::qrcodePay);
        // The buyer's code is only recorded and no wallet is charged. The payment stays unpaid
        // until a test sets it paid in the Store.
        s.handle("sz.pay.api.PayApi/1.0.0/payByCode", (req, st) -> result(pending(req, st, req.require("authCode")), false));
        s.handle("sz.pay.api.PayApi/1.0.0/reportPay", OrderHandlers::reportPay);
        s.handle("sz.pay.api.PayApi/1.0.0/getPayStatus", OrderHandlers::payStatus);
        s.handle("sz.shop.api.ShopCertApi/1.0.0/getCurAndAllQuota", OrderHandlers::quotas);
        s.handle("sz.oa.device.DeviceApi/1.0.0/getCrossDevice", OrderHandlers::crossDevices);
        s.handle("sz.trade.api.sale.SaleOrderApi/1.0.0/push", OrderHandlers::pushOrder);
        s.handle("sz.trade.api.sale.SaleOrderApi/1.0.0/syncOffline", OrderHandlers::syncOffline);
        s.handle("sz.trade.api.sale.SaleOrderApi/1.0.0/getByVerifyCode",
                (req, st) -> st.require("orders", "verifyCode", req.require("verifyCode"), "核销码无效").deepCopy());
    }

    /** Stores the order unpaid under a new number; a line above its goods' stock is refused. */
    private static JsonElement createOrder(ApiRequest req, Store st) {
        JsonObject order = req.body().deepCopy();
        if (order.has("products") && order.get("products").isJsonArray()) {
            for (JsonElement e : order.getAsJsonArray("products")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject stock = st.stockOf(str(line, "productSkuId"));
                // amount is in thousandths of a piece
                if (stock != null && stock.has("stockNum") && num(stock, "stockNum") * 1000 < num(line, "amount")) {
                    throw new ApiException(40005, str(line, "productName") + " 库存不足");
                }
            }
        }
        order.addProperty("orderNo", "E" + System.currentTimeMillis() + st.nextId("orders"));
        order.addProperty("status", 0);
        order.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        st.add("orders", order);
        return order.deepCopy();
    }

    private static JsonElement cashPay(ApiRequest req, Store st) {
        JsonObject order = unpaidOrder(req, st);
        long due = num(order, "roundedTo");
        long given = req.longValue("customerMoney", 0);
        if (given < due) {
            throw new ApiException(40002, "收款金额不足");
        }
        order.addProperty("customerMoney", given);
        order.addProperty("change", given - due);
        return result(settle(st, order, "现金", due), true);
    }

    /**
     * Pays the order's amount (as stored) from the member's value card (by card number, else the
     * member's first card). Above the shop's no-password limit the token must be the code last
     * sent for the order.
     */
    private static JsonElement valueCardPay(ApiRequest req, Store st) {
        JsonObject order = unpaidOrder(req, st);
        long amount = num(order, "roundedTo");
        if (amount > num(st.object("valueCardSetting"), "noPasswordLimit")) {
            JsonObject sent = st.find("verifyCodes", "orderNo", str(order, "orderNo"));
            if (sent == null || !str(sent, "code").equals(req.string("token"))) {
                throw new ApiException(40006, "验证码错误");
            }
        }
        String cardNo = req.string("memberCardNo");
        JsonObject card = cardNo != null && !cardNo.isEmpty()
                ? st.require("valueCards", "cardNo", cardNo, "储值卡不存在")
                : st.require("valueCards", "memberId", req.require("memberId"), "储值卡不存在");
        long balance = num(card, "balance");
        if (balance < amount) {
            throw new ApiException(40003, "储值卡余额不足");
        }
        card.addProperty("balance", balance - amount);
        order.addProperty("memberCardNo", str(card, "cardNo"));
        return result(settle(st, order, "储值卡", amount), true);
    }

    /** The order again; for a value-card payment the member is sent a new verification code. */
    private static JsonElement refreshOrder(ApiRequest req, Store st) {
        JsonObject order = st.require("orders", "orderNo", req.require("orderNo"), "订单不存在");
        st.remove("verifyCodes", "orderNo", str(order, "orderNo"));
        JsonObject sent = new JsonObject();
        sent.addProperty("orderNo", str(order, "orderNo"));
        sent.addProperty("code", String.format("%06d", new Random().nextInt(1000000)));
        st.add("verifyCodes", sent);
        return order.deepCopy();
    }

    private static JsonElement qrcodePay(ApiRequest req, Store st) {
        JsonObject p = pending(req, st, "");
        JsonObject out = new JsonObject();
        // A wallet that scans this "pay:" code finds no pay page. The payment is settled only once
        // a test marks it paid in the Store.
        String url = "pay:" + p.get("id").getAsString();
        out.addProperty("code", Store.qrPng(url, 2));
        out.addProperty("url", url);
        return out;
    }

    private static JsonElement reportPay(ApiRequest req, Store st) {
        JsonObject order = unpaidOrder(req, st);
        return result(settle(st, order, payWayName(String.valueOf(req.intValue("payType", 0))), num(order, "roundedTo")), true);
    }

    /**
     * Paid when a payment of the order marked paid covers the order's stored amount; the order is
     * then settled.
     */
    private static JsonElement payStatus(ApiRequest req, Store st) {
        String orderNo = req.require("orderNo");
        JsonObject order = st.find("orders", "orderNo", orderNo);
        for (JsonObject p : st.where("payments", "orderNo", orderNo)) {
            if (order != null && num(p, "amount") < num(order, "roundedTo")) {
                continue;
            }
            if (p.has("paid") && p.get("paid").getAsBoolean()) {
                if (order != null && num(order, "status") != STATUS_PAID) {
                    markPaid(st, order, payWayName(str(p, "payType")));
                } else if (order == null) {
                    SettingHandlers.rechargePaid(st, orderNo);
                }
                return result(p, true);
            }
        }
        JsonObject none = new JsonObject();
        none.addProperty("result", false);
        return none;
    }

    /**
     * The shop's trade quota: its level ("quotaLevels") follows its verifications, 3 for a passed
     * company one, 2 for a company one under review, 1 for a passed individual one, else 0; with
     * every level and what was paid this month. The requests name no shop: it is the one chosen
     * at sign-in or switch, whose payments carry its bid.
     */
    static JsonObject quotas(ApiRequest req, Store st) {
        JsonObject shop = st.currentShop(req);
        long month = CashierHandlers.startOf(Calendar.MONTH);
        List<JsonObject> paid = new ArrayList<>();
        for (JsonObject p : st.where("payments", "bid", str(shop, "bid"))) {
            if (p.has("paid") && p.get("paid").getAsBoolean() && num(p, "createTime") >= month) {
                paid.add(p);
            }
        }
        long level = 0;
        for (JsonElement e : Store.verifies(shop)) {
            JsonObject v = e.getAsJsonObject();
            long type = num(v, "type");
            long status = num(v, "status");
            level = Math.max(level, type == 2 && status == 0 ? 3 : type == 2 && status == 2 ? 2 : type == 3 && status == 0 ? 1 : 0);
        }
        JsonObject out = new JsonObject();
        JsonObject cur = new JsonObject();
        cur.addProperty("shopCertStatus", level);
        JsonObject quota = st.find("quotaLevels", "shopCertStatus", level);
        cur.addProperty("quota", quota == null ? 0 : num(quota, "quota"));
        out.add("currentQuota", cur);
        out.add("allQuota", st.list("quotaLevels").deepCopy());
        out.addProperty("currentTransVolume", Store.sum(paid, "amount"));
        return out;
    }

    private static JsonElement crossDevices(ApiRequest req, Store st) {
        JsonArray online = new JsonArray();
        JsonArray offline = new JsonArray();
        for (JsonElement e : st.list("crossDevices")) {
            JsonObject d = e.getAsJsonObject();
            (d.has("online") && d.get("online").getAsBoolean() ? online : offline).add(d.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("onlineDevices", online);
        out.add("offlineDevices", offline);
        return out;
    }

    /**
     * An order paid offline (the app's SaleOrderSyncEntity) is stored once under its own number as
     * a paid sale by its account (stock, income); true when stored or already there.
     */
    private static JsonElement syncOffline(ApiRequest req, Store st) {
        String orderNo = req.require("beforeOrderNo");
        if (st.find("orders", "orderNo", orderNo) == null) {
            JsonObject order = req.body().deepCopy();
            order.addProperty("orderNo", orderNo);
            order.add("products", order.remove("saleItems"));
            JsonObject account = st.find("bankAccounts", "id", str(order, "bankAccountId"));
            st.add("orders", order);
            settle(st, order, account == null ? "现金" : str(account, "name"), num(order, "roundedTo"));
        }
        return new JsonPrimitive(true);
    }

    private static JsonElement pushOrder(ApiRequest req, Store st) {
        st.require("orders", "orderNo", req.require("saleOrderNo"), "订单不存在");
        st.require("crossDevices", "deviceId", req.require("deviceId"), "设备不存在");
        JsonObject push = new JsonObject();
        push.addProperty("orderNo", req.string("saleOrderNo"));
        push.addProperty("deviceId", req.string("deviceId"));
        st.add("pushedOrders", push);
        JsonObject out = new JsonObject();
        out.addProperty("result", true);
        return out;
    }

    // ---- helpers ----

    /** The name a pay type (the app's codes) is shown under. */
    private static String payWayName(String payType) {
        switch (payType) {
            case "102":
                return "微信支付";
            case "103":
                return "支付宝";
            case "105":
                return "店铺收款码";
            case "107":
                return "有赞E卡";
            default:
                return payType;
        }
    }

    private static JsonObject unpaidOrder(ApiRequest req, Store st) {
        JsonObject order = st.require("orders", "orderNo", req.require("orderNo"), "订单不存在");
        if (num(order, "status") == STATUS_PAID) {
            throw new ApiException(40004, "订单已支付");
        }
        return order;
    }

    /** An unpaid payment of the order (or of a recharge, for the recharge's money) by a paying party. */
    private static JsonObject pending(ApiRequest req, Store st, String authCode) {
        JsonObject recharge = st.find("recharges", "rechargeOrderNo", req.require("orderNo"));
        JsonObject p = new JsonObject();
        p.addProperty("orderNo", req.require("orderNo"));
        p.addProperty("bid", str(st.session(), "bid"));
        p.addProperty("payType", String.valueOf(req.intValue("payType", 0)));
        p.addProperty("authCode", authCode);
        p.addProperty("amount", recharge == null ? req.longValue("amount", 0) : num(recharge, "money"));
        p.addProperty("paid", false);
        p.addProperty("createTime", System.currentTimeMillis());
        return st.add("payments", p);
    }

    /** Marks the order paid and records the payment. */
    private static JsonObject settle(Store st, JsonObject order, String payWay, long amount) {
        markPaid(st, order, payWay);
        JsonObject p = new JsonObject();
        p.addProperty("orderNo", str(order, "orderNo"));
        p.addProperty("bid", str(st.session(), "bid"));
        p.addProperty("payType", payWay);
        p.addProperty("amount", amount);
        p.addProperty("paid", true);
        p.addProperty("createTime", System.currentTimeMillis());
        return st.add("payments", p);
    }

    /**
     * Status paid, the pay way and the money received; the order's lines are taken off the stock,
     * its total goes to the income and to its member's trades.
     */
    static void markPaid(Store st, JsonObject order, String payWay) {
        if (order.has("products") && order.get("products").isJsonArray()) {
            for (JsonElement e : order.getAsJsonArray("products")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject stock = st.stockOf(str(line, "productSkuId"));
                if (stock != null && stock.has("stockNum")) {
                    stock.addProperty("stockNum", num(stock, "stockNum") - (num(line, "amount") + 999) / 1000);
                }
            }
        }
        // A coupon taken off the order (types 31, 32) is used up: its code is refused from now on.
        if (order.has("discountInfos") && order.get("discountInfos").isJsonArray()) {
            for (JsonElement e : order.getAsJsonArray("discountInfos")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject coupon = st.find("coupons", "id", str(d, "id"));
                if ((num(d, "type") == 31 || num(d, "type") == 32) && coupon != null) {
                    coupon.addProperty("status", 1);
                    st.remove("memberCoupons", "id", str(d, "id"));
                }
            }
        }
        // The sale's member (the order's localMember) trades once more and earns points.
        JsonElement member = order.get("localMember");
        JsonObject m = member != null && member.isJsonObject()
                ? st.find("members", "uid", str(member.getAsJsonObject(), "uid")) : null;
        if (m != null) {
            MemberHandlers.trade(st, m, num(order, "roundedTo"));
        }
        order.addProperty("status", STATUS_PAID);
        order.addProperty("payWay", payWay);
        // Paid other than in cash, the sale received its amount.
        if (num(order, "customerMoney") == 0) {
            order.addProperty("customerMoney", num(order, "roundedTo"));
        }
        // The takings count in the shop's income (a refund adds its negative).
        JsonObject income = new JsonObject();
        income.addProperty("type", "sale");
        income.addProperty("orderNo", str(order, "orderNo"));
        income.addProperty("amount", num(order, "roundedTo"));
        income.addProperty("createTime", System.currentTimeMillis());
        st.add("incomeDetails", income);
    }

    private static JsonObject result(JsonObject payment, boolean paid) {
        JsonObject out = new JsonObject();
        out.addProperty("result", paid);
        out.addProperty("payNo", str(payment, "id"));
        return out;
    }

}
