package com.youzan.cashier.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.youzan.cashier.base.AppHolder;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The app's settings store: every value is kept as Gson JSON text under its key in the app's
 * SharedPreferences, so any object (shop info, settings, lists) can be put and read back by class.
 * Putting null removes the key; a missing or unreadable value gives the default.
 */
public class BaseSharedPreferences {

    private static final String NAME = "cashier_preferences";
    /**
     * Created on first use. Both getInstance methods are synchronized, so only one is ever made.
     */
    private static BaseSharedPreferences instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private BaseSharedPreferences(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized BaseSharedPreferences getInstance() {
        if (instance == null) {
            // AppHolder must have its context before the first call.
            instance = new BaseSharedPreferences(AppHolder.getInstance().getContext());
        }
        return instance;
    }

    /** The store is app-wide; the context only matters before AppHolder is set. */
    public static synchronized BaseSharedPreferences getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context so the store never holds an activity. Contexts passed
            // after the first call are ignored.
            instance = new BaseSharedPreferences(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void put(String key, Object value) {
        if (value == null) {
            // apply() writes in the background, but the new value is readable at once.
            preferences.edit().remove(key).apply();
        } else {
            // Even a String is stored as JSON, e.g. abc becomes "abc" with its quotes.
            preferences.edit().putString(key, gson.toJson(value)).apply();
        }
    }

    public void putObject(String key, Object value) {
        put(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public <T> T get(String key, Class<T> type) {
        return read(key, type, null);
    }

    public <T> T get(String key, Class<T> type, T defaultValue) {
        return read(key, type, defaultValue);
    }

    /** The type is the default's own class. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        // defaultValue must not be null. A generic default such as a list loses its element type;
        // use getList for lists.
        return read(key, (Class<T>) defaultValue.getClass(), defaultValue);
    }

    public <T> T getObject(String key, Class<T> type) {
        return read(key, type, null);
    }

    public <T> T getObject(String key, Class<T> type, T defaultValue) {
        return read(key, type, defaultValue);
    }

    public <T> T getObject(String key, T defaultValue) {
        return get(key, defaultValue);
    }

    public <T> T getObjectOfType(String key, Class<T> type, T defaultValue) {
        return read(key, type, defaultValue);
    }

    public <T> T getObjectOrDefault(String key, Class<T> type, T defaultValue) {
        return read(key, type, defaultValue);
    }

    public <T> T getTyped(String key, Class<T> type, T defaultValue) {
        return read(key, type, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return read(key, Boolean.class, defaultValue);
    }

    /** A stored list of itemType; null when none is stored. */
    public <T> List<T> getList(String key, Class<T> itemType) {
        // The parameterized type keeps the element type, so items come back as itemType.
        return read(key, TypeToken.getParameterized(List.class, itemType).getType(), null);
    }

    /** Removes every stored value. */
    public void clear() {
        preferences.edit().clear().apply();
    }

    private <T> T read(String key, Type type, T defaultValue) {
        // Every value is written as a String, so getString holds for keys written through this
        // class.
        String json = preferences.getString(key, null);
        if (json == null) {
            return defaultValue;
        }
        // A String put here starts with a quote. Any other stored text read as a String comes back
        // as raw JSON, e.g. 42 gives "42".
        if (type == String.class && !json.startsWith("\"")) {
            // An object read as a String comes back as its JSON, as OrderFragment reads a held order.
            @SuppressWarnings("unchecked") T raw = (T) json;
            return raw;
        }
        try {
            T value = gson.fromJson(json, type);
            // Stored JSON null gives the default.
            return value == null ? defaultValue : value;
        } catch (JsonParseException e) {
            return defaultValue;
        }
    }
}
