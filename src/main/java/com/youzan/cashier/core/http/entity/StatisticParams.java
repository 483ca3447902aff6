package com.youzan.cashier.core.http.entity;

/** One named time range (ms) of a statistics request. */
public class StatisticParams {
    public String name;
    /**
     * Both bounds are in ms; for example, one day spans 86400000.
     */
    public long beginTime;
    public long endTime;
}
