package com.youzan.cashier.member.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.CouponListEntity;

import java.util.List;

import rx.Observable;

/** Reloads one member for the detail screen, and gives the coupons the member holds. */
public interface IMemberDetailNewContract {

    /**
     * T is the member type the view shows; MemberDetailNewPresenter fixes it to Member.
     */
    interface IMemberDetailNewPresenter<T> extends IPresenter<IMemberDetailNewView<T>> {
        /** Reloads the member (by uid, cardNo may be empty) and shows it. */
        void updateMember(String uid, String cardNo);

        /** The coupons the member (by uid) holds; the caller subscribes. */
        Observable<List<CouponListEntity>> fetchCoupons(String uid);
    }

    interface IMemberDetailNewView<T> extends IView {
        /**
         * Called with each loaded member. Loading is switched off only afterwards, when the stream
         * completes.
         */
        void showMember(T member);

        /** A load started (true) or ended (false). */
        void onLoadingChanged(boolean enabled);
    }
}
