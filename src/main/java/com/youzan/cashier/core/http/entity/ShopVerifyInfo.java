package com.youzan.cashier.core.http.entity;

/** One verification request of the shop, as sent and as the server keeps it; travels in Bundles. */
public class ShopVerifyInfo extends JsonParcelable {
    /**
     * Android looks this field up by name when unparcelling; it must stay public and static.
     */
    public static final Creator<ShopVerifyInfo> CREATOR = creator(ShopVerifyInfo.class);

    public long id;
    /** 2 company, 3 individual (1: an individual one of the older kind). */
    public int type;
    /** 0 passed, 2 under review, 3 refused. */
    public int status;
    public String failReason;
    public String companyName;
    public String licenseNo;
    public String idName;
    public String idNumber;
    public String province;
    public String city;
    public String area;
    /**
     * Text here, while MemberInfo.areaCode is a long.
     */
    public String areaCode;
    public String shopAddress;
    /**
     * Coordinates are kept as text, as sent.
     */
    public String lat;
    public String lng;
    // pictures (addresses)
    public String license;
    public String identityFront;
    public String identityBack;
    public String identityHold;
    public String signboard;
    public String cashierImage;
    public String shopImages;
}
