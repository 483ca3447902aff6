/*
 * Pages through member cards with a keyword filter and a valid-only flag. loadCards(boolean)
 * starts again from page 1 and loadNextPage moves forward. Both run the no-argument loadCards,
 * which reads page, pageSize, keyword and validOnly from the fields. Page 1's result replaces the
 * list, and any later page is handed over to be added to it.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.subscriber.NetToastSubscriber;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCardManageContract;
import com.youzan.cashier.member.common.service.MemberCardManageTask;
import com.youzan.mobile.zannet.exception.NetException;

import java.util.List;

import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class MemberCardManagePresenter implements IMemberCardManageContract.IMemberCardManagePresenter {

    private IMemberCardManageContract.IMemberCardManageView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private MemberCardManageTask task = new MemberCardManageTask();
    private int page;
    /**
     * A full page of 50 is taken as a sign that more may follow.
     */
    private int pageSize = 50;
    private boolean validOnly;
    /**
     * setKeyword only stores the value; it takes effect at the next loadCards call.
     */
    private String keyword = null;
    private NetErrorToastUtil errorToast = NetErrorToastUtil.newInstance();

    @Override
    public void clear() {
        subscriptions.clear();
        // After clear the task is gone, so no load may be started again on this presenter.
        task = null;
    }

    @Override
    public void setView(@NonNull IMemberCardManageContract.IMemberCardManageView view) {
        this.view = view;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void loadCards(boolean validOnly) {
        page = 1;
        this.validOnly = validOnly;
        loadCards();
    }

    public void loadCards() {
        Subscription subscription =
                task.queryCards(page, pageSize, keyword, validOnly)
                        .map(new Func1<SimpleListResponse<MemberCardAddEntity>, List<MemberCardAddEntity>>() {
                            @Override
                            public List<MemberCardAddEntity> call(SimpleListResponse<MemberCardAddEntity> result) {
                                // A null response becomes a null list, which the handler below
                                // treats as having no more pages.
                                return result != null ? result.list : null;
                            }
                        })
                        .subscribe(new NetToastSubscriber<List<MemberCardAddEntity>>(view.getContext(), errorToast.shouldToast()) {
                            @Override
                            public void onNetError(NetException e) {
                                super.onNetError(e);
                                // Page 1 is never rolled back, so a failed first load that is
                                // retried with loadCards() asks for page 1 again.
                                if (page > 1) {
                                    page--;
                                }
                                view.setRefreshing(false);
                                errorToast.recordError(e);
                            }

                            @Override
                            public void onNext(List<MemberCardAddEntity> result) {
                                onCardsLoaded(result);
                            }

                            public void onCardsLoaded(List<MemberCardAddEntity> result) {
                                // Example: 50 cards on a page turn the load-more indicator on; 49
                                // cards or a null list turn it off.
                                view.showLoading(result != null && result.size() >= pageSize);
                                // page == 1 tells the view to replace its list; later pages are
                                // passed with false.
                                view.showCards(result, page == 1);
                                view.setRefreshing(false);
                                errorToast.reset();
                            }
                        });
        subscriptions.add(subscription);
    }

    public void loadNextPage() {
        // A page that fails with a network error is rolled back, so the next call retries it.
        page++;
        loadCards();
    }

}
