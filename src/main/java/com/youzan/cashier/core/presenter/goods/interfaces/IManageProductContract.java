/*
 * Pairs the goods-management view with its presenter, which adds nothing beyond IPresenter.
 */
package com.youzan.cashier.core.presenter.goods.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.GoodsDetail;
import com.youzan.cashier.core.http.entity.ManageCategory;

public interface IManageProductContract {

    interface IManageProductView extends IView {

        void showGoodsList(String categoryId, int pageNo, ManageCategory category);

        void showGoodsDetail(GoodsDetail detail);

        void onGoodsSaved(GoodsDetail detail);

        void showUploadedImage(String qiNiuUrl);

        void onGoodsDeleted(String[] ids);

        void onGoodsUpdated(GoodsDetail detail);

        /**
         * Called by ManageGoodsPresenter$6 with its stored image path, whereas showUploadedImage
         * gets the String produced by the upload.
         */
        void showImage(String imgUrl);

        /**
         * Set by ManageGoodsPresenter$2 from the total-versus-loaded check before each goods page
         * is shown.
         */
        void setHasMore2(boolean hasMore);
    }

    interface IManageProductPresenter extends IPresenter<IManageProductView> {
    }
}
