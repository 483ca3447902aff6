package com.youzan.cashier.core.http.entity;

/** A table card (a QR code placed on a table); todayAmount in fen. */
public class TableCard {
    public String code;
    public String alias;
    public String base64logoImage;
    public long staffId;
    /**
     * In fen: 1234 is 12.34 yuan.
     */
    public long todayAmount;
}
