// Part of the backend stand-in (for the shop's cloud API, which can't be had): the path of the
// device module, the shop's receipt setting. Collection read: receiptSetting (sample:
// data/device.json).
package com.youzan.cashier.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class DeviceHandlers {

    private DeviceHandlers() {
    }

    public static void register(BackendServer s) {
        s.handle("sz.trade.api.SettingApi/1.0.0/getReceiptSetting", DeviceHandlers::receiptSetting);
    }

    /** The stored receipt setting as a shop setting ({"setting": {...}}); none stored: setting null. */
    private static JsonElement receiptSetting(ApiRequest req, Store st) {
        JsonElement stored = st.get("receiptSetting");
        JsonObject out = new JsonObject();
        out.add("setting", stored == null ? null : stored.deepCopy());
        return out;
    }
}
