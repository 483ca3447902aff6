package com.youzan.cashier.member.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;

import java.util.List;

/** Loads the member cards one member holds. */
public interface IMemberDetailSetCardContract {

    interface IMemberDetailSetCardPresenter extends IPresenter<IMemberDetailSetCardView> {
        /**
         * Loads the cards held by the member with this uid into showMemberCards.
         */
        void bindCard(String uid);
    }

    /**
     * Also called when the load fails, so the view need not wait for a later answer.
     */
    interface IMemberDetailSetCardView extends IView {
        /** The member's cards; an empty list when the member holds none or the load failed. */
        void showMemberCards(List<MemberPrivateCard> cards);
    }
}
