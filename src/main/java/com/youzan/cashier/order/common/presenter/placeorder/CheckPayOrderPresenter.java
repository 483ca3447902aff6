/*
 * Checks a pay order with the server and reports the outcome to an ICheckPayOrderView.
 * checkPayOrder either reports the given flag at once or sends the check through OrderTask,
 * keeping the subscription in a CompositeSubscription that destroy releases. On a network error,
 * one code opens the TradeLimitAmountDialog activity with a title, content and JSON params built
 * from the error's response body, another passes the message to the view, and every other code
 * shows a toast. A view must be set through setView or attachView before checkPayOrder runs,
 * because every callback reads it.
 */
package com.youzan.cashier.order.common.presenter.placeorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.component.TradeLimitAmountDialog;
import com.youzan.cashier.core.enums.Enums;
import com.youzan.cashier.core.http.entity.GetCurAndAllShopVerifyEntity;
import com.youzan.cashier.core.http.entity.LimitAmountPushParams;
import com.youzan.cashier.core.http.entity.PushEntity;
import com.youzan.cashier.core.http.entity.ShopVerifyLimitEntity;
import com.youzan.cashier.core.http.task.OrderTask;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.util.ShopUtil;
import com.youzan.cashier.order.common.presenter.placeorder.interfaces.ICheckPayOrderContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

