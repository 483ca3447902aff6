/*
 * Contract for a presenter that loads region data and a view that displays it.
 */
package com.youzan.cashier.core.presenter.config.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.RegionEntity;

public interface IRegionContract {
    interface IRegionView extends IView{
        void showRegions(RegionEntity rs);
    }

    interface IRegionPresenter extends IPresenter<IRegionView>{
        void loadRegions();
    }
}
