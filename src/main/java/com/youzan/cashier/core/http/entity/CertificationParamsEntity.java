package com.youzan.cashier.core.http.entity;

/** The params of a certification message (type 3): its result and, when refused, why. */
public class CertificationParamsEntity {
    /**
     * The codes are the server's. failReason is only needed when the status is a refusal.
     */
    public int status;
    public String failReason;
}
