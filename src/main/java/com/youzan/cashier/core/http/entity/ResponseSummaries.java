package com.youzan.cashier.core.http.entity;

/** The total (fen) of one named summary range. */
public class ResponseSummaries {
    /**
     * The range name as it was sent in StatisticParams.
     */
    public String name;
    public long amount;
}
