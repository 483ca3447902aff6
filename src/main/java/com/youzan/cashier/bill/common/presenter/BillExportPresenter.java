/*
 * Turns a start time, an end time and a title into a bill export request and reports back to the
 * view whether loading should stay shown. Both time strings are parsed locally before anything is
 * sent. The request's subscription is kept in a composite so detachView can cancel it.
 */
package com.youzan.cashier.bill.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillExportContract;
import com.youzan.cashier.bill.common.service.BillTask;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.entity.BillExportEntity;
import com.youzan.cashier.core.http.entity.request.BillExportRequest;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BillExportPresenter implements IBillExportContract.IBillExportPresenter {

    private IBillExportContract.IBillExportView view;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Created once per presenter and set to null in detachView, so exportBills must not run after
     * detaching.
     */
    private BillTask billTask = new BillTask();

    @Override
    public void detachView() {
        subscriptions.clear();
        billTask = null;
    }

    @Override
    public void attachView(@NonNull IBillExportContract.IBillExportView view) {
        this.view = view;
    }

    public void exportBills(String startTime, String endTime, String title) {
        try {
            // Each string must be a two-digit year, month and day, then a 24-hour hour and minute.
            // If either string fails to parse, ParseException skips the request and only shows the
            // params_error toast.
            Date beginTime = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.CHINA).parse(startTime);
            Date endDate = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.CHINA).parse(endTime);
            // Both times are sent as epoch milliseconds taken from the parsed dates.
            BillExportRequest request = new BillExportRequest(beginTime.getTime(), endDate.getTime(), title);
            Subscription ss = billTask.exportBills(request)
                    .subscribe(new NetProgressSubscriber<BillExportEntity>(view.getContext()) {
                        @Override
                        public void onNext(BillExportEntity billExportEntity) {
                            // The view keeps showing the loading state for every status except 2.
                            view.showExportLoading(billExportEntity.status != 2);
                        }
                    });
            subscriptions.add(ss);
        } catch (ParseException e) {
            ToastUtil.show(R.string.params_error);
        }
    }

}
