package com.youzan.cashier.support.core;

import java.io.Serializable;

/** A device the app talks to; DeviceManager keeps them (serialized in its cache) by id and type. */
public interface IDevice extends Serializable {
    /**
     * DeviceManager's cache keys devices on this together with the type, so it must stay the same
     * for one device.
     */
    String getId();

    String getName();

    /** Status polled by RxDevice: 0 online, anything else offline. */
    int getStatus();

    /** Where the device is reached (Bluetooth address, cloud number); its id unless it says otherwise. */
    default String getAddress() {
        return getId();
    }
}
