package com.youzan.cashier.member.presenter;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.member.common.presenter.MemberCardManagePresenter;
import com.youzan.cashier.member.common.presenter.MemberInfoPresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCardManageContract;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberInfoContract;
import com.youzan.cashier.member.common.service.MemberCardManageTask;
import com.youzan.cashier.member.common.service.MemberInfoTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Observable;
import rx.functions.Func1;

/**
 * One presenter for the second step of adding a member: the shop's cards to choose from (card
 * presenter), then the profile saved and the card given to the member; success reaches the view's
 * showProgress().
 */
public class MemberAddSecondPresenterProxy implements IPresenter<IView> {

    private final MemberInfoPresenter infoPresenter;
    private final MemberCardManagePresenter cardPresenter;
    /**
     * Kept for the context and the showProgress call in submitMember.
     */
    private IView view;

    public MemberAddSecondPresenterProxy(MemberInfoPresenter infoPresenter, MemberCardManagePresenter cardPresenter) {
        this.infoPresenter = infoPresenter;
        this.cardPresenter = cardPresenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attachView(IView view) {
        this.view = view;
        // The view must implement both view contracts, or these casts throw ClassCastException.
        infoPresenter.attachView((IMemberInfoContract.IMemberInfoView) view);
        cardPresenter.attachView((IMemberCardManageContract.IMemberCardManageView) view);
    }

    /** Enabled, (re)loads the shop's usable cards into the view's showCards(). */
    public void setCardManageEnabled(boolean enabled) {
        // false does nothing, and cards already shown stay.
        if (enabled) {
            cardPresenter.loadCards(false);
        }
    }

    /**
     * Saves the member's profile (a new customer is stored then), then gives the member the card
     * when an alias is given.
     */
    public void submitMember(final Member member, final String cardAlias) {
        // Without an alias no card is given; the info presenter alone takes the member.
        if (cardAlias == null) {
            infoPresenter.loadMemberInfo(member, null);
            return;
        }
        MemberInfoTask task = new MemberInfoTask();
        task.setMember(member);
        // The grant starts only after the update succeeds, using the uid from the saved answer. A
        // failed update skips the grant.
        task.update(null)
                .flatMap(new Func1<Member, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Member saved) {
                        return new MemberCardManageTask().grantCard(saved.uid, cardAlias);
                    }
                })
                .subscribe(new NetProgressSubscriber<Boolean>(view.getContext()) {
                    @Override
                    public void onNext(Boolean granted) {
                        ((IMemberInfoContract.IMemberInfoView) view).showProgress();
                    }
                });
    }

    @Override
    public void clear() {
        // Clears both presenters' own requests.
        infoPresenter.clear();
        cardPresenter.clear();
    }
}
