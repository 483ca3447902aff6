// Stand-in for the maker's driver of the WangPos card terminal (a POS device, not on this host):
// it keeps the sale slips of the card payments it took, by pay flow number; a test records one
// with addSlip. queryOrder answers the kept slip, or fails for a number it never took.
package com.youzan.cashier.support.oem.wangpos;

import com.youzan.cashier.support.core.ICashier;
import com.youzan.pay.channel_sdk.bean.PrintInfo;
import com.youzan.pay.channel_sdk.bean.QueryResult;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class WangPosCashier implements ICashier {
    private final Map<String, PrintInfo> slips = new HashMap<>();

    @Override
    public String getId() {
        return "wangpos";
    }

    @Override
    public String getName() {
        return "WangPos";
    }

    @Override
    public int getStatus() {
        return 0;
    }

    /** Records the slip of a card payment taken under this pay flow number. */
    public synchronized void addSlip(String payFlowNo, PrintInfo info) {
        slips.put(payFlowNo, info);
    }

    public Observable<QueryResult> queryOrder(final String payFlowNo) {
        PrintInfo info;
        synchronized (this) {
            info = slips.get(payFlowNo);
        }
        if (info == null) {
            return Observable.error(new IllegalArgumentException("no card payment " + payFlowNo));
        }
        return Observable.just(new QueryResult(payFlowNo, info));
    }
}
