package com.youzan.cashier.core.http.entity;

/** The province, city and county of one region id. */
public class RegionInfo {
    public Area province;
    public Area city;
    public Area county;

    /**
     * The same code-and-name pair is used at every level.
     */
    public static class Area {
        public String code;
        public String name;
    }
}
