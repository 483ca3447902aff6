package com.youzan.cashier.core.http.entity;

/** A goods category on the management screens, with the paging of its goods list. */
public class ManageCategory {
    public Long id;
    public String name;
    public int page;
    public int pageSize;
    public int listTotalSize;
}
