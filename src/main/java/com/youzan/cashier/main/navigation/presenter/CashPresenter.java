package com.youzan.cashier.main.navigation.presenter;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.http.entity.EmergencyConfig;
import com.youzan.cashier.core.provider.table.Message;
import com.youzan.cashier.core.provider.table.MessageDao;
import com.youzan.cashier.main.presenter.ICashContract;
import com.youzan.cashier.message.common.presenter.MessagePresenter;
import com.youzan.cashier.notice.service.EmergencyNoticeTask;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The cashier home's notices: the count of unread messages (loaded from the server into the
 * local message table; shown as the message icon) and the emergency notice of the config center.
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

    /** Loads the first page of messages into the local table, then counts its unread ones. */
    @Override
    public void refreshCash() {
        subscriptions.add(MessagePresenter.fetchPage(1)
                .onErrorReturn(new Func1<Throwable, List<Message>>() {
                    @Override
                    public List<Message> call(Throwable error) {
                        return null;
                    }
                }).observeOn(Schedulers.io()).map(new Func1<List<Message>, Long>() {
                    @Override
                    public Long call(List<Message> messages) {
                        MessageDao dao = BaseApplication.getInstance().getSession().getMessageDao();
                        return dao.queryBuilder()
                                .whereOr(MessageDao.Properties.Read.isNull(), MessageDao.Properties.Read.eq(0))
                                .count();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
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
        subscriptions.add(new EmergencyNoticeTask().fetchEmergencyConfig()
                .subscribe(new Action1<EmergencyConfig>() {
                    @Override
                    public void call(EmergencyConfig notice) {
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
