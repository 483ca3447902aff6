package com.youzan.cashier.core.presenter.withdraw.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.http.entity.WithdrawRecord;

/**
 * Going to withdraw: the chosen bank card is checked first; a frozen account gets the appeal
 * dialog, any other opens the withdraw screen. Also the automatic withdrawal switch.
 */
public interface IWithdrawChosenContract {

    /**
     * The first three must be implemented; the rest default to no-ops, so a view overrides only
     * those it reacts to.
     */
    interface IWithdrawChosenView extends IView {
        void onBankCardLoaded(BankCard bankCard);

        void openWithdraw();

        void showAppealDialog(String desc);

        /**
         * The presenter sends false for no card or a frozen one, true for any other card and after
         * a failed withdrawal.
         */
        default void setWithdrawEnabled(boolean enable) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        /** force: the cashier turned it on to go on withdrawing. */
        default void onWithdrawAutoEnabled(boolean force) {
        }

        /**
         * isOpen is false when the server answered null.
         */
        default void onWithdrawAutoStatus(boolean isOpen) {
        }

        default void onWithdrawDone(WithdrawRecord record) {
        }

        /** The account may not withdraw (no bank card bound). */
        default void onAuthError() {
        }
    }

    interface IWithdrawChosenPresenter extends IPresenter<IWithdrawChosenView> {
        void refreshChosen();

        void toWithdraw();

        void loadWithdrawAutoStatus();

        void enableWithdrawAuto();

        void withdraw(long amount);
    }
}
