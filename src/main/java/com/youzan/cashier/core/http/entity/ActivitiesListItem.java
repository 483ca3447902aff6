package com.youzan.cashier.core.http.entity;

/** One row of the marketing activities list. */
public class ActivitiesListItem {
    /**
     * Missing fields parse as 0 and null.
     */
    public long id;
    public String title;
}
