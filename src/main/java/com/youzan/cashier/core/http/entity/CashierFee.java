package com.youzan.cashier.core.http.entity;

/** The shop's card-payment (POS) opening state; travels in Bundles. */
public class CashierFee extends JsonParcelable {
    /**
     * Read back through JSON, so only fields that Gson serializes survive a Bundle.
     */
    public static final Creator<CashierFee> CREATOR = creator(CashierFee.class);

    /** 0 not applied, 1 under review, 2 refused (see failureReason), 3 open. */
    public int posCertStatus;
    public String failureReason;
}
