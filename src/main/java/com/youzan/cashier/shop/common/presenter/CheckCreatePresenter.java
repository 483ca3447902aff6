package com.youzan.cashier.shop.common.presenter;

import com.youzan.cashier.base.IView;

/** Whether the account may create another cashier shop; only its view side is used so far. */
public class CheckCreatePresenter {

    public interface ICheckCreateView extends IView {
        /**
         * The answer arrives as one boolean; this class never asks for it.
         */
        void showCheckResult(boolean result);
    }
}
