package com.youzan.cashier.device.common.service.entity;

/** The shop's receipt setting: texts printed above and below the receipt, and how many copies. */
public class PrintTemplateEntity {
    public String title;
    public String footer;
    /**
     * How many copies of the receipt to print.
     */
    public int copies;
}
