package com.youzan.cashier.main.navigation.presenter;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.EmergencyNotice;
import com.youzan.cashier.core.provider.table.MessageDao;
import com.youzan.cashier.main.presenter.ICashContract;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The cashier home's notices: the count of unread messages in the local message table (shown
 * as the message icon) and the shop's emergency notice from the server.
 */
public class CashPresenter implements ICashContract.ICashPresenter {

    private ICashContract.ICashView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(ICashContract.ICashView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        subscriptions.clear();
        view = null;
    }

    /** Counts the unread messages. */
    @Override
    public void refreshCash() {
        subscriptions.add(Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                return BaseApplication.getInstance().getSession().getMessageDao().queryBuilder()
                        .whereOr(MessageDao.Properties.Read.isNull(), MessageDao.Properties.Read.eq(0))
                        .count();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long count) {
                        if (view == null) {
                            return;
                        }
                        if (count > 0) {
                            view.showCashCount(count.intValue());
                        } else {
                            view.showCashEmpty();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // the table is not open (signed out): nothing to show
                    }
                }));
    }

    @Override
    public void loadNotice() {
        subscriptions.add(NetSZServiceFactory.create(HomeService.class).getEmergencyNotice()
                .compose(new NetTransformer<EmergencyNotice>())
                .subscribe(new Action1<EmergencyNotice>() {
                    @Override
                    public void call(EmergencyNotice notice) {
                        if (view != null) {
                            view.showEmergencyNotice(notice);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        if (view != null) {
                            view.showEmergencyNotice(null);
                        }
                    }
                }));
    }
}
