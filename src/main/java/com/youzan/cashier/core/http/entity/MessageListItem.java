package com.youzan.cashier.core.http.entity;

import com.google.gson.JsonElement;

/** A message from the message list endpoint; recvDate is milliseconds as text. */
public class MessageListItem {
    public long id;
    public long bid;
    public long adminId;
    public String title;
    public String content;
    public int msgTypeEnum;
    public int read;
    public String routerUrl;
    public String recvDate;
    public String iconUrl;
    /**
     * Kept as a raw JSON tree so each message type can read its own parameter shape.
     */
    public JsonElement params;
}
