/*
 * Callbacks for a screen that reloads income and shows it from a Bundle.
 */
package com.youzan.cashier.bill.presenter;

import android.os.Bundle;

public interface IIncomeView {

    void refreshIncome();

    void showIncome(Bundle bundle);

}
