// Part of the backend stand-in (for the shop's cloud API, which can't be had): the paths of the
// member screens. Members (collection "members": uid, name, mobile, isMember, createTime, profile,
// trade figures tradeCount/totalAmount/currentPoint/lastTradeTime) are answered with tradeInfo
// computed on each request: valueCardBalance is the sum of the balances of the member's cards in
// "valueCards" (memberId), so a value-card payment shows at once. Also the shop's member cards
// ("memberCards"), the cards members hold ("memberCardHoldings": memberId, cardId, cardNo,
// isDefault), the coupons members hold ("memberCoupons": memberId + coupon fields), point rules
// ("pointRules") and point records ("pointRecords"). Cards are given to members (grant) and
// operated on (operate: code 2 is success, as the app reads it). Whether the shop may sync its
// cards to WeChat is "memberCardStatus". Sample: data/member.json.
package com.youzan.cashier.backend;

import static com.youzan.cashier.backend.Store.num;
import static com.youzan.cashier.backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class MemberHandlers {

    private MemberHandlers() {
    }

    public static void register(BackendServer s) {
        s.handle("sz.scrm.api.CustomerApi/1.0.0/search", MemberHandlers::search);
        s.handle("sz.scrm.api.CustomerApi/1.0.0/get", MemberHandlers::get);
        s.handle("sz.scrm.api.CustomerApi/1.0.0/getByMobile", MemberHandlers::getByMobile);
        s.handle("sz.scrm.api.CustomerApi/1.0.0/update", MemberHandlers::update);
        s.handle("sz.ump.api.CouponApi/1.0.0/listByMember", MemberHandlers::coupons);
        s.handle("sz.scrm.api.MemberCardApi/1.0.0/list", MemberHandlers::cards);
        s.handle("sz.scrm.api.MemberCardApi/1.0.0/listByMember", MemberHandlers::holdings);
        s.handle("sz.scrm.api.MemberCardApi/1.0.0/getByAlias", MemberHandlers::cardByAlias);
        s.handle("sz.scrm.api.MemberCardApi/1.0.0/grant", MemberHandlers::grantCard);
        s.handle("sz.scrm.api.MemberCardApi/1.0.0/operate", MemberHandlers::operateCard);
        s.handle("sz.scrm.api.MemberCardApi/1.0.0/create", MemberHandlers::createCard);
        s.handle("sz.scrm.api.MemberCardApi/1.0.0/update", MemberHandlers::updateCard);
        s.handle("sz.scrm.api.MemberCardApi/1.0.0/getStatus", 
                (req, st) -> new com.google.gson.JsonPrimitive(st.get("memberCardStatus") != null && st.get("memberCardStatus").getAsBoolean()));
        s.handle("sz.scrm.api.PointRuleApi/1.0.0/list", (req, st) -> Store.page(st.all("pointRules"), req));
        s.handle("sz.scrm.api.PointRuleApi/1.0.0/get",
                (req, st) -> st.require("pointRules", "id", req.require("id"), "积分规则不存在").deepCopy());
        s.handle("sz.scrm.api.PointRuleApi/1.0.0/create", (req, st) -> st.add("pointRules", req.body().deepCopy()).deepCopy());
        s.handle("sz.scrm.api.PointRuleApi/1.0.0/update", MemberHandlers::updatePointRule);
        s.handle("sz.scrm.api.PointRuleApi/1.0.0/delete",
                (req, st) -> new com.google.gson.JsonPrimitive(st.remove("pointRules", "id", req.require("id"))));
        s.handle("sz.scrm.api.PointRecordApi/1.0.0/list", MemberHandlers::pointRecords);
    }

    /** Members whose name or mobile holds the keyword, or who hold a card of that number; with a
     *  cardId, only the holders of that member card. */
    private static JsonElement search(ApiRequest req, Store st) {
        String keyword = req.string("keyword");
        String cardId = req.string("cardId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("members")) {
            JsonObject m = e.getAsJsonObject();
            String uid = m.get("uid").getAsString();
            if (keyword != null && !keyword.isEmpty() && !(str(m, "name").contains(keyword)
                    || str(m, "mobile").contains(keyword) || holdsCardNo(st, uid, keyword))) {
                continue;
            }
            if (cardId != null && !cardId.isEmpty() && !holdsCardId(st, uid, cardId)) {
                continue;
            }
            found.add(view(st, m));
        }
        return Store.page(found, req);
    }

    /** One member by uid (or mobile); without a uid, the holder of the card number (or mobile) cardNo. */
    private static JsonElement get(ApiRequest req, Store st) {
        String key = req.string("uid");
        JsonObject m = null;
        if (key != null && !key.isEmpty()) {
            m = st.find("members", "uid", key);
            if (m == null) {
                m = st.find("members", "mobile", key);
            }
        } else {
            String cardNo = req.require("cardNo");
            m = st.find("members", "mobile", cardNo);
            for (String col : new String[]{"memberCardHoldings", "valueCards"}) {
                JsonObject card = m == null ? st.find(col, "cardNo", cardNo) : null;
                if (card != null) {
                    m = st.find("members", "uid", card.get("memberId").getAsString());
                }
            }
        }
        if (m == null) {
            throw new ApiException(40400, "会员不存在");
        }
        return view(st, m);
    }

    /** The customer with this mobile: result 2 when already a member, else 1 and a member not yet stored. */
    private static JsonElement getByMobile(ApiRequest req, Store st) {
        String mobile = req.require("mobile");
        JsonObject m = st.find("members", "mobile", mobile);
        JsonObject out = new JsonObject();
        out.addProperty("result", m != null && num(m, "isMember") == 1 ? 2 : 1);
        if (m == null) {
            m = new JsonObject();
            m.addProperty("mobile", mobile);
            out.add("member", m);
        } else {
            out.add("member", view(st, m));
        }
        return out;
    }

    /**
     * Saves name, mobile and profile of a member, and makes the customer a member; "remark" replaces
     * the profile's remark; the profile's areaCode names its province, city and county from the
     * region table. Without a uid the customer is new and is stored now.
     */
    private static JsonElement update(ApiRequest req, Store st) {
        JsonElement sent = req.get("profile");
        long area = sent != null && sent.isJsonObject() ? num(sent.getAsJsonObject(), "areaCode") : 0;
        JsonObject region = area == 0 ? null : CoreHandlers.region(st, String.valueOf(area));
        String uid = req.string("uid");
        JsonObject m;
        if (uid == null || uid.isEmpty()) {
            m = new JsonObject();
            // Members carry no numeric id, so the uid is the first "m<n>" not yet taken.
            long n = st.list("members").size() + 1;
            while (st.find("members", "uid", "m" + n) != null) {
                n++;
            }
            m.addProperty("id", n);
            m.addProperty("uid", "m" + n);
            m.addProperty("createTime", System.currentTimeMillis());
            st.add("members", m);
        } else {
            m = st.require("members", "uid", uid, "会员不存在");
        }
        m.addProperty("isMember", 1);
        for (String f : new String[]{"name", "mobile", "profile"}) {
            if (req.get(f) != null) {
                m.add(f, req.get(f).deepCopy());
            }
        }
        if (req.get("remark") != null) {
            profile(m).add("remark", req.get("remark").deepCopy());
        }
        for (String f : region == null ? new String[0] : new String[]{"province", "city", "county"}) {
            profile(m).addProperty(f, str(region.getAsJsonObject(f), "name"));
        }
        return view(st, m);
    }

    private static JsonElement coupons(ApiRequest req, Store st) {
        JsonArray out = new JsonArray();
        for (JsonObject c : st.where("memberCoupons", "memberId", req.require("adminId"))) {
            out.add(c.deepCopy());
        }
        return out;
    }

    /** The shop's cards (isInvalid 2: those switched off too); with adminId, the cards that member holds. */
    private static JsonElement cards(ApiRequest req, Store st) {
        String adminId = req.string("adminId");
        boolean withInvalid = req.intValue("isInvalid", 1) == 2;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("memberCards")) {
            JsonObject c = e.getAsJsonObject();
            if ((!withInvalid && num(c, "isAvailable") == 0)
                    || (adminId != null && !adminId.isEmpty() && !holdsCard(st, adminId, str(c, "cardAlias")))) {
                continue;
            }
            found.add(c.deepCopy());
        }
        return Store.page(found, req);
    }

    /** The cards a member holds, each with its card. */
    private static JsonElement holdings(ApiRequest req, Store st) {
        JsonArray out = new JsonArray();
        for (JsonObject h : st.where("memberCardHoldings", "memberId", req.require("adminId"))) {
            JsonObject card = st.find("memberCards", "id", h.get("cardId").getAsString());
            JsonObject row = new JsonObject();
            row.add("card", card == null ? null : card.deepCopy());
            row.add("cardNo", h.get("cardNo"));
            row.addProperty("level", card == null ? 0 : num(card, "level"));
            row.add("termsShowText", card == null ? null : card.get("termsShowText"));
            row.addProperty("isAvailable", card != null && num(card, "isAvailable") != 0);
            row.addProperty("isDefault", h.has("isDefault") && h.get("isDefault").getAsBoolean());
            out.add(row);
        }
        return out;
    }

    /** Operation 1 enables the card, 2 disables it, 5 deletes it (code 2); others are refused (code 1). */
    private static JsonElement operateCard(ApiRequest req, Store st) {
        String alias = req.require("cardAlias");
        JsonObject card = st.require("memberCards", "cardAlias", alias, "会员卡不存在");
        int op = req.intValue("operation", 0);
        if (op == 5) {
            st.remove("memberCards", "cardAlias", alias);
        } else if (op == 1 || op == 2) {
            card.addProperty("isAvailable", op == 1 ? 1 : 0);
        }
        boolean done = op == 1 || op == 2 || op == 5;
        JsonObject out = new JsonObject();
        out.addProperty("code", done ? 2 : 1);
        out.addProperty("msg", done ? "" : "不支持的操作");
        return out;
    }

    /** One card; its detail (notes, phone, share) is always present, as the card screens read it. */
    private static JsonElement cardByAlias(ApiRequest req, Store st) {
        JsonObject card = st.require("memberCards", "cardAlias", req.require("cardAlias"), "会员卡不存在").deepCopy();
        if (!card.has("detail") || !card.get("detail").isJsonObject()) {
            JsonObject detail = new JsonObject();
            for (String f : new String[]{"desc", "termDays", "termToCardName", "servicePhone", "isAllowShare"}) {
                if (card.has(f)) {
                    detail.add(f, card.get(f));
                }
            }
            card.add("detail", detail);
        }
        return card;
    }

    /** Gives member adminId a card of the shop (cardAlias), numbered MC + member id + card id. */
    private static JsonElement grantCard(ApiRequest req, Store st) {
        String uid = st.require("members", "uid", req.require("adminId"), "会员不存在").get("uid").getAsString();
        JsonObject card = st.require("memberCards", "cardAlias", req.require("cardAlias"), "会员卡不存在");
        if (num(card, "isAvailable") == 0) {
            throw new ApiException(40000, "会员卡已停用");
        }
        if (!holdsCard(st, uid, str(card, "cardAlias"))) {
            JsonObject holding = new JsonObject();
            holding.addProperty("memberId", uid);
            holding.add("cardId", card.get("id"));
            holding.addProperty("cardNo", "MC" + uid + "-" + card.get("id").getAsString());
            holding.addProperty("isDefault", st.where("memberCardHoldings", "memberId", uid).isEmpty());
            st.add("memberCardHoldings", holding);
            card.addProperty("memberCount", num(card, "memberCount") + 1);
        }
        return new com.google.gson.JsonPrimitive(true);
    }

    private static JsonElement createCard(ApiRequest req, Store st) {
        JsonObject card = req.body().deepCopy();
        card.remove("id");
        card.addProperty("id", st.nextId("memberCards"));
        card.addProperty("cardAlias", "card" + card.get("id").getAsLong());
        card.addProperty("createdAt", System.currentTimeMillis());
        return st.add("memberCards", card).deepCopy();
    }

    /** Saves the fields sent and answers how many of them changed. */
    private static JsonElement updateCard(ApiRequest req, Store st) {
        JsonObject card = st.require("memberCards", "id", req.require("id"), "会员卡不存在");
        int changed = 0;
        for (java.util.Map.Entry<String, JsonElement> e : req.body().entrySet()) {
            if (!e.getValue().equals(card.get(e.getKey()))) {
                changed++;
            }
            card.add(e.getKey(), e.getValue().deepCopy());
        }
        return new com.google.gson.JsonPrimitive(changed);
    }

    private static JsonElement updatePointRule(ApiRequest req, Store st) {
        JsonObject rule = st.require("pointRules", "id", req.require("id"), "积分规则不存在");
        for (java.util.Map.Entry<String, JsonElement> e : req.body().entrySet()) {
            rule.add(e.getKey(), e.getValue().deepCopy());
        }
        return rule.deepCopy();
    }

    /** Point records, newest first, of one member (receivedAdminId) when given. */
    private static JsonElement pointRecords(ApiRequest req, Store st) {
        String admin = req.string("receivedAdminId");
        List<JsonObject> rows = admin == null ? st.all("pointRecords") : st.where("pointRecords", "receivedAdminId", admin);
        rows.sort((a, b) -> Long.compare(num(b, "createdAt"), num(a, "createdAt")));
        return Store.page(rows, req);
    }

    /**
     * A paid sale of the member: one more trade, its amount on the total, its time as the last, and
     * the points of the shop's point rules (receivePoint for each requiredAmount fen when pointRule
     * is 1, else for each requiredCount-th trade), with a point record.
     */
    static void trade(Store st, JsonObject m, long amount) {
        long now = System.currentTimeMillis();
        long count = num(m, "tradeCount") + 1;
        long points = 0;
        for (JsonObject rule : st.all("pointRules")) {
            boolean byAmount = num(rule, "pointRule") == 1;
            long each = num(rule, byAmount ? "requiredAmount" : "requiredCount");
            points += each <= 0 ? 0 : (byAmount ? amount / each : count % each == 0 ? 1 : 0) * num(rule, "receivePoint");
        }
        m.addProperty("tradeCount", count);
        m.addProperty("totalAmount", num(m, "totalAmount") + amount);
        m.addProperty("lastTradeTime", now);
        if (points > 0) {
            m.addProperty("currentPoint", num(m, "currentPoint") + points);
            JsonObject record = new JsonObject();
            record.addProperty("receivedAdminId", str(m, "uid"));
            record.addProperty("amount", points);
            record.addProperty("reason", "消费");
            record.addProperty("createdAt", now);
            st.add("pointRecords", record);
        }
    }

    /** The member as the app reads it: profile always present, tradeInfo computed. */
    static JsonObject view(Store st, JsonObject m) {
        JsonObject out = m.deepCopy();
        String uid = m.get("uid").getAsString();
        long balance = 0;
        for (JsonObject card : st.where("valueCards", "memberId", uid)) {
            balance += num(card, "balance");
        }
        JsonObject trade = new JsonObject();
        long count = num(m, "tradeCount");
        long total = num(m, "totalAmount");
        trade.addProperty("valueCardBalance", balance);
        trade.addProperty("tradeCount", count);
        trade.addProperty("totalAmount", total);
        trade.addProperty("averageAmount", count == 0 ? 0 : total / count);
        trade.addProperty("currentPoint", num(m, "currentPoint"));
        trade.addProperty("totalReceivedPoint", num(m, "currentPoint"));
        trade.addProperty("lastTradeTime", num(m, "lastTradeTime"));
        out.add("tradeInfo", trade);
        out.add("profile", profile(m).deepCopy());
        if (!out.has("isMember")) {
            out.addProperty("isMember", 1);
        }
        return out;
    }

    private static JsonObject profile(JsonObject m) {
        if (!m.has("profile") || !m.get("profile").isJsonObject()) {
            m.add("profile", new JsonObject());
        }
        return m.getAsJsonObject("profile");
    }

    private static boolean holdsCardNo(Store st, String uid, String cardNo) {
        for (String col : new String[]{"memberCardHoldings", "valueCards"}) {
            for (JsonObject c : st.where(col, "memberId", uid)) {
                if (cardNo.equals(str(c, "cardNo"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean holdsCardId(Store st, String uid, String cardId) {
        for (JsonObject h : st.where("memberCardHoldings", "memberId", uid)) {
            if (cardId.equals(str(h, "cardId"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean holdsCard(Store st, String uid, String cardAlias) {
        for (JsonObject h : st.where("memberCardHoldings", "memberId", uid)) {
            JsonObject card = st.find("memberCards", "id", h.get("cardId").getAsString());
            if (card != null && cardAlias.equals(str(card, "cardAlias"))) {
                return true;
            }
        }
        return false;
    }

}
