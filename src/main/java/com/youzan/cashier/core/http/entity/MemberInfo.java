package com.youzan.cashier.core.http.entity;

/** A member's profile; gender "1" male, "2" female, "0" unknown. */
public class MemberInfo {
    public String gender;
    public String birthday;
    public String avatar;
    public String remark;
    public long areaCode;
}
