package com.youzan.cashier.support.model;

/** Print-job item that makes the printer kick open the cash drawer. */
public class CashBoxOpenItem extends PrintItem {
}
