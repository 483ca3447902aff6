// Part of the backend stand-in (for the shop's cloud API, which can't be had): the bill list,
// export and staff paths, read from the orders and refunds the other handlers keep.
package com.youzan.cashier.backend;

import static com.youzan.cashier.backend.Store.dayStart;
import static com.youzan.cashier.backend.Store.ms;
import static com.youzan.cashier.backend.Store.num;
import static com.youzan.cashier.backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bill paths (BillService). The bill list is computed from the store: every paid sale order
 * (status 40 in "orders") is a sale bill and every return order ("returnOrders") a return bill,
 * newest first, filtered, paged by pageNo (20 a page) and grouped by day with the day's total over
 * all filtered bills. Exports are recorded in "billExports"; the staff list is the "mineStaffs" of
 * the shop chosen at sign-in or switch (Store.staffOf).
 */
public final class BillHandlers {

    static final int PAGE_SIZE = 20;

    private BillHandlers() {
    }

    public static void register(BackendServer s) {
        s.handle("sz.trade.api.BillApi/1.0.0/queryBillGroups", BillHandlers::billGroups);
        s.handle("sz.trade.api.BillApi/1.0.0/export", BillHandlers::export);
        s.handle("sz.shop.api.StaffApi/1.0.0/getCashierList", BillHandlers::cashiers);
    }

