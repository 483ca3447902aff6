package com.youzan.cashier.core.rxbus.event;

/** The signed-in account's avatar changed; url is the new picture. */
public class AvatarIconEntity {
    /**
     * Public and unset until assigned, since the class has no constructor.
     */
    public String url;
}
