package com.youzan.cashier.base.utils;

import com.google.gson.Gson;

/** JSON text of an object (request bodies), written by Gson. */
public class JsonUtil {

    /**
     * Gson is thread-safe, so one shared instance serves every call.
     */
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
