/*
 * Drives the withdraw screen. refreshChosen loads the chosen bank card and decides whether
 * withdrawing is allowed. The auto-withdraw calls read the automatic withdrawal status or switch
 * it on. withdraw sends the amount and announces success on RxBus. All requests share one
 * CompositeSubscription, which detachView clears. The view must be attached before withdraw is
 * called, since the progress subscriber takes its context from the view.
 */
package com.youzan.cashier.core.presenter.withdraw;

import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.http.entity.WithdrawRecord;
import com.youzan.cashier.core.http.task.WithdrawChosenTask;
import com.youzan.cashier.core.presenter.withdraw.interfaces.IWithdrawChosenContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.WithdrawSuccess;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

public class WithdrawChosenPresenter implements IWithdrawChosenContract.IWithdrawChosenPresenter {

    private final WithdrawChosenTask task = new WithdrawChosenTask();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private IWithdrawChosenContract.IWithdrawChosenView view;

    @Override
    public void attachView(IWithdrawChosenContract.IWithdrawChosenView view) {
        this.view = view;
    }

    @Override
    public void refreshChosen() {
        // Loading turns on before the request; success and failure each turn it off.
        if (view != null) {
            view.onLoadingChanged(true);
        }
        subscriptions.add(task.getChosenBankCard().subscribe(new NetSilentSubscriber<BankCard>() {
            @Override
            public void onNext(BankCard card) {
                // With the view detached, nothing is updated, not even the loading flag.
                if (view == null) {
                    return;
                }
                view.onLoadingChanged(false);
                view.onBankCardLoaded(card);
                // There are three outcomes. With no card, withdrawing is disabled and the auth
                // error path runs. A frozen card disables withdrawing and shows the appeal text.
                // Any other card enables withdrawing and opens it. Each branch sets the withdraw
                // switch before its follow-up call.
                if (card == null) {
                    view.setWithdrawEnabled(false);
                    view.onAuthError();
                } else if (card.frozen) {
                    view.setWithdrawEnabled(false);
                    view.showAppealDialog(card.appealDesc);
                } else {
                    view.setWithdrawEnabled(true);
                    view.openWithdraw();
                }
            }

            @Override
            public void onError(NetException e) {
                super.onError(e);
                if (view != null) {
                    view.onLoadingChanged(false);
                }
            }
        }));
    }

    @Override
    public void toWithdraw() {
        // A second name for the same card check; withdrawing opens only when the card passes it.
        refreshChosen();
    }

    @Override
    public void loadWithdrawAutoStatus() {
        subscriptions.add(task.getAutoWithdrawStatus().subscribe(new NetSilentSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean open) {
                if (view != null) {
                    // Boolean.TRUE.equals turns a null answer into false instead of failing on
                    // unboxing.
                    view.onWithdrawAutoStatus(Boolean.TRUE.equals(open));
                }
            }
        }));
    }

    @Override
    public void enableWithdrawAuto() {
        subscriptions.add(task.setAutoWithdraw(true).subscribe(new NetSilentSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean open) {
                if (view != null) {
                    // The status shown comes from the server's answer, while onWithdrawAutoEnabled
                    // is told true whenever an answer arrives.
                    view.onWithdrawAutoStatus(Boolean.TRUE.equals(open));
                    view.onWithdrawAutoEnabled(true);
                }
            }
        }));
    }

    @Override
    public void withdraw(long amount) {
        // NetProgressSubscriber is built with the view's context, so the view must be attached
        // when withdraw is called.
        subscriptions.add(task.withdraw(amount).subscribe(new NetProgressSubscriber<WithdrawRecord>(view.getContext()) {
            @Override
            public void onNext(WithdrawRecord record) {
                // The WithdrawSuccess event is posted before the view check, so other RxBus
                // subscribers learn of the withdrawal even after detach.
                RxBus.getInstance().post(new WithdrawSuccess());
                if (view != null) {
                    view.onWithdrawDone(record);
                }
            }

            @Override
            public void onError(NetException e) {
                super.onError(e);
                if (view != null) {
                    // After a failed withdrawal, withdrawing is enabled again so the cashier can
                    // retry.
                    view.setWithdrawEnabled(true);
                }
            }
        }));
    }

    @Override
    public void detachView() {
        // Clearing before dropping the view stops late answers, including a pending withdrawal's,
        // from reaching it.
        subscriptions.clear();
        view = null;
    }
}
