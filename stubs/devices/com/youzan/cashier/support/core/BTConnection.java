// Stand-in for the device library's Bluetooth link to a printer or scale (a device; this host has
// no Bluetooth): it keeps the address and is connected from connect() until disconnect().
package com.youzan.cashier.support.core;

import java.io.Serializable;

import rx.Observable;

public class BTConnection implements IConnection, Serializable {
    private final String address;
    private transient boolean connected;

    public BTConnection(String address) {
        this(address, 0);
    }

    /** channel picks the link the model talks over; the stand-in has only one. */
    public BTConnection(String address, int channel) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public Observable<?> connect() {
        connected = true;
        return Observable.just(true);
    }

    @Override
    public void disconnect() {
        connected = false;
    }
}
