// Stand-in for the maker's driver of its TL21 Bluetooth label printer (a device, not on this
// host): keeps what it prints (BTPaperPrinter) on labels of the width in its paper setting.
package com.youzan.cashier.support.oem.sprt;

import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.oem.BTPaperPrinter;

import java.io.Serializable;

import rx.Observable;

public class SprtTL21Printer extends BTPaperPrinter {
    private final PagerConfig pagerConfig = new PagerConfig(PagerType.PAGER_WIDTH_48);

    public SprtTL21Printer(BTConnection connection) {
        super(connection);
    }

    @Override
    public String getName() {
        return "Sprt TL21";
    }

    @Override
    public Observable<Protocol> getProtocol() {
        return Observable.just(Protocol.TSPL);
    }

    public PagerConfig getPagerConfig() {
        return pagerConfig;
    }

    /** The label paper loaded in the printer. */
    public static class PagerConfig implements Serializable {
        private final IPrinter.PagerType pagerType;

        public PagerConfig(IPrinter.PagerType pagerType) {
            this.pagerType = pagerType;
        }

        public IPrinter.PagerType getPagerType() {
            return pagerType;
        }
    }
}
