// Stand-in for the maker's driver of its 58 mm Bluetooth receipt printer (a device, not on this
// host): keeps what it prints (BTPaperPrinter).
package com.youzan.cashier.support.oem.sprt;

import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.oem.BTPaperPrinter;

import rx.Observable;

public class Sprt58Printer extends BTPaperPrinter {

    public Sprt58Printer(BTConnection connection) {
        super(connection);
    }

    @Override
    public String getName() {
        return "Sprt 58";
    }

    @Override
    public Observable<Protocol> getProtocol() {
        return Observable.just(Protocol.ESC);
    }
}
