/*
 * Marker class without fields; its arrival by type is the whole message.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * 更新会员信息
 */

public class MemberUpdateSuccess {

    public MemberUpdateSuccess() {
    }
}
