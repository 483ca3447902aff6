/*
 * Bean that Gson stores and reads back, so the field names are its JSON keys. Any part missing
 * from the stored JSON reads back as null.
 */
package com.youzan.cashier.core.data.info;

import com.youzan.cashier.core.http.entity.BankAccount;
import com.youzan.cashier.core.http.entity.CashierSetting;
import com.youzan.cashier.core.http.entity.DiscountRule;
import com.youzan.cashier.core.http.entity.PrintSettings;

import java.util.List;

/** The shop's settings fetched at start, stored under "shop_setting". */
public class ShopSetting {

    /**
     * Public with no accessors, unlike the other fields; Gson still stores and reads it like them.
     */
    public DiscountRule discountRule;
    /**
     * Null when the stored settings have no bank accounts.
     */
    private List<BankAccount> bankAccountList;
    private CashierSetting cashierSetting;
    private PrintSettings printSetting;

    public List<BankAccount> getBankAccountList() { return bankAccountList; }
    public void setBankAccountList(List<BankAccount> bankAccountList) { this.bankAccountList = bankAccountList; }
    public CashierSetting getCashierSetting() { return cashierSetting; }
    public void setCashierSetting(CashierSetting cashierSetting) { this.cashierSetting = cashierSetting; }
    public PrintSettings getPrintSetting() { return printSetting; }
    public void setPrintSetting(PrintSettings printSetting) { this.printSetting = printSetting; }
}
