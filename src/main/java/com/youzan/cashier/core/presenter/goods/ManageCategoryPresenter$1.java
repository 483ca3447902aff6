/*
 * Network subscriber that forwards a loaded category list to the presenter's view; on a network
 * error the base subscriber handles it first, then the view is told that loading failed.
 */
package com.youzan.cashier.core.presenter.goods;

import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

class ManageCategoryPresenter$1 extends NetProgressSubscriber {
    ManageCategoryPresenter presenter;

    @Override
    public void onError(NetException err) {
        super.onError(err);
        this.presenter.view.showLoadFailed();
    }

    public void showCategories(List<ManageCategory> categories) {
        this.presenter.view.setCategories(categories);
    }

    protected ManageCategoryPresenter$1() {
        super(null);
    }

    @Override
    public void onNext(Object obj) {
        // The untyped result is cast to a raw List, so the element type is not checked here.
        showCategories((List) obj);
    }
}
