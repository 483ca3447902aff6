/*
 * Contract for loading the shop's bank accounts and passing the resulting list to a view.
 */
package com.youzan.cashier.core.presenter.config.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.BankAccount;

import java.util.List;

public interface IConfigContract {

    interface IConfigView extends IView {
        void showBankAccounts(List<BankAccount> result);
    }

    interface IConfigPresenter extends IPresenter<IConfigView> {
        void loadBankAccounts();
    }
}
