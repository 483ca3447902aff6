/*
 * Shows one member card by alias and changes its status. loadDetail reads the card from the
 * network when connected and stores it in MemberCardCache, or reads the cache when offline. The
 * other three methods each send one status request and react to code 2 with a different view call;
 * any other code shows the server's message as a toast. Every result handler returns early when
 * the view is null or its Activity is finishing.
 */
package com.youzan.cashier.member.common.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.response.SimpleChildResponse;
import com.youzan.cashier.core.provider.MemberCardCache;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCardDetailContract;
import com.youzan.cashier.member.common.service.MemberCardDetailTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class MemberCardDetailPresenter implements IMemberCardDetailContract.IMemberCardDetailPresenter {

    private IMemberCardDetailContract.IMemberCardDetailView view;
    /**
     * The requests of all four methods join this composite; clear() cancels the ones still running
     * and keeps the composite usable.
     */
    private CompositeSubscription subscriptions =
            new CompositeSubscription();
    /**
     * One task instance serves all four requests for the presenter's lifetime.
     */
    private MemberCardDetailTask task = new MemberCardDetailTask();

    @Override
    public void clear() {
        subscriptions.clear();
    }

    @Override
    public void setView(@NonNull IMemberCardDetailContract.IMemberCardDetailView view) {
        this.view = view;
    }

    public void loadDetail(final String alias) {
        // Observable.just takes the connection state when loadDetail is called, not when the chain
        // runs, so a later change of network does not alter which source is used.
        subscriptions.add(Observable.just(NetworkManager.getInstance().isConnected())
                .flatMap(new Func1<Boolean, Observable<MemberCardAddEntity>>() {
                    @Override
                    public Observable<MemberCardAddEntity> call(Boolean connected) {
                        if (connected) {
                            // When online, the fetched entity passes through MemberCardCache.save,
                            // and whatever save emits is what reaches the view.
                            return task.queryCardByAlias(alias)
                                    .flatMap(new Func1<MemberCardAddEntity, Observable<MemberCardAddEntity>>() {
                                        @Override
                                        public Observable<MemberCardAddEntity> call(MemberCardAddEntity entity) {
                                            return MemberCardCache.save(entity);
                                        }
                                    });
                        } else {
                            // When offline, the card comes only from the cache, so an alias never
                            // saved while online yields whatever MemberCardCache.load gives for a
                            // miss.
                            return MemberCardCache.load(alias);
                        }
                    }
                })
                .subscribe(new NetProgressSubscriber<MemberCardAddEntity>(view.getContext()) {
                    @Override
                    public void onNext(MemberCardAddEntity result) {
                        onCardLoaded(result);
                    }

                    public void onCardLoaded(final MemberCardAddEntity result) {
                        if (view != null) {
                            // view.getContext() must be an Activity; any other Context would fail
                            // this cast.
                            if (((Activity) view.getContext()).isFinishing()) {
                                return;
                            }
                            // The detail fields are copied to the top level for the view; a null
                            // detail leaves them as they came, including for cached entries.
                            if (result.detail != null) {
                                result.activationCondition =
                                        result.detail.activationCondition;
                                result.desc = result.detail.desc;
                                result.termDays = result.detail.termDays;
                            }
                            view.showCardDetail(result);
                        }
                    }
                }));
    }

    /**
     * termDays goes to enableCard together with the alias; the presenter does not check its value.
     */
    public void activateCard(String alias, int termDays) {
        subscriptions.add(task.enableCard(alias, termDays)
                .subscribe(new NetProgressSubscriber<SimpleChildResponse>(view.getContext()) {
                    @Override
                    public void onNext(SimpleChildResponse result) {
                        onCardActivated(result);
                    }

                    public void onCardActivated(SimpleChildResponse result) {
                        if (view != null) {
                            if (((Activity) view.getContext()).isFinishing()) {
                                return;
                            }
                            // Code 2 leads to showLoading; any other code shows msg as a toast and
                            // leaves the view unchanged.
                            if (result.code == 2) {
                                view.showLoading();
                            } else {
                                ToastUtil.show(result.msg);
                            }
                        }
                    }
                }));
    }

    /**
     * Sends task.disableCard with the alias and status; code 2 leads to hideLoading, and any other
     * code to a toast of msg.
     */
    public void suspendCard(String alias, int status) {
        subscriptions.add(task.disableCard(alias, status)
                .subscribe(new NetProgressSubscriber<SimpleChildResponse>(view.getContext()) {
                    @Override
                    public void onNext(SimpleChildResponse result) {
                        onCardSuspended(result);
                    }

                    public void onCardSuspended(SimpleChildResponse result) {
                        if (view != null) {
                            if (((Activity) view.getContext()).isFinishing()) {
                                return;
                            }
                            if (result.code == 2) {
                                view.hideLoading();
                            } else {
                                ToastUtil.show(result.msg);
                            }
                        }
                    }
                }));
    }

    /**
     * Sends task.activateCard with the alias and status; code 2 leads to showEmpty, and any other
     * code to a toast of msg.
     */
    public void resumeCard(String alias, int status) {
        subscriptions.add(task.activateCard(alias, status)
                .subscribe(new NetProgressSubscriber<SimpleChildResponse>(view.getContext()) {
                    @Override
                    public void onNext(SimpleChildResponse result) {
                        onCardResumed(result);
                    }

                    public void onCardResumed(SimpleChildResponse result) {
                        if (view != null) {
                            if (((Activity) view.getContext()).isFinishing()) {
                                return;
                            }
                            if (result.code == 2) {
                                view.showEmpty();
                            } else {
                                ToastUtil.show(result.msg);
                            }
                        }
                    }
                }));
    }

}
