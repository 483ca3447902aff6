/*
 * Loads income data for the income screen. loadData fetches the withdrawable balance and falls
 * back to an empty state on network errors. refresh reads the stored shop info and builds one
 * statistics request with three summary windows (today, last 7 days, last 30 days) and one detail
 * window (a 7-day trend), sends it as a JSON array, and passes the response to the view. Both
 * calls use the shared NetErrorToastUtil to decide whether errors toast and to record each error.
 */
package com.youzan.cashier.bill.common.presenter;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.IncomeWithDrawBalance;
import com.youzan.cashier.core.http.entity.RequestStatisticEntity;
import com.youzan.cashier.core.http.entity.ResponseStatisticEntity;
import com.youzan.cashier.core.http.entity.StatisticParams;
import com.youzan.cashier.core.http.subscriber.NetToastSubscriber;
import com.youzan.cashier.core.http.task.IncomeTask;
import com.youzan.cashier.core.presenter.income.interfaces.IIncomeContract;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.mobile.zannet.exception.NetException;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class IncomePresenter implements IIncomeContract.IIncomePresenter {

    private IIncomeContract.IIncomeView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private IncomeTask incomeTask = new IncomeTask();
    /**
     * A shared singleton: shouldToast() is read when each subscriber is built, and handle(e) is
     * called after a network error.
     */
    private NetErrorToastUtil errorToastUtil = NetErrorToastUtil.getInstance();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IIncomeContract.IIncomeView view) {
        this.view = view;
    }

    @Override
    public void loadData() {
        subscriptions.add(incomeTask.getWithdrawBalance()
                .subscribe(new NetToastSubscriber<IncomeWithDrawBalance>(view.getContext(), errorToastUtil.shouldToast()) {
                    @Override
                    public void onNext(IncomeWithDrawBalance incomeWithDrawBalance) {
                        view.showBalance(incomeWithDrawBalance);
                    }

                    @Override
                    @CallSuper
                    public void onNetError(NetException e) {
                        // The base handling runs first, then the view switches to its empty state,
                        // and then the error is recorded for later shouldToast decisions.
                        super.onNetError(e);
                        view.showEmptyState();
                        errorToastUtil.handle(e);
                    }
                }));

    }

    @Override
    public void refresh() {
        List<RequestStatisticEntity> entities = new ArrayList<>();
        RequestStatisticEntity entity = new RequestStatisticEntity();
        // Missing shop info or an empty bid sends no request and only shows params_error.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance(view.getContext()).getObject("shop_info", ShopInfo.class);
        if (shopInfo != null && !TextUtils.isEmpty(shopInfo.getBid())) {
            // The bid is stored as a string and sent as an int, so a non-numeric bid throws
            // NumberFormatException here.
            entity.bid = Integer.valueOf(shopInfo.getBid());
            entity.shopId = shopInfo.getShopID();
            // The bank account id is always sent as 0.
            entity.bankAccountId = 0;
            List<StatisticParams> detailParams = new ArrayList<>();
            List<StatisticParams> summaryParams = new ArrayList<>();
            Resources resources = view.getContext().getResources();
            StatisticParams today = new StatisticParams();
            today.beginTime = DateUtil.getTodayBeginTime();
            today.endTime = DateUtil.getTodayEndTime();
            today.name = resources.getString(R.string.income_today);
            StatisticParams recentWeek = new StatisticParams();
            // The week and month windows share the same end time and differ only in how many days
            // back they start (7 against 30).
            recentWeek.beginTime = DateUtil.getBeginTimeDaysAgo(7);
            recentWeek.endTime = DateUtil.getRecentEndTime();
            recentWeek.name = resources.getString(R.string.income_recently_week);
            StatisticParams recentMonth = new StatisticParams();
            recentMonth.beginTime = DateUtil.getBeginTimeDaysAgo(30);
            recentMonth.endTime = DateUtil.getRecentEndTime();
            recentMonth.name = resources.getString(R.string.income_recently_month);
            summaryParams.add(today);
            summaryParams.add(recentWeek);
            summaryParams.add(recentMonth);
            // Covers the same range as the weekly summary but goes into detailParams, which
            // carries the trend rather than a total.
            StatisticParams recentWeekTrend = new StatisticParams();
            recentWeekTrend.beginTime = DateUtil.getBeginTimeDaysAgo(7);
            recentWeekTrend.endTime = DateUtil.getRecentEndTime();
            recentWeekTrend.name = resources.getString(R.string.income_recently_week_trend);
            detailParams.add(recentWeekTrend);
            entity.detailParams = detailParams;
            entity.summaryParams = summaryParams;
            entity.shopId = shopInfo.getShopID();
            entity.bid = Integer.valueOf(shopInfo.getBid());
            entities.add(entity);
            // The server receives a JSON array that always holds exactly one entity.
            String json = new Gson().toJson(entities);
            subscriptions.add(incomeTask.getStatistics(json)
                    .subscribe(new NetToastSubscriber<ResponseStatisticEntity>(view.getContext(), errorToastUtil.shouldToast()) {
                        @Override
                        public void onNext(ResponseStatisticEntity responseStatisticEntity) {
                            view.showStatistic(responseStatisticEntity);
                        }

                        @Override
                        @CallSuper
                        public void onNetError(NetException e) {
                            super.onNetError(e);
                            // Unlike loadData, a failure here leaves the view's current content in
                            // place instead of showing the empty state.
                            errorToastUtil.handle(e);
                        }
                    }));
        } else {
            ToastUtil.show(R.string.params_error);
        }
    }

}
