/*
 * Wraps a device with a user-editable name, an enabled flag and a polled connection state; the
 * device manager stores, serializes and publishes these objects. Changing the name or enabled flag
 * writes back through the manager, and identity is by device id plus device category.
 */
package com.youzan.cashier.support;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.cashier.support.core.ICashier;
import com.youzan.cashier.support.core.IConnection;
import com.youzan.cashier.support.core.IDevice;
import com.youzan.cashier.support.core.IMoneyBox;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.core.IWeightDevice;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

    //设备
    private final IDevice device;

    //是否启用
    private boolean enabled;

    //名称
    private String name;

    //状态，0 表示在线
    private transient int state;

    /**
     * State starts at 0 (online) for devices without IConnection and for connected ones, and at 1
     * otherwise; any nonzero state counts as offline. Since state is transient, an instance read
     * back by deserialization starts at 0.
     */
    DeviceInfo(@NonNull IDevice device) {
        this.device = device;
        this.enabled = true;
        this.name = device.getName();
        if (device instanceof IConnection) {
            this.state = ((IConnection) device).isConnected() ? 0 : 1;
        } else {
            this.state = 0;
        }
    }

    /**
     * 获取设备
     *
     * @return 设备
     */
    public IDevice getDevice() {
        return device;
    }

    /**
     * 设置状态
     *
     * @param state 状态
     */
    void setState(int state) {
        this.state = state;
    }

    public void setName(String name) {
        if (!TextUtils.equals(this.name, name)) {
            this.name = name;
            // Needs DeviceManager.init to have run; update replaces the stored matching entry with
            // this one, restarts its polling and rewrites the cache.
            DeviceManager.getInstance().update(this);
        }
    }

    public void setEnabled(boolean b) {
        if (this.enabled != b) {
            this.enabled = b;
            DeviceManager.getInstance().update(this);
        }
    }

    /**
     * 获取是否匹配
     *
     * @param other 设备
     * @return 是否
     */
    public boolean matches(IDevice other) {
        // Two devices match when their ids are equal and typeOf maps both to the same category;
        // devices outside all four categories both map to null and so match on id alone.
        return other != null && TextUtils.equals(device.getId(), other.getId())
                && typeOf(other) == typeOf(device);
    }

    /**
     * 获取type
     *
     * @param d 设备
     * @return type
     */
    public Class typeOf(IDevice d) {
        // The checks run in this order, so a device that implements both ICashier and IPrinter is
        // classed as ICashier.
        if (d instanceof ICashier) {
            return ICashier.class;
        }
        if (d instanceof IWeightDevice) {
            return IWeightDevice.class;
        }
        if (d instanceof IPrinter) {
            return IPrinter.class;
        }
        if (d instanceof IMoneyBox) {
            return IMoneyBox.class;
        }
        return null;
    }

    /**
     * 获取是否有效
     *
     * @return 是否
     */
    public boolean isUsable() {
        // A disabled online device is not usable, and neither is an enabled device with state 1 or
        // -1.
        return isEnabled() && isOnline();
    }

    /**
     * 获取是否启用
     *
     * @return 是否
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 获取是否在线
     *
     * @return 是否
     */
    public boolean isOnline() {
        return state == 0;
    }

    /**
     * 获取名称
     *
     * @return 名称
     */
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // Name and enabled flag are compared too, so two entries for the same device with
        // different names are unequal even though matches holds.
        return o != null && o instanceof DeviceInfo
                && TextUtils.equals(name, ((DeviceInfo) o).name)
                && enabled == ((DeviceInfo) o).enabled
                && matches(((DeviceInfo) o).getDevice());
    }

}
