// Part of the backend stand-in (for the shop's cloud API, which can't be had): the in-memory
// data, one JSON object of named collections (arrays of objects) and single objects. It starts
// from the data file given at start and every request may change it.
package com.youzan.cashier.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class Store {

    public static final Gson GSON = new Gson();

    private final JsonObject root;
    private final Map<String, Long> lastIds = new HashMap<>();

    Store(JsonObject root) {
        this.root = root;
    }

    /** The named member, or null. */
    public JsonElement get(String name) {
        return root.get(name);
    }

    public void put(String name, JsonElement value) {
        root.add(name, value);
    }

    /** The named collection; an empty one is made when it is absent. */
    public JsonArray list(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            root.add(name, e);
        }
        return e.getAsJsonArray();
    }

    /** The named single object; an empty one is made when it is absent. */
    public JsonObject object(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            root.add(name, e);
        }
        return e.getAsJsonObject();
    }

    /** An id above every numeric "id" the collection has held. */
    public long nextId(String collection) {
        long max = lastIds.containsKey(collection) ? lastIds.get(collection) : 0;
        for (JsonElement e : list(collection)) {
            JsonElement id = e.isJsonObject() ? e.getAsJsonObject().get("id") : null;
            if (id != null && id.isJsonPrimitive() && id.getAsJsonPrimitive().isNumber()) {
                max = Math.max(max, id.getAsLong());
            }
        }
        lastIds.put(collection, max + 1);
        return max + 1;
    }

    /** Adds item to the collection, giving it the next id when it has no "id"; returns it. */
    public JsonObject add(String collection, JsonObject item) {
        if (!item.has("id")) {
            item.addProperty("id", nextId(collection));
        }
        list(collection).add(item);
        return item;
    }

    /** The objects of the named collection. */
    public List<JsonObject> all(String collection) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(collection)) {
            if (e.isJsonObject()) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** The items whose field equals value (compared as text). */
    public List<JsonObject> where(String collection, String field, Object value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(collection)) {
            if (e.isJsonObject() && matches(e.getAsJsonObject(), field, value)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** The first item whose field equals value, or null. */
    public JsonObject find(String collection, String field, Object value) {
        List<JsonObject> found = where(collection, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Like find, but a missing item answers error 40400 with the message given. */
    public JsonObject require(String collection, String field, Object value, String message) {
        JsonObject item = find(collection, field, value);
        if (item == null) {
            throw new ApiException(40400, message);
        }
        return item;
    }

    /** Items of the request's shop (bid); items without a bid belong to every shop. */
    public static List<JsonObject> ofShop(List<JsonObject> items, ApiRequest req) {
        String bid = req.string("bid");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            if (bid == null || bid.isEmpty() || str(o, "bid").isEmpty() || bid.equals(str(o, "bid"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** A staff's id: the id the sign-in stand-in gives the account's session. */
    public static long staffId(String account) {
        return account.hashCode() & 0x7fffffff;
    }

    /** The request's shop (bid) in "mineShops"; one the data lacks is refused. */
    public JsonObject shop(ApiRequest req) {
        return require("mineShops", "bid", req.require("bid"), "店铺不存在");
    }

    /** The shop chosen at sign-in or switch and its staff ("bid", "staffId"), as selectShop keeps it. */
    public JsonObject session() {
        return object("session");
    }

    /** The shop the request names by bid, else the one chosen at sign-in or switch, in "mineShops". */
    public JsonObject currentShop(ApiRequest req) {
        String bid = req.string("bid");
        return require("mineShops", "bid", bid == null || bid.isEmpty() ? str(session(), "bid") : bid, "店铺不存在");
    }

    /**
     * The staff of the request's current shop: those with its bid, after the account that opened it
     * ("cashierShops") when that account's staff record is of another of its shops.
     */
    public List<JsonObject> staffOf(ApiRequest req) {
        String bid = str(currentShop(req), "bid");
        List<JsonObject> staffs = new ArrayList<>();
        JsonObject opened = find("cashierShops", "bid", bid);
        JsonObject owner = opened == null ? null : find("mineStaffs", "account", str(opened, "account"));
        if (owner != null && !bid.equals(str(owner, "bid"))) {
            staffs.add(owner);
        }
        staffs.addAll(where("mineStaffs", "bid", bid));
        return staffs;
    }

    /** The staff signed in to the chosen shop. */
    public JsonObject currentStaff() {
        return require("mineStaffs", "id", str(session(), "staffId"), "账号不存在");
    }

    /** The goods, or its SKU when the SKU keeps its own stock, of a SKU id. */
    public JsonObject stockOf(String skuId) {
        for (JsonObject g : all("goods")) {
            if (g.has("skus") && g.get("skus").isJsonArray()) {
                for (JsonElement sku : g.getAsJsonArray("skus")) {
                    if (skuId.equals(str(sku.getAsJsonObject(), "id"))) {
                        return sku.getAsJsonObject().has("stockNum") ? sku.getAsJsonObject() : g;
                    }
                }
            } else if (skuId.equals(str(g, "id"))) {
                return g;
            }
        }
        return null;
    }

    /** The shop's verifications (an empty list is kept when it has none). */
    public static JsonArray verifies(JsonObject shop) {
        JsonElement v = shop.get("verifies");
        if (v == null || !v.isJsonArray()) {
            v = new JsonArray();
            shop.add("verifies", v);
        }
        return v.getAsJsonArray();
    }

    /** A page {page, size, total, list} of items by pageNum (or page) and pageSize (or size). */
    public static JsonObject page(List<JsonObject> items, ApiRequest req) {
        int pageNum = Math.max(1, req.intValue("pageNum", req.intValue("page", 1)));
        int size = Math.max(1, req.intValue("pageSize", req.intValue("size", 20)));
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * size; i < items.size() && i < pageNum * size; i++) {
            list.add(items.get(i).deepCopy());
        }
        JsonObject out = new JsonObject();
        out.addProperty("page", pageNum);
        out.addProperty("size", size);
        out.addProperty("total", items.size());
        out.add("list", list);
        return out;
    }

    /** The sum of a number field over the items. */
    public static long sum(List<JsonObject> items, String field) {
        long total = 0;
        for (JsonObject o : items) {
            total += num(o, field);
        }
        return total;
    }

    /** A PNG of the QR code of content, as Base64 text. */
    public static String qrPng(String content, int margin) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300, hints);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (WriterException | IOException e) {
            throw new ApiException(40002, "无法生成二维码");
        }
    }

    /** Removes the items whose field equals value; returns how many. */
    public int remove(String collection, String field, Object value) {
        int n = 0;
        for (Iterator<JsonElement> it = list(collection).iterator(); it.hasNext(); ) {
            JsonElement e = it.next();
            if (e.isJsonObject() && matches(e.getAsJsonObject(), field, value)) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    /** A field as text: "" when absent or null; an object or array as its JSON. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A field as a whole number (text holding a number counts); 0 when absent or no number. */
    public static long num(JsonObject o, String field) {
        String s = str(o, field);
        try {
            return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A time that data give in seconds, in milliseconds; one already in milliseconds stays. */
    public static long ms(long t) {
        return t > 0 && t < 100000000000L ? t * 1000 : t;
    }

    /** The start (local midnight) of the day that t falls in. */
    public static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Any object as JSON (with the shared Gson). */
    public static JsonElement toJson(Object o) {
        return GSON.toJsonTree(o);
    }

    private static boolean matches(JsonObject o, String field, Object value) {
        JsonElement f = o.get(field);
        if (f == null || f.isJsonNull()) {
            return value == null;
        }
        if (value == null) {
            return false;
        }
        String text = f.isJsonPrimitive() ? f.getAsString() : f.toString();
        if (value instanceof Number && f.isJsonPrimitive() && f.getAsJsonPrimitive().isNumber()) {
            return f.getAsDouble() == ((Number) value).doubleValue();
        }
        return text.equals(String.valueOf(value));
    }
}
