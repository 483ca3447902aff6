/*
 * Holds a shop address (province, city, district, area code, street detail and position) as
 * private text fields behind plain getters and setters. ShopVerifyRequestBody carries it as the
 * verification form's address, and extending JsonParcelable with the CREATOR below lets it be
 * passed as a Parcelable.
 */
package com.youzan.cashier.core.http.entity;

/** A shop address: region names, area code, street detail and position. */
public class StoreAddress extends JsonParcelable {
    /**
     * Android finds this field by name when it rebuilds the object from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<StoreAddress> CREATOR = creator(StoreAddress.class);

    private String province;
    private String city;
    private String distirct;
    private String areaCode;
    private String addressDetail;
    /**
     * The position is kept as text, not as numbers, the same as lat and lng in ShopVerifyInfo and
     * CashierShopParams.
     */
    private String lat;
    private String lng;

    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistirct() { return distirct; }
    public void setDistirct(String distirct) { this.distirct = distirct; }
    public String getAreaCode() { return areaCode; }
    public void setAreaCode(String areaCode) { this.areaCode = areaCode; }
    public String getAddressDetail() { return addressDetail; }
    public void setAddressDetail(String addressDetail) { this.addressDetail = addressDetail; }
    public String getLat() { return lat; }
    public void setLat(String lat) { this.lat = lat; }
    public String getLng() { return lng; }
    public void setLng(String lng) { this.lng = lng; }
}
