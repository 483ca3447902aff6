package com.youzan.cashier.core.http.entity;

import java.util.List;

/** Income statistics for the income screens: totals per summary range, per-day amounts per detail range. */
public class ResponseStatisticEntity {
    /**
     * One entry per requested summary range, matched by name.
     */
    public List<ResponseSummaries> summaries;
    public List<ResponseDetails> details;
}
