/*
 * Event pairing a name with an Android Configuration; both are public fields filled by the
 * constructor.
 */
package com.youzan.cashier.core.rxbus.event;

import android.content.res.Configuration;

/**
 * configuration is android.content.res.Configuration
 */

public class KeyboardConfiguration {

    public String name;
    public Configuration configuration;

    public KeyboardConfiguration(String name, Configuration configuration) {
        this.name = name;
        this.configuration = configuration;
    }
}
