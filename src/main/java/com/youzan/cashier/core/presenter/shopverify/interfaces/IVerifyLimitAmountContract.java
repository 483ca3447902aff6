package com.youzan.cashier.core.presenter.shopverify.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.GetCurAndAllShopVerifyEntity;
import com.youzan.cashier.core.http.entity.GetCurShopVerifyLimit;
import com.youzan.cashier.core.http.entity.ShopVerifyLimitEntity;

import java.util.List;

/**
 * The shop's trade quotas by certification status. Screens name the callbacks differently, so
 * each is a chain of defaults: the presenter calls the first name, a view overrides the one it uses.
 */
public interface IVerifyLimitAmountContract {

    /**
     * Every method has a default, so a view overrides only the names it shows; a chain left
     * unoverridden ends in an empty method and the data is dropped.
     */
    interface IVerifyLimitAmountView extends IView {
        /**
         * Routed to IView.showLoading unless a view overrides this.
         */
        default void setLoading(boolean loading) {
            showLoading(loading);
        }

        default void onCurAndAllShopVerifyLoaded(GetCurAndAllShopVerifyEntity entity) {
            showVerifyLimit(entity);
        }

        default void showVerifyLimit(GetCurAndAllShopVerifyEntity entity) {
        }

        default void onCurShopVerifyLimitLoaded(GetCurShopVerifyLimit limit) {
            showCurrentVerifyLimit(limit);
        }

        default void showCurrentVerifyLimit(GetCurShopVerifyLimit limit) {
        }

        /**
         * Three links: onShopVerifyLimitsLoaded, then onLimitAmountListLoaded, then
         * showVerifyLimitList; overriding an earlier link cuts off the later ones.
         */
        default void onShopVerifyLimitsLoaded(List<ShopVerifyLimitEntity> list) {
            onLimitAmountListLoaded(list);
        }

        default void onLimitAmountListLoaded(List<ShopVerifyLimitEntity> list) {
            showVerifyLimitList(list);
        }

        default void showVerifyLimitList(List<ShopVerifyLimitEntity> list) {
        }
    }

    interface IVerifyLimitAmountPresenter extends IPresenter<IVerifyLimitAmountView> {
        /** Loads the quotas; every load tells the view all three callbacks. */
        void verifyLimitAmount();

        /**
         * Starts the same load as verifyLimitAmount.
         */
        void loadVerifyLimits();

        void loadLimitAmount();
    }
}
