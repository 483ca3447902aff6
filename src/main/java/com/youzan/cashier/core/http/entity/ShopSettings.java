package com.youzan.cashier.core.http.entity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * A shop setting as the setting service returns it: the setting body is kept as JSON and read as
 * the type asked for.
 */
public class ShopSettings<T> {
    public JsonElement setting;

    public T getSetting(Class<T> type) {
        // A missing setting and a JSON null both give null; a new Gson parses the body again on
        // every call, and nothing is cached.
        return setting == null || setting.isJsonNull() ? null : new Gson().fromJson(setting, type);
    }
}
