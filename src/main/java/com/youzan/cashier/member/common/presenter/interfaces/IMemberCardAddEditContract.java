package com.youzan.cashier.member.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;

/**
 * Contract between the card create/edit screen and its presenter.
 */
public interface IMemberCardAddEditContract {

    /**
     * setView must come before saveCard, which reads the view at once.
     */
    interface IMemberCardAddEditPresenter extends IPresenter<IMemberCardAddEditView> {
        /** Creates the card when its id is 0, else saves the edit. */
        void saveCard(MemberCardAddEntity card);
    }

    interface IMemberCardAddEditView extends IView {
        /** The card was saved: isAdd is true for a new card. */
        void onProgressChanged(boolean isAdd);

        /** A save request started (true) or ended (false). */
        void onLoadingStateChanged(boolean showing);
    }
}
