package com.youzan.cashier.support.core;

import rx.Observable;

/** A device reached over a connection that may drop (Bluetooth, network). */
public interface IConnection {
    /**
     * The connection can drop at any time, so check before each use.
     */
    boolean isConnected();

    Observable<?> connect();

    void disconnect();
}
