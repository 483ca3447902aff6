// Part of the backend stand-in (for the shop's cloud API, which can't be had): the shop's messages
// (com.youzan.cashier.message.common.service.MessageService). Collection read and changed: messages
// (sample: data/message.json; recvDate is milliseconds as text, read 0 or 1).
package com.youzan.cashier.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

public final class MessageHandlers {

    private MessageHandlers() {
    }

    public static void register(BackendServer s) {
        s.handle("sz.message.api.MessageApi/1.0.0/list", MessageHandlers::list);
        s.handle("sz.message.api.MessageApi/1.0.0/markRead", MessageHandlers::markRead);
    }

    /** A page ("page", "pageSize") of the messages, newest first. */
    private static JsonElement list(ApiRequest req, Store st) {
        List<JsonObject> all = st.all("messages");
        all.sort((a, b) -> Long.compare(Long.parseLong(b.get("recvDate").getAsString()),
                Long.parseLong(a.get("recvDate").getAsString())));
        return Store.page(all, req).get("list");
    }

    /** Marks the messages "ids" read; an unknown id is refused. */
    private static JsonElement markRead(ApiRequest req, Store st) {
        JsonElement ids = req.get("ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw new ApiException(40001, "缺少参数 ids");
        }
        JsonArray list = ids.getAsJsonArray();
        for (JsonElement id : list) {
            st.require("messages", "id", id.getAsString(), "消息不存在");
        }
        for (JsonElement id : list) {
            st.find("messages", "id", id.getAsString()).addProperty("read", 1);
        }
        return new JsonPrimitive(true);
    }
}