    private static JsonElement billGroups(ApiRequest req, Store st) {
        JsonElement f = req.get("filter");
        JsonObject filter = f != null && f.isJsonObject() ? f.getAsJsonObject() : new JsonObject();
        String search = req.string("search");
        List<JsonObject> bills = new ArrayList<>();
        for (JsonElement e : st.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "status") == OrderHandlers.STATUS_PAID) {
                bills.add(saleBill(o));
            }
        }
        for (JsonElement e : st.list("returnOrders")) {
            bills.add(returnBill(e.getAsJsonObject(), st));
        }
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject b : bills) {
            if (matches(b, filter, search, st)) {
                kept.add(b);
            }
        }
        kept.sort((a, b) -> Long.compare(num(b, "createTime"), num(a, "createTime")));

        int page = Math.max(1, req.intValue("pageNo", 1));
        Map<Long, JsonObject> groups = new LinkedHashMap<>();
        for (int i = (page - 1) * PAGE_SIZE; i < kept.size() && i < page * PAGE_SIZE; i++) {
            JsonObject b = kept.get(i);
            long day = dayStart(num(b, "createTime"));
            JsonObject g = groups.get(day);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("time", day);
                g.addProperty("amount", dayTotal(kept, day));
                g.add("bills", new JsonArray());
                groups.put(day, g);
            }
            g.getAsJsonArray("bills").add(b);
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : groups.values()) {
            list.add(g);
        }
        JsonObject out = new JsonObject();
        out.addProperty("page", page);
        out.addProperty("size", PAGE_SIZE);
        out.addProperty("total", kept.size());
        out.add("list", list);
        return out;
    }

    /** Sales count in, returns count out. */
    private static long dayTotal(List<JsonObject> bills, long day) {
        long total = 0;
        for (JsonObject b : bills) {
            if (dayStart(num(b, "createTime")) == day) {
                long amount = num(b, "money") - num(b, "change");
                total += num(b, "orderType") == 20 ? -amount : amount;
            }
        }
        return total;
    }

    private static JsonObject saleBill(JsonObject o) {
        JsonObject b = new JsonObject();
        b.addProperty("orderNo", str(o, "orderNo"));
        b.addProperty("orderType", 10);
        b.addProperty("status", num(o, "status"));
        b.addProperty("name", str(o, "payWay"));
        b.addProperty("payType", payType(str(o, "payWay")));
        b.addProperty("money", num(o, "customerMoney"));
        b.addProperty("change", num(o, "change"));
        b.addProperty("createTime", num(o, "createTime"));
        b.addProperty("cashierId", str(o, "cashierId"));
        b.addProperty("buyerId", str(o, "buyerId"));
        b.addProperty("code", str(o, "tableCardCode"));
        b.addProperty("sourceOrderType", num(o, "type"));
        return b;
    }

    /** A return bill: status 30 once refunded, 11 while refunding; paid back the way chosen (else the sale's). */
    private static JsonObject returnBill(JsonObject r, Store st) {
        JsonObject sale = st.find("orders", "orderNo", str(r, "sourceOrderNo"));
        JsonObject b = new JsonObject();
        b.addProperty("orderNo", str(r, "returnNo"));
        b.addProperty("orderType", 20);
        b.addProperty("status", num(r, "status") == 1 ? 30 : 11);
        String payWay = r.has("bankAccountName") || sale == null ? str(r, "bankAccountName") : str(sale, "payWay");
        b.addProperty("name", payWay);
        b.addProperty("payType", payType(payWay));
        b.addProperty("money", num(r, "refundAmount"));
        b.addProperty("change", 0);
        b.addProperty("createTime", ms(num(r, "createTime")));
        b.addProperty("cashierId", sale == null ? "" : str(sale, "cashierId"));
        b.addProperty("buyerId", sale == null ? "" : str(sale, "buyerId"));
        b.addProperty("code", sale == null ? "" : str(sale, "tableCardCode"));
        b.addProperty("sourceOrderType", sale == null ? 0 : num(sale, "type"));
        return b;
    }

    private static boolean matches(JsonObject b, JsonObject filter, String search, Store st) {
        if (search != null && !search.isEmpty() && !str(b, "orderNo").contains(search)) {
            return false;
        }
        long t = num(b, "createTime");
        if (num(filter, "beginTime") > 0 && t < ms(num(filter, "beginTime"))) {
            return false;
        }
        if (num(filter, "endTime") > 0 && t > ms(num(filter, "endTime"))) {
            return false;
        }
        if (num(filter, "orderType") != 0 && num(filter, "orderType") != num(b, "orderType")) {
            return false;
        }
        if (num(filter, "sourceOrderType") != 0 && num(filter, "sourceOrderType") != num(b, "sourceOrderType")) {
            return false;
        }
        for (String[] pair : new String[][]{{"operatorId", "cashierId"}, {"buyerId", "buyerId"}, {"code", "code"}}) {
            String want = str(filter, pair[0]);
            if (!want.isEmpty() && !want.equals(str(b, pair[1]))) {
                return false;
            }
        }
        String account = str(filter, "bankAccountId");
        if (!account.isEmpty()) {
            JsonObject a = st.find("bankAccounts", "id", account);
            if (a == null || !str(a, "name").equals(str(b, "name"))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the bills of a time range (minutes, the end one included) to a mail address: counted and
     * recorded as sent (status 2).
     */
    private static JsonElement export(ApiRequest req, Store st) {
        String email = req.require("email");
        if (!email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")) {
            throw new ApiException(40002, "邮箱格式不正确");
        }
        long begin = req.longValue("beginTime", 0);
        long end = req.longValue("endTime", 0);
        if (begin <= 0 || end <= 0 || begin > end) {
            throw new ApiException(40002, "导出时间不正确");
        }
        int count = 0;
        for (JsonElement e : st.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            long t = num(o, "createTime");
            // the app gives times to the minute: the end holds its whole minute
            if (num(o, "status") == OrderHandlers.STATUS_PAID && t >= begin && t < end + 60000) {
                count++;
            }
        }
        JsonObject x = new JsonObject();
        x.addProperty("exportNo", "X" + st.nextId("billExports"));
        x.addProperty("email", email);
        x.addProperty("beginTime", begin);
        x.addProperty("endTime", end);
        x.addProperty("count", count);
        x.addProperty("status", 2);
        return st.add("billExports", x).deepCopy();
    }

    /** The staff of the shop chosen at sign-in or switch as cashier list items, with their roles. */
    private static JsonElement cashiers(ApiRequest req, Store st) {
        JsonArray out = new JsonArray();
        for (JsonObject s : st.staffOf(req)) {
            JsonObject c = new JsonObject();
            c.addProperty("staffId", num(s, "id"));
            c.addProperty("name", str(s, "nickname"));
            c.addProperty("yzAccount", str(s, "account"));
            c.addProperty("role", CashierHandlers.role(st, s));
            out.add(c);
        }
        return out;
    }

    /** The pay type code of a pay way name (the codes the bill screens draw icons for). */
    private static int payType(String payWay) {
        switch (payWay) {
            case "微信支付":
                return 102;
            case "支付宝":
                return 103;
            case "刷卡":
            case "银行卡":
                return 104;
            case "店铺收款码":
                return 105;
            case "储值卡":
                return 106;
            case "有赞E卡":
                return 107;
            case "现金":
                return 201;
            default:
                return 0;
        }
    }

}
