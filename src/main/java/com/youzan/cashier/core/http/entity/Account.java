package com.youzan.cashier.core.http.entity;

/** The signed-in staff's account as the mine screens show it; travels in Bundles. */
public class Account extends JsonParcelable {
    /**
     * CREATOR must be built for this class, or unparcelling yields another type.
     */
    public static final Creator<Account> CREATOR = creator(Account.class);

    public String shopAvatar;
    public String shopName;
    public String loginAccount;
    public String nickname;
}
