package com.youzan.cashier.core.http.response;

import com.youzan.cashier.core.http.entity.EmergencyConfig;

/** The config center's answer for the emergency notice key. */
public class ConfigCenterResponse {
    public EmergencyConfig config;
}
