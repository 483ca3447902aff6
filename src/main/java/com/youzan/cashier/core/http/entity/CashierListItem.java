package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

/** A member of the shop's staff (role 1 the owner), with today's and this month's takings in fen. */
public class CashierListItem extends JsonParcelable {
    public static final Parcelable.Creator<CashierListItem> CREATOR = creator(CashierListItem.class);

    /**
     * A long here, while ShopInfo keeps staffID as a String, so convert before comparing.
     */
    public long staffId;
    public String name;
    public String yzAccount;
    public int role;
    public long incomeByDay;
    public long incomeByMonth;
}
