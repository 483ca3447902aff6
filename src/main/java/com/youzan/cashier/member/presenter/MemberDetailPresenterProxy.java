package com.youzan.cashier.member.presenter;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.member.common.presenter.MemberDetailPresenter;
import com.youzan.cashier.member.common.presenter.MemberDetailSetCardPresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberDetailSetCardContract;

/**
 * One presenter for the member detail screen: the member and its coupons and subscription come
 * from the detail presenter, the member's cards from the set-card presenter. The view implements
 * both views.
 */
public class MemberDetailPresenterProxy implements IPresenter<IView> {

    private final MemberDetailSetCardPresenter cardPresenter;
    private final MemberDetailPresenter detailPresenter;

    public MemberDetailPresenterProxy(MemberDetailSetCardPresenter cardPresenter, MemberDetailPresenter detailPresenter) {
        this.cardPresenter = cardPresenter;
        this.detailPresenter = detailPresenter;
    }

    @Override
    public void attachView(IView view) {
        // Here the card presenter is attached first. If the view lacks IMemberDetailView, the
        // second cast throws after the card presenter already holds the view.
        cardPresenter.attachView((IMemberDetailSetCardContract.IMemberDetailSetCardView) view);
        detailPresenter.attachView((MemberDetailPresenter.IMemberDetailView) view);
    }

    /** Reloads the member (by uid) and shows it. */
    public void updateMember(String uid, String cardNo) {
        // cardNo is handed on with uid.
        detailPresenter.loadMember(uid, cardNo);
    }

    /** Loads the member's cards. */
    public void bindCard(String uid) {
        cardPresenter.bindCard(uid);
    }

    /** Loads the coupons the member holds. */
    public void loadMember(String uid) {
        detailPresenter.loadCoupons(uid);
    }

    /** Reloads the shop's subscription status (for the recharge button). */
    public void refresh() {
        detailPresenter.loadSubscribeStatus();
    }

    @Override
    public void clear() {
        // Both are cleared, in attach order, so clearing the proxy is enough.
        cardPresenter.clear();
        detailPresenter.clear();
    }
}
