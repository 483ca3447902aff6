package com.youzan.cashier.support.core;

import com.youzan.cashier.support.model.PrintInfoList;

import java.util.List;

import rx.Observable;

/** A receipt or label printer. */
public interface IPrinter extends IDevice {

    /** Command language; values are bits so that a set of them fits an int. */
    enum Protocol {
        /**
         * Each value is its own bit, so a set is their OR (ESC and TSPL give 3). New values must
         * take a free bit.
         */
        ESC(1), TSPL(2), COMMON(4);

        private final int value;

        Protocol(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Width of the paper roll (label printers: of the label). */
    enum PagerType {
        PAGER_WIDTH_48, PAGER_WIDTH_58, PAGER_WIDTH_80
    }

    Observable<?> print(List<PrintInfoList> jobs);

    Observable<Protocol> getProtocol();
}
