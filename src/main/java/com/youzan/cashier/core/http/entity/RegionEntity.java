package com.youzan.cashier.core.http.entity;

import java.util.List;

/** The region table (provinces); cached in preferences once loaded. */
public class RegionEntity {
    /**
     * The top level only, in the same code-and-name shape as RegionInfo.Area.
     */
    public List<RegionInfo.Area> provinceList;
}
