// Stand-in for zannet's NetException (the maker's network library, not served): the error that
// a failed call ends with, holding the envelope's error code and message.
package com.youzan.mobile.zannet.exception;

import java.io.IOException;

import retrofit2.HttpException;

public class NetException extends RuntimeException {

    /** Code when the call did not reach the server or got no readable answer. */
    public static final int CODE_NETWORK = -1;

    public final int code;

    /** The error answer's data as JSON (e.g. the quota details of code 14107); null when none. */
    public String response;

    public NetException(int code, String message) {
        super(message);
        this.code = code;
    }

    public NetException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /** Any error of a call as a NetException: envelope errors stay as they are. */
    public static NetException from(Throwable t) {
        if (t instanceof NetException) {
            return (NetException) t;
        }
        if (t instanceof HttpException) {
            HttpException he = (HttpException) t;
            return new NetException(he.code(), "服务器错误(" + he.code() + ")", t);
        }
        if (t instanceof IOException) {
            return new NetException(CODE_NETWORK, "网络连接失败，请稍后重试", t);
        }
        return new NetException(CODE_NETWORK, t.getMessage() != null ? t.getMessage() : t.toString(), t);
    }
}
