package com.youzan.cashier.support.model;

import java.io.Serializable;
import java.util.List;

/** One print job: the items printed in order. */
public class PrintInfoList implements Serializable {
    /**
     * Items print in list order, which is the order they appear on paper.
     */
    public List<PrintItem> items;
}
