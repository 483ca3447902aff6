/*
 * Empty marker event; receivers react to its type, not to any payload.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * 收银员信息/昵称变更
 */

public class ChangeNickname {

    public ChangeNickname() {
    }
}
