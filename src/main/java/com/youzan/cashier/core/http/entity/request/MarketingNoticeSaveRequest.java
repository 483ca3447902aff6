package com.youzan.cashier.core.http.entity.request;

/**
 * A notice to send: noticeType 10 a member card, 20 a coupon; sendChannel 10 all, 20 WeChat,
 * 30 SMS; targetType the member group (MarketingTargetMemberEntity.type); sendTime in ms.
 */
public class MarketingNoticeSaveRequest {
    public int noticeType;
    public long sendTime;
    public int sendChannel;
    public int targetType;
    public String alias;
    public String itemId;
    public String itemName;
    public String takeUrl;
    public long value;
}
