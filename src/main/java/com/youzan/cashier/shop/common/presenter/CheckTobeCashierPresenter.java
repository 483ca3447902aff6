package com.youzan.cashier.shop.common.presenter;

import com.youzan.cashier.base.IView;

/** Whether a shop may become a cashier shop; only its view side is used so far. */
public class CheckTobeCashierPresenter {

    public interface ICheckTobeCashierView extends IView {
        /**
         * The answer arrives as one boolean; this class never asks for it.
         */
        void showTobeCashierResult(boolean toBeCashier);
    }
}
