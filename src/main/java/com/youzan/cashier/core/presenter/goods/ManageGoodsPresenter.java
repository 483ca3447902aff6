/*
 * Presenter for goods management that issues save, load, update and delete requests through
 * GoodsTask and image uploads through QiNiu, then hands each result to the attached view. Each
 * goods call first reads the shop's ShopInfo from shared preferences under shop_info. Each request
 * is tracked in one CompositeSubscription, so unsubscribe cancels them together. attachView must
 * come before any call, because every subscriber is built from the view's context.
 */
package com.youzan.cashier.core.presenter.goods;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.GoodsDetail;
import com.youzan.cashier.core.http.task.GoodsTask;
import com.youzan.cashier.core.presenter.goods.interfaces.IManageProductContract;
import com.youzan.cashier.core.qiniu.QiNiu;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class ManageGoodsPresenter implements IManageProductContract.IManageProductPresenter {

    private CompositeSubscription subscriptions;
    private GoodsTask goodsTask;

    IManageProductContract.IManageProductView view;

    public ManageGoodsPresenter() {
        subscriptions = new CompositeSubscription();
        goodsTask = new GoodsTask();
    }

    @Override
    public void unsubscribe() {
        // Calling clear() on the composite keeps it open, so the presenter can still start
        // requests afterwards.
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IManageProductContract.IManageProductView indicator) {
        this.view = indicator;
    }

    /**
     * Adding goods sends both the bid and the shop id, and the view gets the GoodsDetail the
     * server returns rather than the argument.
     */
    public void saveGoodsDetail(GoodsDetail goodsDetail) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getObject("shop_info", ShopInfo.class,
                new ShopInfo());
        subscriptions.add(goodsTask.addGoods(shopInfo.getBid(), shopInfo.getShopID(), goodsDetail)
                .subscribe(new NetProgressSubscriber(view.getContext()) {
                    public void onSuccess(GoodsDetail detail) {
                        view.onGoodsSaved(detail);
                    }

                    @Override
                    public void onNext(Object obj) {
                        onSuccess((GoodsDetail) obj);
                    }
                }));
    }

    /**
     * Only the bid is sent along with the goods id, unlike save and delete, which also send the
     * shop id.
     */
    public void getGoodsDetail(String id) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getObject("shop_info", ShopInfo.class,
                new ShopInfo());
        subscriptions.add(goodsTask.getGoodsDetail(shopInfo.getBid(), id)
                .subscribe(new NetProgressSubscriber(view.getContext()) {
                    public void onSuccess(GoodsDetail detail) {
                        view.showGoodsDetail(detail);
                    }

                    @Override
                    public void onNext(Object obj) {
                        onSuccess((GoodsDetail) obj);
                    }
                }));
    }

    public void uploadImage(String filePath) {
        // This upload is added to subscriptions, so unsubscribe stops it and its
        // callback no longer reaches the view.
        subscriptions.add(new QiNiu(filePath).upload().subscribe(new NetProgressSubscriber(view.getContext()) {
            // The String emitted by the upload, not filePath, is what gets passed to the view.
            public void onSuccess(String qiNiuUrl) {
                view.showUploadedImage(qiNiuUrl);
            }

            @Override
            public void onNext(Object obj) {
                onSuccess((String) obj);
            }
        }));
    }

    /**
     * ids is final so the subscriber can hand the same array back to the view; the Boolean result
     * is ignored, so the view is told of the deletion on any onNext.
     */
    public void deleteGoods(final String[] ids) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getObject("shop_info", ShopInfo.class,
                new ShopInfo());
        subscriptions.add(goodsTask.deleteGoods(shopInfo.getBid(), shopInfo.getShopID(), ids)
                .subscribe(new NetProgressSubscriber(view.getContext()) {
                    public void onSuccess(Boolean bool) {
                        view.onGoodsDeleted(ids);
                    }

                    @Override
                    public void onNext(Object obj) {
                        onSuccess((Boolean) obj);
                    }
                }));
    }

    public void updateGoods(GoodsDetail detail) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getObject("shop_info", ShopInfo.class,
                new ShopInfo());
        subscriptions.add(goodsTask.updateGoods(shopInfo.getBid(), detail)
                .subscribe(new NetProgressSubscriber(view.getContext()) {
                    // This parameter shadows the method's own detail, so the view gets the
                    // GoodsDetail the server returns.
                    public void onSuccess(GoodsDetail detail) {
                        view.onGoodsUpdated(detail);
                    }

                    @Override
                    public void onNext(Object obj) {
                        onSuccess((GoodsDetail) obj);
                    }
                }));
    }

    /**
     * Package-private so ManageGoodsPresenter$2 can turn off the view's loading indicator after a
     * failed goods-list request.
     */
    final void hideLoading() {
        view.showLoading(false);
    }
}
