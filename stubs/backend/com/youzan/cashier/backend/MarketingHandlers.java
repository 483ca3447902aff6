// Part of the backend stand-in (for the shop's cloud API, which can't be had): the paths of the
// marketing screens (MarketingService): notices to customers. The target groups are counted from
// "members" on each request (30 all customers, 40 members, 10 bought in the last 30 days, 20 did
// not). A notice ("marketingNotices") waits (10) until its send time; the first request after it
// delivers it (30): a coupon notice hands each customer of the group a coupon of the group chosen
// (CouponHandlers.handOut) while any is left. A waiting notice may be stopped (40). The shop may
// have "marketingSetting".noticeQuota notices not stopped. Sample: data/marketing.json.
package com.youzan.cashier.backend;

import static com.youzan.cashier.backend.Store.num;
import static com.youzan.cashier.backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class MarketingHandlers {

    private static final long DAY = 24L * 3600 * 1000;
    private static final int[] TYPES = {30, 40, 10, 20};
    private static final String[] NAMES = {"全部客户", "全部会员", "近30天消费的客户", "30天未消费的客户"};

    private MarketingHandlers() {
    }

    public static void register(BackendServer s) {
        s.handle("sz.scrm.api.MarketingNoticeApi/1.0.0/getTargets", MarketingHandlers::targets);
        s.handle("sz.scrm.api.MarketingNoticeApi/1.0.0/save", MarketingHandlers::save);
        s.handle("sz.scrm.api.MarketingNoticeApi/1.0.0/list", MarketingHandlers::list);
        s.handle("sz.scrm.api.MarketingNoticeApi/1.0.0/stop", MarketingHandlers::stop);
    }

    private static JsonElement targets(ApiRequest req, Store st) {
        deliverDue(st);
        int status = quotaLeft(st) > 0 ? 10 : 40;
        JsonArray out = new JsonArray();
        for (int i = 0; i < TYPES.length; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("type", TYPES[i]);
            t.addProperty("name", NAMES[i]);
            t.addProperty("count", membersOf(st, TYPES[i]).size());
            t.addProperty("status", status);
            out.add(t);
        }
        return out;
    }

    private static JsonElement save(ApiRequest req, Store st) {
        int noticeType = req.intValue("noticeType", 0);
        int targetType = req.intValue("targetType", 0);
        long sendTime = req.longValue("sendTime", 0);
        if (noticeType != 10 && noticeType != 20) {
            throw new ApiException(40002, "通知类型不对");
        }
        if (indexOf(targetType) < 0) {
            throw new ApiException(40002, "发送对象不对");
        }
        // A minute's grace: the app picks whole minutes.
        if (sendTime < System.currentTimeMillis() - 60 * 1000) {
            throw new ApiException(40002, "发送时间不能早于现在");
        }
        if (quotaLeft(st) <= 0) {
            throw new ApiException(40003, "剩余发送次数为零");
        }
        String itemId = req.require("itemId");
        String name;
        if (noticeType == 20) {
            JsonObject g = CouponHandlers.group(st, itemId);
            if (CouponHandlers.state(st, g) == 4) {
                throw new ApiException(40002, "优惠券已结束或已领完");
            }
            name = str(g, "name");
        } else {
            name = str(st.require("memberCards", "id", itemId, "会员卡不存在"), "name");
        }
        JsonObject n = new JsonObject();
        n.addProperty("noticeType", noticeType);
        n.addProperty("level", noticeType);
        n.addProperty("itemId", itemId);
        n.addProperty("name", name);
        n.addProperty("sendTime", sendTime);
        n.addProperty("sendChannel", req.intValue("sendChannel", 10));
        n.addProperty("targetType", targetType);
        n.addProperty("status", 10);
        n.addProperty("createTime", System.currentTimeMillis());
        n.add("sendResults", new JsonArray());
        st.add("marketingNotices", n);
        deliverDue(st);
        return n.deepCopy();
    }

    /** Notices of a type, newest first, paged. */
    private static JsonElement list(ApiRequest req, Store st) {
        deliverDue(st);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : st.where("marketingNotices", "noticeType", req.intValue("noticeType", 20))) {
            found.add(0, n);
        }
        return Store.page(found, req);
    }

    private static JsonElement stop(ApiRequest req, Store st) {
        deliverDue(st);
        JsonObject n = st.require("marketingNotices", "id", req.require("id"), "通知不存在");
        if (num(n, "status") != 10) {
            throw new ApiException(40002, "只能停止待发送的通知");
        }
        n.addProperty("status", 40);
        return n.deepCopy();
    }

    /** Delivers the waiting notices whose send time has come. */
    private static void deliverDue(Store st) {
        long now = System.currentTimeMillis();
        for (JsonObject n : st.where("marketingNotices", "status", 10)) {
            if (num(n, "sendTime") > now) {
                continue;
            }
            List<JsonObject> members = membersOf(st, (int) num(n, "targetType"));
            int taken = 0;
            if (num(n, "noticeType") == 20) {
                JsonObject g = st.find("couponGroups", "id", str(n, "itemId"));
                for (JsonObject m : members) {
                    if (g != null && CouponHandlers.handOut(st, g, str(m, "uid")) != null) {
                        taken++;
                    }
                }
            }
            int channel = (int) num(n, "sendChannel");
            JsonArray results = new JsonArray();
            if (channel == 10 || channel == 30) {
                results.add(result(30, members.size(), taken));
            }
            if (channel == 10 || channel == 20) {
                results.add(result(20, members.size(), channel == 20 ? taken : 0));
            }
            n.add("sendResults", results);
            n.addProperty("status", 30);
        }
    }

    private static JsonObject result(int sendWay, int sendNum, int takeNum) {
        JsonObject r = new JsonObject();
        r.addProperty("sendWay", sendWay);
        r.addProperty("sendNum", sendNum);
        r.addProperty("takeNum", takeNum);
        return r;
    }

    private static long quotaLeft(Store st) {
        long used = st.list("marketingNotices").size() - st.where("marketingNotices", "status", 40).size();
        return num(st.object("marketingSetting"), "noticeQuota") - used;
    }

    private static int indexOf(int type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type) {
                return i;
            }
        }
        return -1;
    }

    private static List<JsonObject> membersOf(Store st, int type) {
        long monthAgo = System.currentTimeMillis() - 30 * DAY;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list("members")) {
            JsonObject m = e.getAsJsonObject();
            boolean recent = num(m, "lastTradeTime") >= monthAgo;
            if (type == 30 || (type == 40 && num(m, "isMember") == 1)
                    || (type == 10 && recent) || (type == 20 && !recent)) {
                found.add(m);
            }
        }
        return found;
    }
}
