// Stand-in for the shop's cloud API (the maker's backend, which can't be had): a small HTTP
// server on 127.0.0.1 (JDK com.sun.net.httpserver, Gson) started by the start runner and tests,
// never by app code. It answers paths "/sz.<area>.<Api>/1.0.0/<method>" by the handler
// registered for them (each area's <Area>Handlers.register(server)), computing the answer from
// an in-memory Store that starts from a JSON data file. Every answer is HTTP 200 with the
// envelope that zannet's NetResponse reads: {"code":0,"message":"","data":...}; errors carry a
// non-zero code (unknown path 40400, handler's ApiException, 50000 for a handler fault).
package com.youzan.cashier.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    private final HttpServer server;
    private final Store store;
    private final Map<String, ApiHandler> handlers = new ConcurrentHashMap<>();

    private BackendServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    /** Starts on a free port with the store read from dataJson (a JSON object; empty if null). */
    public static BackendServer start(Reader dataJson) throws IOException {
        JsonObject root = dataJson == null ? new JsonObject() : JsonParser.parseReader(dataJson).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final BackendServer backend = new BackendServer(http, new Store(root));
        http.createContext("/", backend::serve);
        http.start();
        return backend;
    }

    /**
     * Starts with the store merged from every *.json file in dataDir (each a JSON object of named
     * collections) and every area's handlers registered.
     */
    public static BackendServer start(java.io.File dataDir) throws IOException {
        JsonObject root = new JsonObject();
        java.io.File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        java.util.Arrays.sort(files);
        for (java.io.File f : files) {
            try (Reader r = new java.io.InputStreamReader(new java.io.FileInputStream(f), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                    root.add(e.getKey(), e.getValue());
                }
            }
        }
        BackendServer backend = start(new java.io.StringReader(root.toString()));
        CoreHandlers.register(backend);
        MineHandlers.register(backend);
        SettingHandlers.register(backend);
        OrderHandlers.register(backend);
        HomeHandlers.register(backend);
        MemberHandlers.register(backend);
        BillHandlers.register(backend);
        RefundHandlers.register(backend);
        CouponHandlers.register(backend);
        MarketingHandlers.register(backend);
        CashierHandlers.register(backend);
        DeviceHandlers.register(backend);
        ShopHandlers.register(backend);
        TableCardHandlers.register(backend);
        GoodsHandlers.register(backend);
        MessageHandlers.register(backend);
        return backend;
    }

    /** Registers the handler of a path "sz.<area>.<Api>/1.0.0/<method>" (no leading slash). */
    public BackendServer handle(String path, ApiHandler handler) {
        handlers.put(path, handler);
        return this;
    }

    /** The base URL for the app's "api_base_url" setting, ending with "/". */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        JsonObject envelope = new JsonObject();
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            JsonObject params = new JsonObject();
            readForm(ex.getRequestURI().getRawQuery(), params);
            JsonElement jsonBody = readBody(ex, params);
            ApiHandler handler = handlers.get(path);
            if (handler == null) {
                throw new ApiException(40400, "unknown api: " + path);
            }
            JsonElement data;
            synchronized (store) {
                data = handler.handle(new ApiRequest(path, params, jsonBody), store);
            }
            envelope.addProperty("code", 0);
            envelope.addProperty("message", "");
            envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        } catch (ApiException e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("message", e.getMessage());
            if (e.data != null) {
                envelope.add("data", e.data);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope.addProperty("code", 50000);
            envelope.addProperty("message", "服务器内部错误: " + e);
        }
        byte[] out = Store.GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Reads a form body into params; returns a JSON body (its object members also go to params). */
    private static JsonElement readBody(HttpExchange ex, JsonObject params) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        String body = buf.toString("UTF-8").trim();
        if (body.isEmpty()) {
            return null;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            readForm(body, params);
            return null;
        }
        JsonElement json;
        try {
            json = JsonParser.parseString(body);
        } catch (RuntimeException e) {
            throw new ApiException(40003, "请求体不是 JSON");
        }
        if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : json.getAsJsonObject().entrySet()) {
                if (!params.has(m.getKey())) {
                    params.add(m.getKey(), m.getValue());
                }
            }
        }
        return json;
    }

    private static void readForm(String raw, JsonObject params) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.addProperty(name, value);
        }
    }
}
