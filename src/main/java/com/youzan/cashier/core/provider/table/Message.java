/*
 * Plain holder for one row of the MESSAGE table; MessageDao fills and reads it through
 * package-level field access rather than the setters. Besides the usual setters, it offers getters
 * under other names (getMsgId, getCreatedTime, getLink) and int getters that report 0 when a
 * column was NULL.
 */
package com.youzan.cashier.core.provider.table;

/** A message of the message centre; read is 0 while unread, 1 once read. */
public class Message {
    Long id;
    Long bid;
    Long adminId;
    String title;
    String content;
    Integer msgType;
    Integer read;
    String routerUrl;
    Long recvDate;
    String iconUrl;
    String params;

    public void setId(Long id) {
        this.id = id;
    }

    public void setBid(Long bid) {
        this.bid = bid;
    }

    public void setAdminId(Long adminId) {
        this.adminId = adminId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public void setRead(Integer read) {
        this.read = read;
    }

    public void setRouterUrl(String routerUrl) {
        this.routerUrl = routerUrl;
    }

    public void setRecvDate(Long recvDate) {
        this.recvDate = recvDate;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public Long getMsgId() {
        return id;
    }

    /**
     * Unboxes with a 0 default, so a row whose MSG_TYPE column is NULL reads as type 0 instead of
     * failing on unboxing.
     */
    public int getMsgType() {
        return msgType == null ? 0 : msgType;
    }

    /**
     * A NULL READ column gives 0, so a message whose read state was never set counts as unread.
     */
    public int getReadState() {
        return read == null ? 0 : read;
    }

    /**
     * Autoboxes into the same field that setRead fills, so either setter can be used before the
     * entity is saved.
     */
    public void setReadState(int readState) {
        this.read = readState;
    }

    public Long getCreatedTime() {
        return recvDate;
    }

    public String getLink() {
        return routerUrl;
    }
}
