package com.youzan.cashier.core.http.entity;

import java.util.ArrayList;
import java.util.List;

/** One page of the shop's staff. */
public class CashierEntity {
    public int pageNum;
    public int pageSize;
    public int total;
    /**
     * Starts empty, so a reply without items gives an empty page rather than null.
     */
    public List<CashierListItem> items = new ArrayList<>();
}
