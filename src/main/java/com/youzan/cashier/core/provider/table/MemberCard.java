/*
 * Holds one member card row as plain public fields, read and written directly by MemberCardDao.
 * The String fields, including the four holding JSON text, may be null, while the int and long
 * fields always carry a value and default to 0.
 */
package com.youzan.cashier.core.provider.table;

/** A member card kept for offline use; nested objects are stored as JSON strings. */
public class MemberCard {
    /**
     * Null until the first insert sets it to the row id.
     */
    public Long id;
    public String bid;
    public String cardAlias;
    public String desc;
    public int isNeedActivate;
    public int isAvailable;
    public String name;
    public int grantType;
    public String termsShowText;
    public int termDays;
    public int level;
    public int memberCount;
    public int state;
    public int termType;
    public long termToCardId;
    public String termToCardName;
    public long termEndAt;
    public long termStartAt;
    public int isSyncWeixin;
    public String servicePhone;
    public String colorCode;
    public String coverUrl;
    public int isAllowShare;
    public int valid;
    public String activationConditionJson;
    public String rightsJson;
    public String grantConditionJson;
    public String detailJson;
    public String takeUrl;
    public long createdAt;
}
