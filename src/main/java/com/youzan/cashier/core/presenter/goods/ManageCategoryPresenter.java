/*
 * Presenter for category management that sends create and delete requests through CategoryTask for
 * the current shop and reports each result to the attached view. Every request is added to one
 * CompositeSubscription. attachView must run before any request, because each subscriber is built
 * from the view's context.
 */
package com.youzan.cashier.core.presenter.goods;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.cashier.core.http.task.CategoryTask;
import com.youzan.cashier.core.presenter.goods.interfaces.IManageCategoryContract;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class ManageCategoryPresenter implements IManageCategoryContract.IManageCategoryPresenter {

    private CompositeSubscription subscriptions;
    private CategoryTask categoryTask;
    IManageCategoryContract.IManageCategoryView view;

    public ManageCategoryPresenter() {
        subscriptions = new CompositeSubscription();
        categoryTask = new CategoryTask();
    }

    @Override
    public void unsubscribe() {
        // clear() unsubscribes every pending request but leaves the composite usable, so later
        // calls can still add new ones.
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IManageCategoryContract.IManageCategoryView view) {
        this.view = view;
    }

    /**
     * categoryId is final because the anonymous subscriber captures it to tell the view which
     * entry to remove.
     */
    public void deleteCategory(final String categoryId) {
        // The ShopInfo stored under shop_info is read on each call, with a new ShopInfo passed as
        // the fallback value, and its bid goes into the request.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getObject("shop_info", ShopInfo.class,
                new ShopInfo());
        subscriptions.add(categoryTask.deleteCategory(shopInfo.getBid(), categoryId)
                .subscribe(new NetProgressSubscriber(view.getContext()) {
                    // The returned Boolean is not inspected; any value delivered to onNext removes
                    // the category from the view.
                    public void onCategoryDeleted(Boolean delete) {
                        view.removeCategory(categoryId);
                    }

                    @Override
                    public void onNext(Object obj) {
                        onCategoryDeleted((Boolean) obj);
                    }
                }));
    }

    public void createCategory(String categoryName, String tagKey) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getObject("shop_info", ShopInfo.class,
                new ShopInfo());
        subscriptions.add(categoryTask.addCategory(shopInfo.getBid(), categoryName, tagKey)
                .subscribe(new NetProgressSubscriber(view.getContext()) {
                    // The view receives the category the server returns, not one built from the
                    // name and tag key passed in.
                    public void onCategoryCreated(ManageCategory createdCategory) {
                        view.addCategory(createdCategory);
                    }

                    @Override
                    public void onNext(Object obj) {
                        onCategoryCreated((ManageCategory) obj);
                    }
                }));
    }
}
