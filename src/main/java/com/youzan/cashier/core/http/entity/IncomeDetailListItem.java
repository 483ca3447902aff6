package com.youzan.cashier.core.http.entity;

/** One row of the income detail list; passed to the view unread. */
public class IncomeDetailListItem {
}
