package com.youzan.cashier.core.logic;

import com.google.gson.Gson;
import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The province → city → county table for AreaSpinners, read once from the bundled R.raw.regions
 * and kept in memory. Keys follow AreaSpinners.addRegion: province and city by code, county by
 * name; the leaf value is the county code as a number.
 */
public class AreaCacheManager {

    /**
     * Filled once per process by provinces() under the class lock and never cleared.
     */
    private static List<Place> provinces;

    /** A fresh map on every call, so a caller may add regions to it without touching the cache. */
    public Observable<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>> getAreaMap() {
        // fromCallable puts off the resource read and the parse until subscription, so they run on
        // the scheduler the caller subscribes on.
        return Observable.fromCallable(new Callable<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>>() {
            @Override
            public LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> call() throws Exception {
                LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> map = new LinkedHashMap<>();
                for (Place p : provinces()) {
                    LinkedHashMap<String, LinkedHashMap<String, Long>> cities = new LinkedHashMap<>();
                    for (Place c : p.cityList) {
                        LinkedHashMap<String, Long> counties = new LinkedHashMap<>();
                        for (Place a : c.countyList) {
                            // A code that is not a number makes parseLong throw, and the
                            // subscriber gets it as onError. When two counties share a name, the
                            // later code wins.
                            counties.put(a.name, Long.parseLong(a.code));
                        }
                        // LinkedHashMap keeps the file's order of provinces, cities and counties
                        // for the spinners.
                        cities.put(c.code, counties);
                    }
                    map.put(p.code, cities);
                }
                return map;
            }
        });
    }

    /**
     * synchronized so that two first callers read and parse the resource only once. If the read
     * throws, provinces stays null and the next call tries again.
     */
    private static synchronized List<Place> provinces() throws Exception {
        if (provinces == null) {
            try (InputStream in = AppHolder.getInstance().getContext().getResources().openRawResource(R.raw.regions)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Reads 4096 bytes at a time until end of stream. The whole file is in memory
                // before parsing.
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                provinces = new Gson().fromJson(out.toString("UTF-8"), Table.class).provinceList;
            }
        }
        return provinces;
    }

    private static class Table {
        List<Place> provinceList;
    }

    private static class Place {
        String code;
        String name;
        List<Place> cityList;
        List<Place> countyList;
    }
}
