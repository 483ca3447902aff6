package com.youzan.cashier.core.http.entity;

import java.util.ArrayList;
import java.util.List;

/** The server's answer to the cross-device query: devices grouped as online and offline. */
public class CrossDeviceListEntity {
    public List<CrossDeviceEntity> onlineDevices;
    public List<CrossDeviceEntity> offlineDevices;

    /** Both groups in one list, online first; null when the server sent neither. */
    public List<CrossDeviceEntity> combine() {
        // Null only when both groups are missing. If one is missing, the result is just the other.
        // The result is always a new list, so changing it leaves the groups untouched.
        if (onlineDevices == null && offlineDevices == null) {
            return null;
        }
        List<CrossDeviceEntity> all = new ArrayList<>();
        if (onlineDevices != null) {
            all.addAll(onlineDevices);
        }
        if (offlineDevices != null) {
            all.addAll(offlineDevices);
        }
        return all;
    }
}
