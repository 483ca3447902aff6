/*
 * Carries the shop's new name, fixed at construction and read through getName.
 */
package com.youzan.cashier.core.rxbus.event;

/** The shop was renamed. */
public class ChangeShopName {
    private final String name;

    public ChangeShopName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
