package com.youzan.cashier.core.presenter.setting.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.CashierSetting;

/**
 * The cashier setting (ICashierSettingView) and the notify sound setting (INotifySettingView).
 * The screens that show the cashier setting name its callbacks differently, so each name is here
 * with a default that hands on to the next, like IPresenter's names; a view overrides what it uses.
 */
public interface ICashierSettingContract {

    interface ICashierSettingView extends IView {
        /**
         * The chain runs: onSettingLoaded, onCashierSettingLoaded, showCashierSetting(setting),
         * showCashierSetting(isOpen), onCashierSettingChanged. Overriding a link stops the steps
         * below it.
         */
        default void onSettingLoaded(CashierSetting setting) {
            onCashierSettingLoaded(setting);
        }

        default void onCashierSettingLoaded(CashierSetting setting) {
            showCashierSetting(setting);
        }

        default void showCashierSetting(CashierSetting setting) {
            // A null setting or a null discount counts as closed.
            showCashierSetting(setting != null && setting.discount != null && setting.discount.open);
        }

        /** Whether the checkout discounts are open. */
        default void showCashierSetting(boolean isOpen) {
            onCashierSettingChanged(isOpen);
        }

        default void onCashierSettingChanged(boolean enable) {
        }

        /**
         * Hands on to onCashierSettingSaved. Overriding this one skips that.
         */
        default void onSettingSaved(CashierSetting setting) {
            onCashierSettingSaved(setting);
        }

        default void onCashierSettingSaved(CashierSetting setting) {
        }

        /** The load failed; the cached setting (or null) is passed on. */
        default void onSettingLoadFailed() {
        }

        /**
         * cached is null when no setting was ever stored.
         */
        default void onCashierSettingFailed(CashierSetting cached) {
        }

        /** A save failed; the view rolls back to what it showed before. */
        default void onUpdateFailed() {
        }

        /**
         * isNetWork is true for connection failures and false for the server's refusals.
         */
        default void onRequestError(boolean isNetWork) {
        }
    }

    interface ICashierSettingPresenter extends IPresenter<ICashierSettingView> {
        void loadSetting();

        void loadCashierSetting();

        void refreshSettings();

        void saveSetting(CashierSetting setting);
    }

    /** Notify modes: 0 off, 1 ding-dong, 2 voice. */
    interface INotifySettingView extends IView {
        void onNotifyModeLoaded(int mode);

        void onLoadFailed();

        void onNotifyModeUpdated(int mode);

        void onUpdateFailed();

        void onRequestError(boolean isNetWork);
    }

    interface INotifySettingPresenter extends IPresenter<INotifySettingView> {
        void loadNotifyMode();

        void updateNotifyMode(int mode);
    }
}
