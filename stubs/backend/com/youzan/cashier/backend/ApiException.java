// Part of the backend stand-in (for the shop's cloud API, which can't be had): thrown by a
// handler to answer the envelope error {"code": code, "message": message}.
package com.youzan.cashier.backend;

public class ApiException extends RuntimeException {

    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
