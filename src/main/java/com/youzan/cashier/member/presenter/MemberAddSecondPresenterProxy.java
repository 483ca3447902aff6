package com.youzan.cashier.member.presenter;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.member.common.presenter.MemberCardManagePresenter;
import com.youzan.cashier.member.common.presenter.MemberInfoPresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCardManageContract;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberInfoContract;
import com.youzan.cashier.member.common.service.MemberCardManageTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

/**
 * One presenter for the second step of adding a member: the shop's cards to choose from (card
 * presenter), then the card given to the member and the profile saved (info presenter, whose
 * success reaches the view's showProgress()).
 */
public class MemberAddSecondPresenterProxy implements IPresenter<IView> {

    private final MemberInfoPresenter infoPresenter;
    private final MemberCardManagePresenter cardPresenter;
    private IView view;

    public MemberAddSecondPresenterProxy(MemberInfoPresenter infoPresenter, MemberCardManagePresenter cardPresenter) {
        this.infoPresenter = infoPresenter;
        this.cardPresenter = cardPresenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attachView(IView view) {
        this.view = view;
        infoPresenter.attachView((IMemberInfoContract.IMemberInfoView) view);
        cardPresenter.attachView((IMemberCardManageContract.IMemberCardManageView) view);
    }

    /** Enabled, (re)loads the shop's usable cards into the view's showCards(). */
    public void setCardManageEnabled(boolean enabled) {
        if (enabled) {
            cardPresenter.loadCards(false);
        }
    }

    /** Gives the member the card (when an alias is given), then saves the member's profile. */
    public void submitMember(final Member member, String cardAlias) {
        if (cardAlias == null) {
            infoPresenter.loadMemberInfo(member, null);
            return;
        }
        new MemberCardManageTask().grantCard(member.uid, cardAlias)
                .subscribe(new NetProgressSubscriber<Object>(view.getContext()) {
                    @Override
                    public void onNext(Object granted) {
                        infoPresenter.loadMemberInfo(member, null);
                    }
                });
    }

    @Override
    public void clear() {
        infoPresenter.clear();
        cardPresenter.clear();
    }
}
