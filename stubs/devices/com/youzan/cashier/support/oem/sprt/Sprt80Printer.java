// Stand-in for the maker's driver of its 80 mm Bluetooth receipt printer (a device, not on this
// host): keeps what it prints (BTPaperPrinter).
package com.youzan.cashier.support.oem.sprt;

import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.oem.BTPaperPrinter;

import rx.Observable;

public class Sprt80Printer extends BTPaperPrinter {

    public Sprt80Printer(BTConnection connection) {
        super(connection);
    }

    @Override
    public String getName() {
        return "Sprt 80";
    }

    @Override
    public Observable<Protocol> getProtocol() {
        return Observable.just(Protocol.ESC);
    }
}
