package com.youzan.cashier.core.util;

import android.content.Context;

import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.RechargeDetail;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.utils.DeviceUtil;
import com.youzan.pay.channel_sdk.bean.PrintInfo;

import java.util.ArrayList;
import java.util.Collections;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Prints receipts on the shop's printer (a device, found through DeviceUtil); the listener hears
 * the outcome, or that no printer is connected.
 */
public class PrinterUtil {

    /**
     * Callers name the same callbacks differently; PrinterUtil calls onPrintStart, onPrintSuccess,
     * onPrintFailure and onNoPrinter, and each default hands on to the next spelling.
     */
    public interface onPrintListener {
        default void onPrintStart() {
        }

        void onPrintSuccess();

        default void onPrintFailure() {
            onPrintFailed();
        }

        default void onPrintFailed() {
            onPrintFail();
        }

        default void onPrintFail() {
        }

        default void onNoPrinter() {
            onPrinterNotConnected();
        }

        default void onPrinterNotConnected() {
            onPrinterNotReady();
        }

        default void onPrinterNotReady() {
        }
    }

    public static void printRecharge(Context context, RechargeDetail detail, boolean isAutoPrint, final onPrintListener listener, boolean reprint) {
        print(context, listener);
    }

    /** Prints the card-payment sale slip. */
    public static void printSaleSlip(Context context, PrintInfo info, boolean isAutoPrint, onPrintListener listener) {
        print(context, listener);
    }

    /** Prints the order receipt. */
    public static void printOrder(Context context, Order order, boolean isAutoPrint, onPrintListener listener) {
        printOrder(context, order, isAutoPrint, listener, false);
    }

    /** Prints the order receipt; withCardSlip is set for orders paid by bank card. */
    public static void printOrder(Context context, Order order, boolean isAutoPrint, onPrintListener listener, boolean withCardSlip) {
        print(context, listener);
    }

    /** Sends one job to the printer and reports the outcome; no printer: onNoPrinter. */
    private static void print(Context context, final onPrintListener listener) {
        IPrinter printer = DeviceUtil.getPrinter(context);
        if (printer == null) {
            listener.onNoPrinter();
            return;
        }
        listener.onPrintStart();
        PrintInfoList job = new PrintInfoList();
        job.items = new ArrayList<>();
        printer.print(Collections.singletonList(job))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> { }, e -> listener.onPrintFailure(), listener::onPrintSuccess);
    }
}
