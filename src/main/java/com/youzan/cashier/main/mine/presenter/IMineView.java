/*
 * Declares the callbacks a presenter uses to drive the account screen. They cover the loading
 * indicator, showing and updating account, fee and shop verification data, and user actions such
 * as editing the shop name or nickname, changing the password, and choosing the shop address or
 * major.
 */
package com.youzan.cashier.main.mine.presenter;

import android.support.annotation.Nullable;

import com.youzan.cashier.core.http.entity.Account;
import com.youzan.cashier.core.http.entity.CashierFee;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;

public interface IMineView {
    void showLoading();

    void showAccount(Account account);

    void showCashierFee(CashierFee cashierFee);

    /**
     * verifyInfo may be null, so implementations must handle the case where no verification data
     * is present.
     */
    void showShopVerifyInfo(@Nullable ShopVerifyInfo verifyInfo);

    void showMessage(String msg);

    void hideLoading();

    void updateAccount(Account account);

    void updateShopVerifyInfo(ShopVerifyInfo shopVerifyInfo);

    void hideContent();

    void showAccountStatus(Account account);

    void refreshView();

    void showHandOver();

    void showMajorStatus();

    void showShopInfo();

    void showPersonal();

    void editShopName(Account account);

    void editNickname(Account account);

    void showShopQrCode();

    void changePassword();

    void selectShopAddress();

    void selectShopMajor();
}
