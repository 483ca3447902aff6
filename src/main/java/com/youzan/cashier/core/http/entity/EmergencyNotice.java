package com.youzan.cashier.core.http.entity;

/** An urgent notice from the shop's backend shown on the cashier home: its title and the page it opens. */
public class EmergencyNotice {
    /**
     * EmergencyConfig adds no fields, so both parse the same JSON.
     */
    public String title;
    public String url;
}
