package com.youzan.cashier.core.http.entity;

import java.util.List;

/** A manager's sign-in that grants the cashier the listed resources (loginType 0: password). */
public class GrantAuthRequest {
    /**
     * 0 is the only login type named here.
     */
    public int loginType;
    public String yzAccount;
    public String password;
    public List<String> resourceList;
}
