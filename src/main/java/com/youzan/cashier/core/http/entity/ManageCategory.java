package com.youzan.cashier.core.http.entity;

import java.util.List;

/** A goods category on the management screens, with the paging of its goods list. */
public class ManageCategory {
    public Long id;
    public String name;
    /**
     * These parse as 0 when absent.
     */
    public int page;
    public int pageSize;
    public int listTotalSize;
    /** The goods of the page (ItemApi listByCategory). */
    public List<ManageProductSku> goodsList;
}
