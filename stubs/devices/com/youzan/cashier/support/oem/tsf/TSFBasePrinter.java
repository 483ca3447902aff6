// Stand-in for the TSF cloud printer driver (a device whose printing goes to its maker's cloud,
// which can't be had): it is known by its number and key, is always reachable, and keeps what it
// was sent line by line (getPrinted()); a cash-box item is noted as a line too.
package com.youzan.cashier.support.oem.tsf;

import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.model.CashBoxOpenItem;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.model.PrintItem;
import com.youzan.cashier.support.model.TextItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public abstract class TSFBasePrinter implements IPrinter {
    private final String deviceNo;
    private final String key;
    private final List<String> paper = new ArrayList<>();

    protected TSFBasePrinter(String deviceNo, String key) {
        this.deviceNo = deviceNo;
        this.key = key;
    }

    @Override
    public String getId() {
        return deviceNo;
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public Observable<?> print(List<PrintInfoList> jobs) {
        synchronized (paper) {
            for (PrintInfoList job : jobs) {
                for (PrintItem item : job.items) {
                    if (item instanceof TextItem) {
                        paper.add(((TextItem) item).text);
                    } else if (item instanceof CashBoxOpenItem) {
                        paper.add("[cash box opened]");
                    }
                }
            }
        }
        return Observable.just(jobs.size());
    }

    @Override
    public Observable<Protocol> getProtocol() {
        return Observable.just(Protocol.COMMON);
    }

    /** What was sent to the printer, line by line. */
    public List<String> getPrinted() {
        synchronized (paper) {
            return new ArrayList<>(paper);
        }
    }
}
