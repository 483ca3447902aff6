package com.youzan.cashier.core.util;

import android.content.Context;

import com.youzan.cashier.core.http.entity.RechargeDetail;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Collections;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Prints receipts on the shop's printer (a device, found through DeviceUtil); the listener hears
 * the outcome, or that no printer is connected.
 */
public class PrinterUtil {

    public interface onPrintListener {
        void onPrintSuccess();

        void onPrintFailure();

        void onNoPrinter();
    }

    public static void printRecharge(Context context, RechargeDetail detail, boolean isAutoPrint, final onPrintListener listener, boolean reprint) {
        IPrinter printer = DeviceUtil.getPrinter(context);
        if (printer == null) {
            listener.onNoPrinter();
            return;
        }
        PrintInfoList job = new PrintInfoList();
        job.items = new ArrayList<>();
        printer.print(Collections.singletonList(job))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> { }, e -> listener.onPrintFailure(), listener::onPrintSuccess);
    }
}
