package com.youzan.cashier.goods.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

import java.util.List;

/** The batch setting of SKU codes: the view asks for new codes and takes them. */
public interface IBatchSetSkuContract {

    interface IBatchSetSkuView extends IView {
        /** New codes from the server, to fill the empty rows. */
        void addSkuNos(List<String> skuNos);
    }

    interface IBatchSetSkuPresenter extends IPresenter<IBatchSetSkuView> {
        /**
         * count is the number of new codes to ask for, one per empty row.
         */
        void requestSkuNos(int count);
    }
}
