package com.youzan.cashier.core.http.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A notice sent (or waiting to be sent) to members: what it offers (level 10 a member card, 20 a
 * coupon), its state (10 waiting, 20 sending, 30 finished, 40 stopped) and, per channel
 * (sendWay 20 WeChat, 30 SMS), how many were sent and taken.
 */
public class MarketingNoticeRecord {
    public long id;
    public String name;
    public long sendTime;
    public int status;
    public int level;
    /**
     * Starts empty, so a record without results has an empty list rather than null.
     */
    public List<SendResultEntity> sendResults = new ArrayList<>();

    public static class SendResultEntity {
        /**
         * Counts are kept per channel, so totals need summing across entries.
         */
        public int sendWay;
        public int sendNum;
        public int takeNum;
    }
}
