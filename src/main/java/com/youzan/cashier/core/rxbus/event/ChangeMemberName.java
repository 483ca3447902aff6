/*
 * Event exposing a member name string through a read-only getter.
 */
package com.youzan.cashier.core.rxbus.event;

public class ChangeMemberName {

    private String memberName;

    public String getMemberName() {
        return memberName;
    }
}
