/*
 * Defines the view and presenter contract for the paged activities list: refresh and loadMore on
 * one side, display and load-more toggling on the other.
 */
package com.youzan.cashier.core.presenter.activities.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.ActivitiesListItem;

import java.util.List;

public interface IActivitiesContract {
    interface IActivitiesView extends IView {
        /**
         * The presenter passes true when the page just loaded is page 1.
         */
        void showActivities(List<ActivitiesListItem> activities, boolean isFirstPage);
        void onLoadFailed();
        /**
         * Receives false when a page returns fewer than ten items or none.
         */
        void setLoadMoreEnabled(boolean enabled);
    }

    interface IActivitiesPresenter extends IPresenter<IActivitiesView> {
        void refresh();
        void loadMore();
    }
}
