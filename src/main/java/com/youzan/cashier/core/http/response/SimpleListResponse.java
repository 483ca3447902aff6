package com.youzan.cashier.core.http.response;

import java.util.List;

/** One page of a paged list: page number (from 1), page size, total count and the items. */
public class SimpleListResponse<T> {
    public int page;
    public int size;
    public int total;
    /**
     * Null when the answer has no list field; check before iterating.
     */
    public List<T> list;
}
