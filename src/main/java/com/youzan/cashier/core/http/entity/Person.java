package com.youzan.cashier.core.http.entity;

/** The signed-in staff with the shop: avatar, name and region of the shop, the staff's account. */
public class Person {
    public Shop shop;
    public Staff staff;

    public static class Shop {
        /**
         * The shop avatar.
         */
        public String url;
        public String name;
        /** Null while the shop has no address. */
        public Region region;
        /** The street address within the region. */
        public String address;
    }

    public static class Region {
        /**
         * Each level carries a code and a display name.
         */
        public Named province;
        public Named city;
        public Named area;
    }

    /**
     * One shape shared by the three region levels.
     */
    public static class Named {
        public String code;
        public String name;
    }

    public static class Staff {
        public String account;
        public String nickname;
    }
}
