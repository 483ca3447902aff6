package com.youzan.cashier.core.presenter.mine.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

/** Applying to open card payment (POS) for the shop. */
public interface IOpenSwipeCardContract {

    interface IOpenSwipeCardView extends IView {
        /** The application was accepted and is now under review. */
        void onOpenSwipeCardRequested();
    }

    /**
     * The view hears only when the server answers true.
     */
    interface IOpenSwipeCardPresenter extends IPresenter<IOpenSwipeCardView> {
        void applyOpenSwipeCard();
    }
}
