/*
 * Manages one refund order screen. It loads the order and its return-cash data, submits the
 * refund, and adjusts per-item selected counts and amounts. Network calls need an attached view
 * for context and callbacks, and their subscriptions are cleared by destroy. destroy also drops
 * the task, so no load or submit may follow it. The item helpers change the SaleItems objects in
 * place and hand back the same objects, so callers see the changes through their own references
 * too.
 */
package com.youzan.cashier.bill.common.refund.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundOrderContract;
import com.youzan.cashier.bill.common.service.RefundOrderTask;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.math.BigDecimal;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class RefundOrderPresenter implements IRefundOrderContract.IRefundOrderPresenter {

    private IRefundOrderContract.IRefundOrderView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private RefundOrderTask refundTask = new RefundOrderTask();

    public RefundOrderPresenter() {

    }

    /**
     * 增加选中商品数量，不超出最大值
     */
    public SaleItems increaseSelectNum(SaleItems item) {
        // With selectNum 2 and maxNum 2 the count stays at 2, so repeated taps stop at the
        // maximum.
        if (item.selectNum < item.maxNum) {
            item.selectNum++;
        }

        return item;
    }

    /**
     * Selects everything again. Weighed items go back to 0, every other item goes back to its full
     * count, and every amount goes back to its maximum.
     */
    public List<SaleItems> resetSelectNum(List<SaleItems> items) {
        for (int i = 0; i < items.size(); i++) {
            SaleItems item = items.get(i);
            if (item.isWeighType()) {
                item.selectNum = 0;
            } else {
                item.selectNum = item.maxNum;
            }

            item.selectAmount = item.maxAmount;
            items.set(i, item);
        }

        return items;
    }

    @Override
    public void destroy() {
        subscriptions.clear();
        refundTask = null;
    }

    @Override
    public void attachView(@NonNull IRefundOrderContract.IRefundOrderView view) {
        this.view = view;
    }

    @Override
    public void loadRefundOrder(String refundOrderNo) {
        subscriptions.add(refundTask.queryRefundOrder(refundOrderNo)
                .subscribe(new NetProgressSubscriber<RefundOrder>(view.getContext()) {
                    @Override
                    public void onNext(RefundOrder order) {
                        view.showRefundOrder(order);
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        super.onFailure(exception);
                        view.showLoadError();
                    }
                }));
    }

    /**
     * 减少商品选中数量
     */
    public SaleItems decreaseSelectNum(SaleItems item) {
        // At 0 the call leaves the count unchanged, so it never goes from 0 to -1.
        if (item.selectNum != 0) {
            item.selectNum--;
        }

        return item;
    }

    /**
     * Clears all selections and recomputes each item's limits from its own data. Weighed items get
     * no count limit, other items get amount divided by 1000 as their count, and every item gets
     * its rounded total price as its amount limit.
     */
    public List<SaleItems> resetSaleItems(List<SaleItems> items) {
        for (int i = 0; i < items.size(); i++) {
            SaleItems item = items.get(i);
            item.selectAmount = 0L;
            item.selectNum = 0;
            if (item.isWeighType()) {
                item.maxNum = 0;
            } else {
                BigDecimal bd = new BigDecimal(item.amount);
                // For example, amount 3000 gives "3" and so maxNum 3. An amount that is not a
                // whole multiple of 1000, such as 2500, gives "2.5", which Integer.parseInt
                // rejects with NumberFormatException.
                item.maxNum = Integer.parseInt(bd.divide(new BigDecimal(1000)).toString());
            }

            // Rounds the total price half-up to a whole number. For example, 12.5 becomes 13 and
            // 12.4 becomes 12.
            item.maxAmount = item.getTotalPrice().setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
            item.totalPriceString = item.getTotalPriceString();
            items.set(i, item);
        }

        return items;
    }

    @Override
    public void loadReturnCash(String refundOrderNo) {
        subscriptions.add(refundTask.queryReturnCash(refundOrderNo)
                .subscribe(new NetProgressSubscriber<ReturnCashEntity>(view.getContext()) {
                    @Override
                    public void onNext(ReturnCashEntity data) {
                        view.showReturnCash(data);
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        super.onFailure(exception);
                        // Shares showLoadError with loadRefundOrder, so the view cannot tell which
                        // load failed.
                        view.showLoadError();
                    }
                }));
    }

    @Override
    public void submitRefund(String refundOrderNo) {
        // The view is told of success only when the response's boolean is true.
        subscriptions.add(refundTask.verifyOrder(refundOrderNo)
                .subscribe(new NetProgressSubscriber<SimpleBooleanResponse>(view.getContext()) {
                    @Override
                    public void onNext(SimpleBooleanResponse data) {
                        if (data.result) {
                            view.showRefundSuccess();
                        } else {
                            view.showRefundFailure();
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        super.onFailure(exception);
                        // A network failure leads to the same showRefundFailure as a false result.
                        view.showRefundFailure();
                    }
                }));
    }
}
