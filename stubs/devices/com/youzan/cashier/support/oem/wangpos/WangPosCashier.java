// Stand-in for the maker's driver of the WangPos card terminal (a POS device, not on this host):
// it takes the card charge that the app hands it under a pay flow number and keeps the charge's
// sale slip under that number. Like the other paying parties it answers unpaid: a charge settles
// (its slip is kept and handed back) only when a test says the card paid (cardPaid). queryOrder
// answers a settled charge's slip, or fails for a number it never settled.
package com.youzan.cashier.support.oem.wangpos;

import com.youzan.cashier.support.core.ICashier;
import com.youzan.pay.channel_sdk.bean.GetCardType;
import com.youzan.pay.channel_sdk.bean.PrintInfo;
import com.youzan.pay.channel_sdk.bean.QueryResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public class WangPosCashier implements ICashier {
    private final Map<String, PrintInfo> slips = new HashMap<>();
    /** The charge being taken (one at a time, as on the terminal): its number, amount in fen, answer. */
    private transient String chargeFlowNo;
    private transient long chargeAmount;
    private transient PublishSubject<QueryResult> charge;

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

    /** Takes a charge of amount (fen) under payFlowNo; answers its slip once the card has paid. */
    public synchronized Observable<QueryResult> sale(String payFlowNo, long amount) {
        chargeFlowNo = payFlowNo;
        chargeAmount = amount;
        charge = PublishSubject.create();
        return charge;
    }

    /** The card (its number) paid the charge being taken: the slip is kept and handed back. */
    public void cardPaid(String cardNo) {
        PrintInfo slip = new PrintInfo();
        QueryResult result;
        PublishSubject<QueryResult> paid;
        synchronized (this) {
            slip.terminalNo = getId();
            slip.cardNo = cardNo;
            slip.cardType = GetCardType.swipe;
            slip.transType = "消费(SALE)";
            slip.voucherNo = String.format(Locale.US, "%06d", slips.size() + 1);
            slip.dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            slip.transAmount = String.format(Locale.US, "%d.%02d", chargeAmount / 100, chargeAmount % 100);
            slips.put(chargeFlowNo, slip);
            result = new QueryResult(chargeFlowNo, slip);
            paid = charge;
            charge = null;
        }
        paid.onNext(result);
        paid.onCompleted();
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
