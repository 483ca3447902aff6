package com.youzan.cashier.main.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.main.common.service.entity.HandOverDetail;
import com.youzan.cashier.main.common.service.entity.HandOverSettings;
import com.youzan.cashier.main.common.service.entity.OnDutyEntity;

/**
 * Cashier hand-over. The screens that take part show different parts of it, so every view
 * callback has an empty default and a screen overrides the ones it shows.
 */
public interface IHandOverContract {

    interface IHandOverView extends IView {
        /**
         * Forwards to onHandOverDetailLoaded, so a screen may override either one. Overriding this
         * one drops the forward.
         */
        default void showHandOverDetail(HandOverDetail detail) {
            onHandOverDetailLoaded(detail);
        }

        default void onHandOverDetailLoaded(HandOverDetail detail) {
        }

        /** The shift was handed over; the detail is ready to print. */
        default void showHandOverPrintPreview(HandOverDetail detail) {
        }

        default void showHandOverSettings(HandOverSettings settings) {
        }

        default void showHandOverSuccess() {
        }

        default void showHandOverFailure() {
        }

        /**
         * Forwards to updateLogoutVisibility. Overriding this one drops the forward.
         */
        default void showOnDutyInfo(OnDutyEntity info) {
            updateLogoutVisibility(info);
        }

        default void updateLogoutVisibility(OnDutyEntity info) {
        }

        default void showProgress() {
        }

        default void hideProgress() {
        }

        default void showEmptyState() {
        }

        default void hideEmptyState() {
        }
    }

    interface IHandOverPresenter extends IPresenter<IHandOverView> {
        void requestHandOver(String reason);

        void requestHandOverWithCheck(String reason, boolean autoChecked);

        void setAutoHandOver(boolean isOpen);

        void loadHandOverSettings();

        void loadOnDutyInfo();
    }
}
