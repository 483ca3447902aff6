/*
 * Joins two presenters behind one IPresenter so a single screen can attach to both. attachView
 * casts the one view to each presenter's view type, each public method forwards to just one of
 * them, and clear releases both.
 */
package com.youzan.cashier.member.presenter;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.member.common.presenter.MemberDetailNewPresenter;
import com.youzan.cashier.member.common.presenter.MemberDetailSetCardPresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberDetailNewContract;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberDetailSetCardContract;

import java.util.List;

import rx.Observable;

/**
 * One presenter for the new member detail screen: the member and its coupons come from the detail
 * presenter, its cards from the set-card presenter. The view implements both views.
 */
public class MemberDetailNewPresenterProxy implements IPresenter<IView> {

    private final MemberDetailNewPresenter detailPresenter;
    private final MemberDetailSetCardPresenter cardPresenter;

    public MemberDetailNewPresenterProxy(MemberDetailNewPresenter detailPresenter, MemberDetailSetCardPresenter cardPresenter) {
        this.detailPresenter = detailPresenter;
        this.cardPresenter = cardPresenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attachView(IView view) {
        // An unchecked cast: a view that does not implement both contracts fails here with a
        // ClassCastException when attached.
        detailPresenter.attachView((IMemberDetailNewContract.IMemberDetailNewView<Member>) view);
        cardPresenter.attachView((IMemberDetailSetCardContract.IMemberDetailSetCardView) view);
    }

    /**
     * Goes to the detail presenter; cardNo is passed through unchanged.
     */
    public void updateMember(String uid, String cardNo) {
        detailPresenter.updateMember(uid, cardNo);
    }

    public void bindCard(String uid) {
        cardPresenter.bindCard(uid);
    }

    /**
     * The caller receives the detail presenter's Observable directly and handles its subscription.
     */
    public Observable<List<CouponListEntity>> fetchCoupons(String uid) {
        return detailPresenter.fetchCoupons(uid);
    }

    /**
     * Both presenters are cleared, the detail presenter first.
     */
    @Override
    public void clear() {
        detailPresenter.clear();
        cardPresenter.clear();
    }
}
