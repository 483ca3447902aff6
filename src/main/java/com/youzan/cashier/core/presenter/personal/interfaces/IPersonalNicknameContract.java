/*
 * Pairs a nickname editor view with a presenter that saves the nickname and reports success or
 * failure through one flag.
 */
package com.youzan.cashier.core.presenter.personal.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IPersonalNicknameContract {

    interface IPersonalNicknameView extends IView {
        /** error is false when the nickname was saved. */
        void onSaveResult(boolean error);
    }

    interface IPersonalNicknamePresenter extends IPresenter<IPersonalNicknameView> {
        void changeNickname(String nickname);
    }
}
