/*
 * Subscriber for one page of goods in a category: on success it updates the view's more-pages flag
 * and hands the view the page together with the category id and page number it carries; on error
 * it hides the loading indicator.
 */
package com.youzan.cashier.core.presenter.goods;

import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

class ManageGoodsPresenter$2 extends NetProgressSubscriber {
    String categoryId;
    int pageNo;
    ManageGoodsPresenter presenter;

    public void showGoodsList(ManageCategory category) {
        // more pages remain while the total exceeds what has been loaded so far
        this.presenter.view.setHasMore2(category.listTotalSize > category.page * category.pageSize);
        this.presenter.view.showGoodsList(this.categoryId, this.pageNo, category);
    }

    @Override
    public void onError(NetException err) {
        super.onError(err);
        this.presenter.hideLoading();
    }

    protected ManageGoodsPresenter$2() {
        super(null);
    }

    @Override
    public void onNext(Object obj) {
        showGoodsList((ManageCategory) obj);
    }
}
