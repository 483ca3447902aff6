package com.youzan.cashier.core.http;

/** The backend's diagnosis of a value-card payment check: status is the code the view shows. */
public class CheckPayDiagnoseResult {
    /**
     * Parses as 0 when the reply has no status field.
     */
    public int status;
}