public class CheckPayOrderPresenter implements ICheckPayOrderContract.ICheckPayOrderPresenter {
    /**
     * Set by setView or attachView, and read both to report results and to get the Context that
     * loads strings and starts the dialog.
     */
    private ICheckPayOrderContract.ICheckPayOrderView view;
    private OrderTask orderTask = new OrderTask();
    /**
     * Holds each in-flight check so that destroy can unsubscribe all of them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void setView(ICheckPayOrderContract.ICheckPayOrderView view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        // Pending checks stop reaching the view once unsubscribed; checkPayOrder must not be
        // called after destroy, since both fields become null.
        orderTask = null;
        subscriptions.unsubscribe();
        subscriptions = null;
    }

    /**
     * On success the flag is passed back unchanged to showPayOrderStatus, and the server's
     * response object is ignored.
     */
    public void checkPayOrder(final long orderNo, final int flag) {
        // Flag 201 skips the server round trip and reports the status straight away.
        if (201 == flag) {
            view.showPayOrderStatus(flag);
        } else {
            subscriptions.add(orderTask.checkPayOrder(orderNo, flag)
                    .subscribe(new NetSilentSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            view.showPayOrderStatus(flag);
                        }

                        @Override
                        public void onNetError(NetException e) {
                            // The base subscriber handles the error first, then the code branches
                            // on e.code.
                            super.onNetError(e);
                            if (e.code == 14107) {
                                // 交易额度超限：解析额度信息并弹出提示
                                try {
                                    // The error's response body is parsed as quota info; a JSON
                                    // syntax error is caught below and printed, and a null result
                                    // is skipped, so in both cases no dialog appears.
                                    GetCurAndAllShopVerifyEntity quotaInfo = new Gson().fromJson(e.response, GetCurAndAllShopVerifyEntity.class);
                                    if (quotaInfo != null) {
                                        PushEntity pushEntity = new PushEntity();
                                        // Both values stay 0 when allQuota has no entry with the
                                        // matching cert status.
                                        long quota = 0;
                                        long quotaDoing = 0;
                                        String shopInviteComContent = view.getContext().getString(R.string.limit_amount_invite_company_verify_content);
                                        String companyApplyContent = view.getContext().getString(R.string.limit_amount_company_verify_doing_content);
                                        String content;
                                        String title;
                                        // Picks the quota for each of the two company cert
                                        // statuses, and when a status appears twice the later
                                        // entry wins. Example: entries {COMPANY_CERT, 500000} and
                                        // {COMPANY_CERT_DOING, 200000} give quota 500000 and
                                        // quotaDoing 200000.
                                        for (ShopVerifyLimitEntity entity : quotaInfo.allQuota) {
                                            if (entity.shopCertStatus == Enums.ShopVerifyLimit.COMPANY_CERT.getValue()) {
                                                quota = entity.quota;
                                            } else if (entity.shopCertStatus == Enums.ShopVerifyLimit.COMPANY_CERT_DOING.getValue()) {
                                                quotaDoing = entity.quota;
                                            }
                                        }
                                        // The title and format string depend on the current shop
                                        // cert status. The order of each format's arguments must
                                        // match the placeholders in its string resource.
                                        if (quotaInfo.currentQuota.shopCertStatus == Enums.ShopVerifyLimit.COMPANY_CERT_DOING.getValue()) {
                                            title = view.getContext().getString(R.string.limit_amount_company_verify_doing);
                                            content = String.format(companyApplyContent,
                                                    AmountUtil.fenToYuanString(String.valueOf(quotaInfo.currentTransVolume)),
                                                    ShopUtil.getAmountLimitText(view.getContext(), quotaDoing),
                                                    ShopUtil.getAmountLimitText(view.getContext(), quota));
                                        } else if (quotaInfo.currentQuota.shopCertStatus == Enums.ShopVerifyLimit.COMPANY_CERT.getValue()) {
                                            // Only the current transaction volume and the current
                                            // quota fill this format.
                                            title = view.getContext().getString(R.string.limit_amount_trade_notice);
                                            content = String.format(view.getContext().getString(R.string.limit_amount_company_verify_success_hint),
                                                    AmountUtil.fenToYuanString(String.valueOf(quotaInfo.currentTransVolume)),
                                                    ShopUtil.getAmountLimitText(view.getContext(), quotaInfo.currentQuota.quota));
                                        } else {
                                            // Any other status fills its format with the volume,
                                            // the label for that status, its own quota and the
                                            // company-cert quota found by the loop.
                                            title = view.getContext().getString(R.string.limit_amount_invite_apply_company_verify);
                                            content = String.format(shopInviteComContent,
                                                    AmountUtil.fenToYuanString(String.valueOf(quotaInfo.currentTransVolume)),
                                                    ShopUtil.getShopVerifyLimitLabel(quotaInfo.currentQuota.shopCertStatus),
                                                    ShopUtil.getAmountLimitText(view.getContext(), quotaInfo.currentQuota.quota),
                                                    ShopUtil.getAmountLimitText(view.getContext(), quota));
                                        }
                                        // The entity carries the built text and a fixed uri value,
                                        // and travels to the dialog in a Bundle under the key
                                        // pushentity.
                                        pushEntity.content = content;
                                        pushEntity.title = title;
                                        pushEntity.uri = 80;
                                        // The params repeat the raw volume, cert status and quota
                                        // as strings, plus the formatted current limit, and are
                                        // stored on the entity as JSON.
                                        LimitAmountPushParams limitAmountPushParams = new LimitAmountPushParams();
                                        limitAmountPushParams.transVolume = String.valueOf(quotaInfo.currentTransVolume);
                                        limitAmountPushParams.shopCertResult = String.valueOf(quotaInfo.currentQuota.shopCertStatus);
                                        limitAmountPushParams.quota = String.valueOf(quotaInfo.currentQuota.quota);
                                        limitAmountPushParams.enterQuota = ShopUtil.getAmountLimitText(view.getContext(), quotaInfo.currentQuota.quota);
                                        pushEntity.params = new Gson().toJson(limitAmountPushParams);
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("pushentity", pushEntity);
                                        Intent intent = new Intent();
                                        // Uses the view's Context to start the dialog as an
                                        // activity, with the bundle as its extras.
                                        intent.setClass(view.getContext(), TradeLimitAmountDialog.class);
                                        intent.putExtras(bundle);
                                        view.getContext().startActivity(intent);
                                    }
                                } catch (JsonSyntaxException e1) {
                                    e1.printStackTrace();
                                }
                            } else if (e.code == 11276) {
                                // For this code the message goes to the view instead of a toast.
                                view.showPayOrderError(e.getMessage());
                            } else {
                                // Every other error code is shown as a toast with the exception
                                // message.
                                ToastUtil.show(e.getMessage());
                            }
                        }
                    }));
        }
    }

    /**
     * Has the same effect as setView; either call replaces the current view.
     */
    @Override
    public void attachView(@NonNull ICheckPayOrderContract.ICheckPayOrderView view) {
        this.view = view;
    }
}
