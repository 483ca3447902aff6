package com.youzan.cashier.core.http.entity;

import java.util.List;

/** A statistics request: totals per summary range and per-day amounts per detail range. */
public class RequestStatisticEntity {
    public int bid;
    public String shopId;
    /**
     * A long here, while Order carries bankAccountId as text.
     */
    public long bankAccountId;
    /**
     * Each range's name comes back on the matching ResponseSummaries entry.
     */
    public List<StatisticParams> summaryParams;
    public List<StatisticParams> detailParams;
}
