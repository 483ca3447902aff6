/*
 * Looks up a member by mobile number and decides which member screen to show. goToMember chains up
 * to three requests: the member query, a check for cards when the query's result code is 2, and
 * the private-card list when that check finds some. The outcome is packed into a GoToResult, and
 * the subscriber picks showMember or showMemberWithCards from it. All requests go into one
 * CompositeSubscription, so clear() cancels a lookup that is still in flight.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberAdd;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberAddContract;
import com.youzan.cashier.member.common.service.MemberCardManageTask;
import com.youzan.cashier.member.common.service.MemberInfoTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class MemberAddPresenter implements IMemberAddContract.IMemberAddPresenter {

    private IMemberAddContract.IMemberAddView view;
    /**
     * clear() empties the composite but does not close it, so goToMember still works after a
     * clear.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void setView(@NonNull IMemberAddContract.IMemberAddView view) {
        this.view = view;
    }

    @Override
    public void clear() {
        subscriptions.clear();
    }

    /**
     * 跳转到会员详情
     */
    public void goToMember(String mobile) {
        subscriptions.add(fetchMemberInfo(mobile)
                .flatMap(new Func1<MemberAdd, Observable<MemberAddPresenter.GoToResult>>() {
                    @Override
                    public Observable<MemberAddPresenter.GoToResult> call(final MemberAdd memberAdd) {
                        // Only result code 2 leads to the card check. Any other code, for example
                        // 1, goes straight to GoToResult(false, member, null), which ends in
                        // showMemberWithCards with null cards.
                        boolean skipCardCheck = memberAdd.result != 2;
                        if (skipCardCheck) {
                            return Observable.just(new GoToResult(false, memberAdd.member, null));
                        } else {
                            // 判断是否有私有卡
                            return hasMemberCards(memberAdd.member.uid)
                                    .flatMap(new Func1<Boolean, Observable<MemberAddPresenter.GoToResult>>() {
                                        @Override
                                        public Observable<MemberAddPresenter.GoToResult> call(Boolean yes) {
                                            if (yes) {
                                                // 查询私有卡列表
                                                return new MemberCardManageTask().queryPrivateCards(memberAdd.member.uid)
                                                        .flatMap(new Func1<List<MemberPrivateCard>, Observable<MemberAddPresenter.GoToResult>>() {
                                                            @Override
                                                            public Observable<MemberAddPresenter.GoToResult> call(List<MemberPrivateCard> privateCard) {
                                                                return Observable.just(new GoToResult(false, memberAdd.member, privateCard));
                                                            }
                                                        });
                                            } else {
                                                // No cards: showDetail is true, and the plain member
                                                // screen is shown instead.
                                                return Observable.just(new GoToResult(true, memberAdd.member, null));
                                            }
                                        }
                                    });
                        }
                    }
                })
                .subscribe(new NetProgressSubscriber<GoToResult>(view.getContext()) {

                    @Override
                    public void onNext(final GoToResult result) {
                        handleResult(result);
                    }

                    // Example with code 2: a check that finds 3 cards gives
                    // showMemberWithCards(member, private-card list), and a check that finds none
                    // gives showMember(member).
                    public void handleResult(GoToResult result) {
                        if (result.showDetail) {
                            view.showMember(result.member);
                        } else {
                            view.showMemberWithCards(result.member, result.cards);
                        }
                    }
                }));
    }

    /**
     * 获取会员信息
     */
    private Observable<MemberAdd> fetchMemberInfo(String mobile) {
        return new MemberInfoTask()
                .queryMember(mobile)
                .filter(new Func1<MemberAdd, Boolean>() {
                    @Override
                    public Boolean call(MemberAdd memberAdd) {
                        return memberAdd != null;
                    }
                });
    }

    /**
     * 是否存在私有卡
     */
    private Observable<Boolean> hasMemberCards(String uid) {
        // Asks only for the first page of 20. It passes uid where MemberCardManagePresenter passes
        // its keyword, and true where it passes validOnly.
        return new MemberCardManageTask()
                .queryCards(1, 20, uid, true)
                .map(new Func1<SimpleListResponse<MemberCardAddEntity>, Boolean>() {
                    @Override
                    public Boolean call(SimpleListResponse<MemberCardAddEntity> response) {
                        // The answer rests on the response's size field being above zero, not on
                        // the list's length; a null response or a null list counts as no cards.
                        return response != null
                                && response.list != null
                                && response.size > 0;
                    }
                });
    }

    /**
     * Carries the branch outcome to the subscriber. showDetail is true only for code 2 with no
     * cards, and cards is non-null only when the private-card list was fetched.
     */
    class GoToResult {
        private boolean showDetail;
        @Nullable
        private List<MemberPrivateCard> cards;
        @NonNull
        private Member member;
        GoToResult(boolean showDetail, @NonNull Member member,
                   @Nullable List<MemberPrivateCard> cards) {
            this.showDetail = showDetail;
            this.cards = cards;
            this.member = member;
        }
    }

}
