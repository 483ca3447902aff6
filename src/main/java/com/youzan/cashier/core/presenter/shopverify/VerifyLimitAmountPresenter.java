/*
 * Fetches the shop's current quota, its traded volume and the quota of every certification status
 * in one request, then feeds the view through the contract's callbacks. NetTransformer unwraps the
 * response. The presenter splits the result into three callbacks: the whole entity, a
 * current-limit object built from the current quota plus the traded volume, and the list of all
 * quotas. loadVerifyLimits and loadLimitAmount run the same request.
 */
package com.youzan.cashier.core.presenter.shopverify;

import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.GetCurAndAllShopVerifyEntity;
import com.youzan.cashier.core.http.entity.GetCurShopVerifyLimit;
import com.youzan.cashier.core.presenter.shopverify.interfaces.IVerifyLimitAmountContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.response.NetResponse;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import retrofit2.http.GET;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/** Loads the shop's current quota, traded volume and the quota of each certification status. */
public class VerifyLimitAmountPresenter implements IVerifyLimitAmountContract.IVerifyLimitAmountPresenter {

    /**
     * Retrofit interface for the single quota endpoint; NetSZServiceFactory builds its
     * implementation.
     */
    public interface Service {
        @GET("sz.shop.api.ShopCertApi/1.0.0/getCurAndAllQuota")
        Observable<NetResponse<GetCurAndAllShopVerifyEntity>> getCurAndAllQuota();
    }

    private IVerifyLimitAmountContract.IVerifyLimitAmountView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void setView(IVerifyLimitAmountContract.IVerifyLimitAmountView view) {
        this.view = view;
    }

    @Override
    public void verifyLimitAmount() {
        // Loading turns on before the request and is turned off on both success and failure.
        view.setLoading(true);
        subscriptions.add(NetSZServiceFactory.create(Service.class).getCurAndAllQuota()
                .compose(new NetTransformer<GetCurAndAllShopVerifyEntity>())
                .subscribe(new NetSilentSubscriber<GetCurAndAllShopVerifyEntity>() {
                    @Override
                    public void onNext(GetCurAndAllShopVerifyEntity entity) {
                        view.setLoading(false);
                        // The whole entity goes to the view first, even when it is null; the split
                        // callbacks below run only for a non-null entity.
                        view.onCurAndAllShopVerifyLoaded(entity);
                        if (entity == null) {
                            return;
                        }
                        if (entity.currentQuota != null) {
                            // Combines fields from two levels: status and quota come from
                            // currentQuota, and the traded volume comes from the entity itself.
                            // Without a currentQuota this callback is skipped, but the list below
                            // is still sent.
                            GetCurShopVerifyLimit cur = new GetCurShopVerifyLimit();
                            cur.shopCertStatus = entity.currentQuota.shopCertStatus;
                            cur.quota = entity.currentQuota.quota;
                            cur.currentTransVolume = entity.currentTransVolume;
                            view.onCurShopVerifyLimitLoaded(cur);
                        }
                        // allQuota is passed on as it came, null included.
                        view.onShopVerifyLimitsLoaded(entity.allQuota);
                    }

                    @Override
                    public void onError(NetException e) {
                        super.onError(e);
                        view.setLoading(false);
                    }
                }));
    }

    @Override
    public void loadVerifyLimits() {
        verifyLimitAmount();
    }

    @Override
    public void loadLimitAmount() {
        verifyLimitAmount();
    }

    @Override
    public void unsubscribe() {
        // Stops a pending load, so a late answer cannot reach the view.
        subscriptions.clear();
    }
}
