/*
 * Declares the view for one member card's detail, filled from a MemberCardAddEntity and able to
 * show loading and empty states, plus a presenter bound to that view.
 */
package com.youzan.cashier.member.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;

public interface IMemberCardDetailContract {
    interface IMemberCardDetailView extends IView {

        void showCardDetail(MemberCardAddEntity response);

        void showLoading();

        void hideLoading();

        void showEmpty();
    }

    interface IMemberCardDetailPresenter extends IPresenter<IMemberCardDetailView> {
    }
}
