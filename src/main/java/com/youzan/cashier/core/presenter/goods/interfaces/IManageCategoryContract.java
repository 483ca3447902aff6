/*
 * Pairs the category-management view with its presenter. The view callbacks are the ones
 * ManageCategoryPresenter and ManageCategoryPresenter$1 call with loaded, created or deleted
 * categories, or on a load failure.
 */
package com.youzan.cashier.core.presenter.goods.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.ManageCategory;

import java.util.List;

public interface IManageCategoryContract {

    interface IManageCategoryView extends IView {
        void setCategories(List<ManageCategory> categories);

        void showLoadFailed();

        void addCategory(ManageCategory createdCategory);

        void removeCategory(String categoryId);
    }

    interface IManageCategoryPresenter extends IPresenter<IManageCategoryView> {
    }
}
