/*
 * Declares the presenter and view for adding a member; the view can show a member alone or
 * together with that member's private cards.
 */
package com.youzan.cashier.member.common.presenter.interfaces;

import android.support.annotation.Nullable;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;

import java.util.List;

public interface IMemberAddContract {

    interface IMemberAddPresenter extends IPresenter<IMemberAddView> {
    }

    interface IMemberAddView extends IView {
        void showMember(Member member);
        /**
         * cards is nullable, so an implementation must cope with no list as well as an empty one.
         */
        void showMemberWithCards(Member member, @Nullable List<MemberPrivateCard> cards);
    }
}
