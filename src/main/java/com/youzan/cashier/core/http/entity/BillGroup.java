package com.youzan.cashier.core.http.entity;

import java.util.List;

/** The bills of one day: the day's start (ms), the day's total in fen, and its bills. */
public class BillGroup {
    /**
     * Each bill's mGroupTime and mGroupAmount are taken from this time and amount.
     */
    public long time;
    public long amount;
    public List<Bill> bills;
}
