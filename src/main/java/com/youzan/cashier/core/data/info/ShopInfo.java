/*
 * Plain bean that Gson writes to and reads from the preferences store, so the field names are the
 * JSON keys of the stored data. Renaming a field loses its value from data already saved.
 * isAdminRole is the only derived value.
 */
package com.youzan.cashier.core.data.info;

/** The signed-in shop and staff member, stored under "shop_info". */
public class ShopInfo {

    /** Staff roles: 1 shop admin (owner), 3 cashier. */
    public static final int ROLE_ADMIN = 1;

    /**
     * Identifiers are kept as text and are not parsed anywhere here.
     */
    private String bid;
    private String shopID;
    private String shopName;
    private String avatar;
    private String youzanAccount;
    private String staffID;
    private String staffName;
    /**
     * Only ROLE_ADMIN (1) makes isAdminRole true; any other code, such as 3, gives false.
     */
    private int role;
    /**
     * Stays false when the stored JSON has no such key.
     */
    private boolean superStore;
    private String province;
    private String city;
    private String area;
    private String areaCode;
    private String address;
    /**
     * Latitude and longitude are kept as strings and are not converted to numbers here.
     */
    private String lat;
    private String lng;
    /**
     * An int code whose meaning is not checked anywhere in this class.
     */
    private int notifySetting;

    public String getBid() { return bid; }
    public void setBid(String bid) { this.bid = bid; }
    public String getShopID() { return shopID; }
    public void setShopID(String shopID) { this.shopID = shopID; }
    public String getShopName() { return shopName; }
    public void setShopName(String shopName) { this.shopName = shopName; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getYouzanAccount() { return youzanAccount; }
    public void setYouzanAccount(String youzanAccount) { this.youzanAccount = youzanAccount; }
    public String getStaffID() { return staffID; }
    public void setStaffID(String staffID) { this.staffID = staffID; }
    public String getStaffName() { return staffName; }
    public void setStaffName(String staffName) { this.staffName = staffName; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    /**
     * Derived from role on every call; it is not stored in a field of its own.
     */
    public boolean isAdminRole() { return role == ROLE_ADMIN; }
    public boolean isSuperStore() { return superStore; }
    public void setSuperStore(boolean superStore) { this.superStore = superStore; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public String getAreaCode() { return areaCode; }
    public void setAreaCode(String areaCode) { this.areaCode = areaCode; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getLat() { return lat; }
    public void setLat(String lat) { this.lat = lat; }
    public String getLng() { return lng; }
    public void setLng(String lng) { this.lng = lng; }
    public int getNotifySetting() { return notifySetting; }
    public void setNotifySetting(int notifySetting) { this.notifySetting = notifySetting; }
}
