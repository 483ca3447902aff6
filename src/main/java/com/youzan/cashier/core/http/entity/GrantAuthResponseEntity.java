package com.youzan.cashier.core.http.entity;

/** One resource granted, and by whom. */
public class GrantAuthResponseEntity {
    /**
     * There is one entry per resource granted.
     */
    public String resource;
    public String account;
    public String name;
}
