package com.youzan.cashier.tablecard.presenter;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.tablecard.common.presenter.TableCardDetailPresenter;
import com.youzan.cashier.tablecard.common.presenter.TableCardEditPresenter;
import com.youzan.cashier.tablecard.common.presenter.interfaces.ITableCardContract;

/** One presenter for the detail screen: loading goes to the detail presenter, renaming to the edit one. */
public class TableCardDetailPresenterProxy implements IPresenter<IView> {

    private final TableCardDetailPresenter detailPresenter;
    private final TableCardEditPresenter editPresenter;

    public TableCardDetailPresenterProxy(TableCardDetailPresenter detailPresenter, TableCardEditPresenter editPresenter) {
        this.detailPresenter = detailPresenter;
        this.editPresenter = editPresenter;
    }

    /** The view must be both a detail view and an edit view. */
    @Override
    public void attachView(IView view) {
        // Both presenters get the same view. A view lacking either interface fails here with a
        // ClassCastException.
        detailPresenter.attachView((ITableCardContract.ITableCardDetailView) view);
        editPresenter.attachView((ITableCardContract.ITableCardEditView) view);
    }

    public void loadDetail(String code) {
        detailPresenter.loadDetail(code);
    }

    public void updateTableCard(String code, String alias) {
        editPresenter.updateTableCard(code, alias);
    }

    @Override
    public void detachView() {
        // Both presenters are detached, which cancels pending loads and renames alike.
        detailPresenter.detachView();
        editPresenter.detachView();
    }
}
