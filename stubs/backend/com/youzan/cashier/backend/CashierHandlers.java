// Part of the backend stand-in (for the shop's cloud API, which can't be had): the paths of the
// staff screens (the cashier module's services). The staff are the "mineStaffs" collection that
// the mine screens and the bill filter read (id, account, bid, nickname; role 1 the owner, else
// the first staff is the owner); each one's takings today and this month are summed on each
// request from the paid orders (status 40) that carry its id as cashierId. The list, the invite
// code and an invitation are of the shop chosen at sign-in or switch (Store.currentShop); an
// invitation by phone adds the staff at once (its id the one the sign-in stand-in gives the
// account, as MineHandlers does); the owner can't be deleted. No sample data of its own.
package com.youzan.cashier.backend;

import static com.youzan.cashier.backend.Store.num;
import static com.youzan.cashier.backend.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Calendar;
import java.util.List;

public final class CashierHandlers {

    private CashierHandlers() {
    }

    public static void register(BackendServer s) {
        s.handle("sz.shop.api.StaffApi/1.0.0/list", CashierHandlers::list);
        s.handle("sz.shop.api.StaffApi/1.0.0/getInviteQrCode", CashierHandlers::inviteQrCode);
        s.handle("sz.shop.api.StaffApi/1.0.0/inviteByPhone", CashierHandlers::invite);
        s.handle("sz.shop.api.StaffApi/1.0.0/updateName", CashierHandlers::rename);
        s.handle("sz.shop.api.StaffApi/1.0.0/delete", CashierHandlers::delete);
    }

    private static JsonElement list(ApiRequest req, Store st) {
        int pageNum = Math.max(1, req.intValue("pageNum", 1));
        int pageSize = Math.max(1, req.intValue("pageSize", 50));
        // The staff of the shop chosen at sign-in or switch.
        List<JsonObject> staffs = st.staffOf(req);
        long today = startOf(Calendar.DAY_OF_MONTH);
        long month = startOf(Calendar.MONTH);
        JsonArray items = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(staffs.size(), pageNum * pageSize); i++) {
            JsonObject s = staffs.get(i);
            JsonObject c = new JsonObject();
            long id = num(s, "id");
            c.addProperty("staffId", id);
            c.addProperty("name", str(s, "nickname"));
            c.addProperty("yzAccount", str(s, "account"));
            c.addProperty("role", role(st, s));
            long day = 0;
            long all = 0;
            for (JsonObject o : st.where("orders", "cashierId", id)) {
                long time = num(o, "createTime");
                if (num(o, "status") == OrderHandlers.STATUS_PAID && time >= month) {
                    all += num(o, "roundedTo");
                    day += time >= today ? num(o, "roundedTo") : 0;
                }
            }
            c.addProperty("incomeByDay", day);
            c.addProperty("incomeByMonth", all);
            items.add(c);
        }
        JsonObject out = new JsonObject();
        out.addProperty("pageNum", pageNum);
        out.addProperty("pageSize", pageSize);
        out.addProperty("total", staffs.size());
        out.add("items", items);
        return out;
    }

    /** The QR code a new cashier scans to join the shop, as a base64 PNG. */
    private static JsonElement inviteQrCode(ApiRequest req, Store st) {
        String url = "https://shop.example/join/" + str(st.currentShop(req), "bid");
        JsonObject out = new JsonObject();
        out.addProperty("url", url);
        out.addProperty("qrUrl", Store.qrPng(url, 1));
        return out;
    }

    private static JsonElement invite(ApiRequest req, Store st) {
        String phone = req.require("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiException(40002, "手机号格式不正确");
        }
        if (st.find("mineStaffs", "account", phone) != null) {
            throw new ApiException(40901, "该手机号已是本店店员");
        }
        JsonObject s = new JsonObject();
        s.addProperty("id", Store.staffId(phone));
        s.addProperty("account", phone);
        s.addProperty("bid", str(st.currentShop(req), "bid"));
        s.addProperty("nickname", phone);
        s.addProperty("role", 2);
        st.add("mineStaffs", s);
        return new JsonPrimitive(true);
    }

    /** Body [{"id", "name"}]. */
    private static JsonElement rename(ApiRequest req, Store st) {
        JsonObject s = st.require("mineStaffs", "id", req.require("id"), "店员不存在");
        s.addProperty("nickname", req.require("name"));
        return new JsonPrimitive(true);
    }

    /** Body [staffId, 3]. */
    private static JsonElement delete(ApiRequest req, Store st) {
        JsonElement j = req.json();
        String id = j.isJsonArray() && j.getAsJsonArray().size() > 0 ? j.getAsJsonArray().get(0).getAsString() : req.require("id");
        JsonObject s = st.require("mineStaffs", "id", id, "店员不存在");
        if (role(st, s) == 1) {
            throw new ApiException(40003, "不能删除店长");
        }
        st.remove("mineStaffs", "id", id);
        return new JsonPrimitive(true);
    }

    static int role(Store st, JsonObject s) {
        if (s.has("role")) {
            return (int) num(s, "role");
        }
        JsonArray staffs = st.list("mineStaffs");
        return staffs.size() > 0 && staffs.get(0).getAsJsonObject() == s ? 1 : 2;
    }

    /** The start of today (DAY_OF_MONTH) or of this month (MONTH), in ms. */
    static long startOf(int field) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (field == Calendar.MONTH) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis();
    }
}
