package com.youzan.cashier.core.presenter.personal.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

/** Whether the shop has its business scope (major) set. */
public interface IShopMajorStatusContract {

    /** The screens name the callback differently; the presenter calls both, each view overrides its own. */
    interface IShopMajorStatusView extends IView {
        /**
         * open is true when the scope is set.
         */
        default void onShopMajorStatusChanged(boolean open) {
        }

        default void onMajorStatusChanged(boolean hasMajor) {
        }
    }

    interface IShopMajorStatusPresenter extends IPresenter<IShopMajorStatusView> {
        /**
         * The result goes to both callbacks. A view that overrides both hears it twice.
         */
        void loadMajorStatus();
    }
}
