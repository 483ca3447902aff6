package com.youzan.cashier.core.http.entity;

import com.youzan.cashier.support.core.IPrinter;

/**
 * A kind of device the shop can connect (printer model or scale), handed to the connect screens.
 * type: 10 cloud printer, 20 Sprt printer, 30 Iprt printer, 40 scale; pagerType picks the model.
 */
public class ThirdDeviceEntity extends JsonParcelable {
    /**
     * Android finds this field by its name to rebuild the object from a Parcel, so keep it public,
     * static and named CREATOR.
     */
    public static final Creator<ThirdDeviceEntity> CREATOR = creator(ThirdDeviceEntity.class);

    public String name;
    public long timestamp;
    public int iconRes;
    public int type;
    public IPrinter.PagerType pagerType;
    public boolean bluetooth;
}
