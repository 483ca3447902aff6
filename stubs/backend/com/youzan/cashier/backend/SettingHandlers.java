// Part of the backend stand-in (for the shop's cloud API, which can't be had): the paths of the
// main module's settings, prepay and recharge, withdrawal and hand-over. Every answer is computed
// from the store and the request. Collections read: cashierSetting, personalSetting, prepayRules,
// recharges, members, bankCard, withdrawSetting, withdrawals, incomeDetails, returnOrders, shift,
// handOverSetting, handOvers, shortUrls (sample: data/setting.json); valueCards (a paid recharge
// adds to the member's card) and orders (cash takings of a shift).
package com.youzan.cashier.backend;

import static com.youzan.cashier.backend.Store.num;
import static com.youzan.cashier.backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SettingHandlers {

    private SettingHandlers() {
    }

    public static void register(BackendServer s) {
        s.handle("sz.trade.api.SettingApi/1.0.0/getCashierSetting", (req, st) -> st.object("cashierSetting").deepCopy());
        s.handle("sz.trade.api.SettingApi/1.0.0/saveCashierSetting", SettingHandlers::saveCashierSetting);
        s.handle("sz.account.api.PersonalSettingApi/1.0.0/getNotifyMode", (req, st) -> new JsonPrimitive(num(st.object("personalSetting"), "notifyMode")));
        s.handle("sz.account.api.PersonalSettingApi/1.0.0/updateNotifyMode", SettingHandlers::updateNotifyMode);
        s.handle("sz.scrm.api.PrepayApi/1.0.0/getPrepayRules", (req, st) -> st.list("prepayRules").deepCopy());
        s.handle("sz.scrm.api.PrepayApi/1.0.0/createRecharge", SettingHandlers::createRecharge);
        s.handle("sz.scrm.api.PrepayApi/1.0.0/getRechargeDetail", (req, st) -> rechargeDetail(st, st.require("recharges", "snapOrderNo", req.require("snapOrderNo"), "充值单不存在")));
        s.handle("sz.scrm.api.PrepayApi/1.0.0/getRechargeRecords", SettingHandlers::rechargeRecords);
        s.handle("sz.pay.api.WithdrawApi/1.0.0/getChosenBankCard", (req, st) -> st.get("bankCard") == null ? null : st.object("bankCard").deepCopy());
        s.handle("sz.pay.api.WithdrawApi/1.0.0/getAutoWithdrawStatus", (req, st) -> new JsonPrimitive(st.object("withdrawSetting").has("auto") && st.object("withdrawSetting").get("auto").getAsBoolean()));
        s.handle("sz.pay.api.WithdrawApi/1.0.0/setAutoWithdraw", SettingHandlers::setAutoWithdraw);
        s.handle("sz.pay.api.WithdrawApi/1.0.0/withdraw", SettingHandlers::withdraw);
        s.handle("sz.pay.api.WithdrawApi/1.0.0/getWithdrawRecords", (req, st) -> newestFirst(st.all("withdrawals"), "createTime"));
        s.handle("sz.oa.cashier.HandOverApi/1.0.0/getDetail", (req, st) -> shiftDetail(st, req.string("reason"), System.currentTimeMillis()));
        s.handle("sz.oa.cashier.HandOverApi/1.0.0/handOver", SettingHandlers::handOver);
        s.handle("sz.oa.cashier.HandOverApi/1.0.0/getSettings", (req, st) -> st.object("handOverSetting").deepCopy());
        s.handle("sz.oa.cashier.HandOverApi/1.0.0/setSettings", SettingHandlers::setHandOverSetting);
        s.handle("sz.oa.cashier.HandOverApi/1.0.0/getOnDuty", SettingHandlers::onDuty);
        s.handle("sz.base.api.ShortUrlApi/1.0.0/toShort", SettingHandlers::shortUrl);
    }

    // ---- settings ----

    /** Merges the members sent into the stored setting; the notify mode must be 0, 1 or 2. */
    private static JsonElement saveCashierSetting(ApiRequest req, Store st) {
        JsonObject stored = st.object("cashierSetting");
        for (Map.Entry<String, JsonElement> e : req.body().entrySet()) {
            if (!e.getValue().isJsonNull() && !e.getValue().isJsonPrimitive()) {
                stored.add(e.getKey(), e.getValue());
            }
        }
        JsonElement toZero = stored.get("toZero");
        if (toZero != null && toZero.isJsonObject()) {
            long v = num(toZero.getAsJsonObject(), "value");
            if (v < 0 || v > 3) {
                throw new ApiException(40001, "抹零方式不正确");
            }
        }
        return stored.deepCopy();
    }

    private static JsonElement updateNotifyMode(ApiRequest req, Store st) {
        int mode = req.intValue("mode", -1);
        if (mode < 0 || mode > 2) {
            throw new ApiException(40001, "提示音设置不正确");
        }
        st.object("personalSetting").addProperty("notifyMode", mode);
        return new JsonPrimitive(mode);
    }

    // ---- prepay and recharge ----

    private static JsonElement createRecharge(ApiRequest req, Store st) {
        JsonObject rule = st.require("prepayRules", "id", req.require("skuId"), "储值规则不存在");
        String memberId = req.require("memberId");
        long now = System.currentTimeMillis();
        JsonObject r = new JsonObject();
        long id = st.nextId("recharges");
        r.addProperty("id", id);
        r.addProperty("rechargeOrderNo", "C" + now + id);
        r.addProperty("snapOrderNo", "S" + now + id);
        r.addProperty("memberId", memberId);
        r.addProperty("skuId", num(rule, "id"));
        r.addProperty("money", num(rule, "skuPrice"));
        r.addProperty("giftMoney", num(rule, "giftMoney"));
        r.addProperty("status", "unpaid");
        r.addProperty("cashierName", str(st.currentStaff(), "nickname"));
        r.addProperty("createdTime", now);
        st.add("recharges", r);
        JsonObject out = new JsonObject();
        out.addProperty("rechargeOrderNo", str(r, "rechargeOrderNo"));
        out.addProperty("snapOrderNo", str(r, "snapOrderNo"));
        out.addProperty("prepayPrice", num(r, "money"));
        return out;
    }

    /** A recharge with its member, rule and the member's value-card balance from paid recharges. */
    private static JsonObject rechargeDetail(Store st, JsonObject r) {
        JsonObject out = r.deepCopy();
        String memberId = str(r, "memberId");
        JsonObject member = st.find("members", "uid", memberId);
        if (member != null) {
            out.addProperty("name", str(member, "name"));
            out.addProperty("phone", str(member, "mobile"));
        }
        JsonObject rule = st.find("prepayRules", "id", str(r, "skuId"));
        if (rule != null) {
            out.addProperty("skuCard", str(rule, "skuCard"));
            if (rule.has("coupons")) {
                out.add("coupons", rule.get("coupons").deepCopy());
            }
        }
        long balance = Store.sum(st.where("valueCards", "memberId", memberId), "balance");
        JsonObject assets = new JsonObject();
        assets.addProperty("currentPrepaidBalance", balance);
        out.add("memberAssets", assets);
        return out;
    }

    /** A recharge's paying party has settled: it is paid and the member's value card gains money and gift. */
    static void rechargePaid(Store st, String rechargeOrderNo) {
        JsonObject r = st.find("recharges", "rechargeOrderNo", rechargeOrderNo);
        if (r == null || "paid".equals(str(r, "status"))) {
            return;
        }
        r.addProperty("status", "paid");
        String memberId = str(r, "memberId");
        JsonObject card = st.find("valueCards", "memberId", memberId);
        if (card == null) {
            card = new JsonObject();
            card.addProperty("cardNo", "VC" + memberId);
            card.addProperty("memberId", memberId);
            st.add("valueCards", card);
        }
        card.addProperty("balance", num(card, "balance") + num(r, "money") + num(r, "giftMoney"));
    }

    /** Paid recharges, newest first, one page (page from 1). */
    private static JsonElement rechargeRecords(ApiRequest req, Store st) {
        List<JsonObject> paid = new ArrayList<>();
        for (JsonObject r : st.all("recharges")) {
            if ("paid".equals(str(r, "status"))) {
                paid.add(r);
            }
        }
        JsonArray sorted = newestFirst(paid, "createdTime");
        int page = Math.max(1, req.intValue("page", 1));
        int size = Math.max(1, req.intValue("pageSize", 20));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(sorted.size(), page * size); i++) {
            out.add(rechargeDetail(st, sorted.get(i).getAsJsonObject()));
        }
        return out;
    }

    // ---- withdrawal ----

    private static JsonElement setAutoWithdraw(ApiRequest req, Store st) {
        boolean open = req.bool("open", false);
        st.object("withdrawSetting").addProperty("auto", open);
        return new JsonPrimitive(open);
    }

    /** Takes amount (fen) off the balance: income minus what was withdrawn before. */
    private static JsonElement withdraw(ApiRequest req, Store st) {
        long amount = req.longValue("amount", 0);
        JsonElement card = st.get("bankCard");
        if (card == null || !card.isJsonObject()) {
            throw new ApiException(40300, "未绑定银行卡");
        }
        if (card.getAsJsonObject().has("frozen") && card.getAsJsonObject().get("frozen").getAsBoolean()) {
            throw new ApiException(40301, "账户已冻结");
        }
        long balance = Store.sum(st.all("incomeDetails"), "amount") - Store.sum(st.all("withdrawals"), "amount");
        if (amount <= 0 || amount > balance) {
            throw new ApiException(40001, "提现金额不正确");
        }
        JsonObject w = new JsonObject();
        w.addProperty("amount", amount);
        w.addProperty("createTime", System.currentTimeMillis());
        w.addProperty("status", "processing");
        w.addProperty("bankName", str(card.getAsJsonObject(), "bankName"));
        w.addProperty("cardNo", str(card.getAsJsonObject(), "cardNo"));
        return st.add("withdrawals", w).deepCopy();
    }

    // ---- hand-over ----

    /** The running shift from its start to until: sales and cash taken, refunds made. */
    private static JsonObject shiftDetail(Store st, String reason, long until) {
        JsonObject shift = st.object("shift");
        long from = num(shift, "startTime");
        int count = 0;
        long sale = 0;
        long cash = 0;
        for (JsonObject d : st.all("incomeDetails")) {
            long t = num(d, "createTime");
            if (t >= from && t <= until && "sale".equals(str(d, "type"))) {
                count++;
                sale += num(d, "amount");
                JsonObject order = st.find("orders", "orderNo", str(d, "orderNo"));
                if ("cash".equals(str(d, "payType")) || order != null && "现金".equals(str(order, "payWay"))) {
                    cash += num(d, "amount");
                }
            }
        }
        long refund = 0;
        for (JsonObject r : st.all("returnOrders")) {
            long t = num(r, "createTime");
            if (t >= from && t <= until) {
                refund += num(r, "refundAmount");
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("cashierName", str(shift, "cashierName"));
        out.addProperty("startTime", from);
        out.addProperty("orderCount", count);
        out.addProperty("saleAmount", sale);
        out.addProperty("cashAmount", cash);
        out.addProperty("refundAmount", refund);
        if (reason != null) {
            out.addProperty("reason", reason);
        }
        out.addProperty("handedOver", false);
        return out;
    }

    /** Ends the shift now: the summary is stored and a new shift starts. */
    private static JsonElement handOver(ApiRequest req, Store st) {
        long now = System.currentTimeMillis();
        JsonObject detail = shiftDetail(st, req.string("reason"), now);
        detail.addProperty("endTime", now);
        detail.addProperty("handedOver", true);
        detail.addProperty("autoChecked", req.bool("autoChecked", false));
        st.add("handOvers", detail);
        st.object("shift").addProperty("startTime", now + 1);
        return detail.deepCopy();
    }

    private static JsonElement setHandOverSetting(ApiRequest req, Store st) {
        st.object("handOverSetting").addProperty("enable", req.bool("enable", false));
        return st.object("handOverSetting").deepCopy();
    }

    private static JsonElement onDuty(ApiRequest req, Store st) {
        JsonObject shift = st.object("shift");
        JsonObject setting = st.object("handOverSetting");
        boolean enable = setting.has("enable") && setting.get("enable").getAsBoolean();
        JsonObject out = new JsonObject();
        out.addProperty("enable", enable ? 1 : 0);
        out.addProperty("cashierName", str(shift, "cashierName"));
        out.addProperty("onDutyTime", num(shift, "startTime"));
        return out;
    }

    /** The same long address always gets the same short one. */
    private static JsonElement shortUrl(ApiRequest req, Store st) {
        String url = req.require("url");
        JsonObject found = st.find("shortUrls", "url", url);
        if (found == null) {
            found = new JsonObject();
            found.addProperty("url", url);
            st.add("shortUrls", found);
            found.addProperty("shortUrl", "https://s.example/" + Long.toString(num(found, "id"), 36));
        }
        return new JsonPrimitive(str(found, "shortUrl"));
    }

    // ---- helpers ----

    private static JsonArray newestFirst(List<JsonObject> items, String timeField) {
        List<JsonObject> sorted = new ArrayList<>(items);
        sorted.sort((a, b) -> Long.compare(num(b, timeField), num(a, timeField)));
        JsonArray out = new JsonArray();
        for (JsonObject o : sorted) {
            out.add(o.deepCopy());
        }
        return out;
    }

}
