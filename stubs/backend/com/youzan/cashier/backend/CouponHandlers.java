// Part of the backend stand-in (for the shop's cloud API, which can't be had): the paths of the
// coupon screens (CouponGroupService). The shop's coupon groups ("couponGroups": id, alias, name,
// value and condition in fen, total, startAt/endAt in ms, expireNotice, isShare) are answered with
// state (2 in progress, 3 not started, 4 ended) and stock computed on each request: stock is total
// less the coupons of the group handed out (collection "coupons", the codes CoreHandlers looks up,
// with groupId). Sample: data/coupon.json.
package com.youzan.cashier.backend;

import static com.youzan.cashier.backend.Store.num;
import static com.youzan.cashier.backend.Store.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class CouponHandlers {

    private CouponHandlers() {
    }

    public static void register(BackendServer s) {
        s.handle("sz.ump.api.CouponGroupApi/1.0.0/list", CouponHandlers::list);
        s.handle("sz.ump.api.CouponGroupApi/1.0.0/get", (req, st) -> view(st, group(st, req.require("id"))));
        s.handle("sz.ump.api.CouponGroupApi/1.0.0/create", CouponHandlers::create);
        s.handle("sz.ump.api.CouponGroupApi/1.0.0/update", CouponHandlers::update);
        s.handle("sz.ump.api.CouponGroupApi/1.0.0/getQrCode", CouponHandlers::qrCode);
        s.handle("sz.ump.api.CouponGroupApi/1.0.0/getExchangeResult", CouponHandlers::exchangeResult);
    }

    /** Groups of a list type (1 all, 2 in progress, 3 not started, 4 ended), newest first, paged. */
    private static JsonElement list(ApiRequest req, Store st) {
        int type = req.intValue("type", 1);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("couponGroups")) {
            JsonObject g = view(st, e.getAsJsonObject());
            if (type == 1 || num(g, "state") == type) {
                found.add(0, g);
            }
        }
        return Store.page(found, req);
    }

    private static JsonElement create(ApiRequest req, Store st) {
        JsonObject g = new JsonObject();
        String name = req.require("name");
        long value = req.longValue("value", 0);
        long condition = req.longValue("condition", 0);
        long total = req.longValue("total", 0);
        long startAt = req.longValue("startAt", System.currentTimeMillis());
        long endAt = req.longValue("endAt", 0);
        if (value <= 0 || total <= 0) {
            throw new ApiException(40002, "面额和发放总量必须大于0");
        }
        if (condition > 0 && condition < value) {
            throw new ApiException(40002, "使用门槛不能低于面额");
        }
        if (endAt <= startAt) {
            throw new ApiException(40002, "结束时间必须晚于开始时间");
        }
        long id = st.nextId("couponGroups");
        g.addProperty("id", id);
        g.addProperty("alias", "cg" + id);
        g.addProperty("name", name);
        g.addProperty("value", value);
        g.addProperty("condition", condition);
        g.addProperty("total", total);
        g.addProperty("startAt", startAt);
        g.addProperty("endAt", endAt);
        g.addProperty("expireNotice", req.intValue("expireNotice", 0));
        g.addProperty("isShare", req.intValue("isShare", 0));
        return view(st, st.add("couponGroups", g));
    }

    /** Changes total (not below what was handed out), expireNotice and isShare. */
    private static JsonElement update(ApiRequest req, Store st) {
        JsonObject g = group(st, req.require("id"));
        long total = req.longValue("total", num(g, "total"));
        long taken = taken(st, g);
        if (total < taken) {
            throw new ApiException(40002, "发放总量不能少于已领取的 " + taken + " 张");
        }
        g.addProperty("total", total);
        g.addProperty("expireNotice", req.intValue("expireNotice", (int) num(g, "expireNotice")));
        g.addProperty("isShare", req.intValue("isShare", (int) num(g, "isShare")));
        return view(st, g);
    }

    /** The link members open to take a coupon of the group, and its QR code. */
    private static JsonElement qrCode(ApiRequest req, Store st) {
        JsonObject g = group(st, req.require("id"));
        String url = "https://coupon.example/take/" + str(g, "alias");
        JsonObject out = new JsonObject();
        out.addProperty("url", url);
        out.addProperty("base64", Store.qrPng(url, 1));
        return out;
    }

    /** Whether the coupon handed out as exchangeId was used (code 0) or not yet (1). */
    private static JsonElement exchangeResult(ApiRequest req, Store st) {
        JsonObject c = st.require("coupons", "id", req.require("exchangeId"), "优惠券不存在");
        boolean used = num(c, "status") != 0;
        JsonObject out = new JsonObject();
        out.addProperty("code", used ? 0 : 1);
        out.addProperty("msg", used ? "已核销" : "未核销");
        return out;
    }

    static JsonObject group(Store st, Object id) {
        return st.require("couponGroups", "id", id, "优惠券不存在");
    }

    /** 2 in progress, 3 not started, 4 ended (also when none is left to hand out). */
    static int state(Store st, JsonObject g) {
        long now = System.currentTimeMillis();
        if (num(g, "startAt") > now) {
            return 3;
        }
        return num(g, "endAt") < now || taken(st, g) >= num(g, "total") ? 4 : 2;
    }

    static long taken(Store st, JsonObject g) {
        return st.where("coupons", "groupId", num(g, "id")).size();
    }

    /** The group as the app reads it (CouponListEntity and CouponDetailEntity share these fields). */
    static JsonObject view(Store st, JsonObject g) {
        JsonObject o = g.deepCopy();
        long taken = taken(st, g);
        long used = 0;
        for (JsonObject c : st.where("coupons", "groupId", num(g, "id"))) {
            used += num(c, "status") != 0 ? 1 : 0;
        }
        o.addProperty("groupId", num(g, "id"));
        o.addProperty("couponType", 32);
        o.addProperty("state", state(st, g));
        o.addProperty("stock", Math.max(0, num(g, "total") - taken));
        o.addProperty("takenCount", taken);
        o.addProperty("usedCount", used);
        return o;
    }

    /**
     * Hands a coupon of the group to a member: a new code in "coupons" (which the till's scan looks
     * up) and the coupon in the member's "memberCoupons". Null when none is left or it has ended.
     */
    static JsonObject handOut(Store st, JsonObject g, String memberId) {
        if (state(st, g) == 4) {
            return null;
        }
        long id = st.nextId("coupons");
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("code", String.format("88%04d", id));
        c.addProperty("groupId", num(g, "id"));
        c.addProperty("memberId", memberId);
        c.addProperty("name", str(g, "name"));
        c.addProperty("value", num(g, "value"));
        c.addProperty("condition", num(g, "condition"));
        c.addProperty("status", 0);
        c.addProperty("startTime", num(g, "startAt"));
        c.addProperty("endTime", num(g, "endAt"));
        st.add("coupons", c);
        JsonObject held = new JsonObject();
        held.addProperty("memberId", memberId);
        held.addProperty("id", id);
        held.addProperty("code", str(c, "code"));
        held.addProperty("groupId", num(g, "id"));
        held.addProperty("name", str(g, "name"));
        held.addProperty("value", num(g, "value"));
        held.addProperty("condition", num(g, "condition"));
        held.addProperty("canUsed", 1);
        held.addProperty("couponType", 32);
        held.addProperty("originPrice", 0);
        held.addProperty("startAt", num(g, "startAt"));
        held.addProperty("endAt", num(g, "endAt"));
        st.list("memberCoupons").add(held);
        return c;
    }

}
