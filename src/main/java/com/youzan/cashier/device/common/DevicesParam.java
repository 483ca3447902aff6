package com.youzan.cashier.device.common;

import com.youzan.cashier.support.core.IPrinter;

/**
 * One connected device in the saved history: type 1 AutoDa scale, 2 Sprt 58, 3 Sprt 80, 4 Sprt TL21
 * (which also keeps its label paper).
 */
public class DevicesParam {
    public int deviceType;
    public String deviceAddress;
    /**
     * Only type 4, the label printer, uses it.
     */
    public IPrinter.PagerType pageType;
}
