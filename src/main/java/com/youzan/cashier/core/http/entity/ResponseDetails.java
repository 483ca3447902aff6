package com.youzan.cashier.core.http.entity;

import java.util.List;

/** The per-day amounts of one named detail range. */
public class ResponseDetails {
    /**
     * The name of the detail range that asked for these amounts.
     */
    public String name;
    public List<ResponseDetailsChild> details;
}
