// Part of the backend stand-in (for the shop's cloud API, which can't be had): one request.
// Parameters come from the query string, a form body, or a JSON body; the app mostly sends its
// payload as one JSON text in the "json" parameter, sometimes as a one-element array.
package com.youzan.cashier.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ApiRequest {

    private final String path;
    private final JsonObject params;
    private final JsonElement payload;

    ApiRequest(String path, JsonObject params, JsonElement jsonBody) {
        this.path = path;
        this.params = params;
        JsonElement p = null;
        JsonElement raw = params.get("json");
        if (raw != null && raw.isJsonPrimitive()) {
            try {
                p = JsonParser.parseString(raw.getAsString());
            } catch (RuntimeException e) {
                p = raw;
            }
        } else if (raw != null && !raw.isJsonNull()) {
            p = raw;
        }
        this.payload = p != null ? p : jsonBody != null ? jsonBody : params;
    }

    /** "sz.<area>.<Api>/1.0.0/<method>" */
    public String path() {
        return path;
    }

    /** Query and form parameters as strings (members of a JSON object body are here too). */
    public JsonObject params() {
        return params;
    }

    /** The payload: the parsed "json" parameter, else the JSON body, else params(). */
    public JsonElement json() {
        return payload;
    }

    /** The payload as an object: an object itself, the first object of an array, else params(). */
    public JsonObject body() {
        if (payload.isJsonObject()) {
            return payload.getAsJsonObject();
        }
        if (payload.isJsonArray()) {
            JsonArray a = payload.getAsJsonArray();
            if (a.size() > 0 && a.get(0).isJsonObject()) {
                return a.get(0).getAsJsonObject();
            }
        }
        return params;
    }

    /** A value of body(), else of params(); null when absent. */
    public JsonElement get(String name) {
        JsonElement e = body().get(name);
        if ((e == null || e.isJsonNull()) && body() != params) {
            e = params.get(name);
        }
        return e == null || e.isJsonNull() ? null : e;
    }

    public String string(String name) {
        JsonElement e = get(name);
        return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A required string: a missing or empty one answers error 40001. */
    public String require(String name) {
        String s = string(name);
        if (s == null || s.isEmpty()) {
            throw new ApiException(40001, "缺少参数 " + name);
        }
        return s;
    }

    public long longValue(String name, long def) {
        String s = string(name);
        try {
            return s == null || s.isEmpty() ? def : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new ApiException(40002, "参数 " + name + " 不是数字");
        }
    }

    public int intValue(String name, int def) {
        return (int) longValue(name, def);
    }

    public boolean bool(String name, boolean def) {
        String s = string(name);
        return s == null || s.isEmpty() ? def : "true".equals(s) || "1".equals(s);
    }
}
