// Stand-in helper for the maker's Bluetooth receipt-printer drivers (devices, not on this host):
// a job's text lines go onto the paper roll, which getPrinted() reads back; a
// cash-box item is noted as a line too. It is online while its connection is.
package com.youzan.cashier.support.oem;

import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.IConnection;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.model.CashBoxOpenItem;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.model.PrintItem;
import com.youzan.cashier.support.model.TextItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public abstract class BTPaperPrinter implements IPrinter, IConnection {
    private final BTConnection connection;
    private final List<String> paper = new ArrayList<>();

    protected BTPaperPrinter(BTConnection connection) {
        this.connection = connection;
    }

    @Override
    public String getId() {
        return connection.getAddress();
    }

    @Override
    public int getStatus() {
        return connection.isConnected() ? 0 : 1;
    }

    @Override
    public boolean isConnected() {
        return connection.isConnected();
    }

    @Override
    public Observable<?> connect() {
        return connection.connect();
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

    @Override
    public Observable<?> print(List<PrintInfoList> jobs) {
        if (!connection.isConnected()) {
            return Observable.error(new DeviceException(1, "printer offline"));
        }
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

    /** What was printed, line by line. */
    public List<String> getPrinted() {
        synchronized (paper) {
            return new ArrayList<>(paper);
        }
    }
}
