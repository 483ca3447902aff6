package com.youzan.cashier.core.http.response;

/** A yes/no answer of the backend. */
public class SimpleBooleanResponse {
    /**
     * False also when the field is absent, since Gson leaves the primitive default.
     */
    public boolean result;
}
