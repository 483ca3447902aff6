package com.youzan.cashier.support.core;

import java.io.Serializable;

/** A device the app talks to; DeviceManager keeps them (serialized in its cache) by id and type. */
public interface IDevice extends Serializable {
    String getId();

    String getName();

    /** Status polled by RxDevice: 0 online, anything else offline. */
    int getStatus();
}
