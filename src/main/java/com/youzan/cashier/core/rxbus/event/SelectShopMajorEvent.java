/*
 * Event holding an integer major id and a major name, both public and set by the constructor.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * 选择某个门店的某个专业时发送此事件
 */

public class SelectShopMajorEvent {
    public int majorId;
    public String majorName;

    public SelectShopMajorEvent(int majorId, String majorName) {
        this.majorId = majorId;
        this.majorName = majorName;
    }
}
