package com.youzan.cashier.core.http.entity;

import java.util.List;

/** The shop's current quota and traded volume (fen), and the quota of every certification status. */
public class GetCurAndAllShopVerifyEntity {
    public ShopVerifyLimitEntity currentQuota;
    public List<ShopVerifyLimitEntity> allQuota;
    /**
     * A long in fen; for example, 1234567 is 12345.67 yuan.
     */
    public long currentTransVolume;
}
