// Stand-in for the Iprt Bluetooth receipt printer driver (a device, not on this host): keeps what
// it prints (BTPaperPrinter).
package com.youzan.cashier.support.oem.iprt;

import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.oem.BTPaperPrinter;

import rx.Observable;

public class IprtPrinter extends BTPaperPrinter {
    public IprtPrinter(BTConnection connection, PagerType pagerType) {
        // The paper width shapes the printout; the stand-in keeps lines, not their layout.
        super(connection);
    }

    @Override
    public String getName() {
        return "Iprt";
    }

    @Override
    public Observable<Protocol> getProtocol() {
        return Observable.just(Protocol.ESC);
    }
}
