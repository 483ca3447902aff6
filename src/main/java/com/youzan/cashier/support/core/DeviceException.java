package com.youzan.cashier.support.core;

/** A device job failed; code says how (DeviceManager.print reports it per printer). */
public class DeviceException extends Exception {
    private final int code;

    /**
     * The code is kept apart from the message so callers can branch on it.
     */
    public DeviceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
