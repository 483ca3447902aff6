// Part of the backend stand-in (for the shop's cloud API, which can't be had): thrown by a
// handler to answer the envelope error {"code": code, "message": message}, with "data" when given.
package com.youzan.cashier.backend;

import com.google.gson.JsonElement;

public class ApiException extends RuntimeException {

    public final int code;
    public final JsonElement data;

    public ApiException(int code, String message) {
        this(code, message, null);
    }

    public ApiException(int code, String message, JsonElement data) {
        super(message);
        this.code = code;
        this.data = data;
    }
}
