package com.youzan.cashier.member.presenter;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.member.common.presenter.MemberCardAddEditPresenter;
import com.youzan.cashier.member.common.presenter.MemberCardDetailPresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCardAddEditContract;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCardDetailContract;

/**
 * One presenter for the card detail screen: loading and operating the card (detail presenter),
 * saving it (add/edit presenter). The view implements both views. Operation codes go to the server
 * as they are: 1 enable, 2 disable, 5 delete.
 */
public class MemberCardDetailPresenterProxy implements IPresenter<IView> {

    private final MemberCardDetailPresenter detailPresenter;
    private final MemberCardAddEditPresenter editPresenter;

    /**
     * Both presenters come from the caller. This class only forwards calls to them and clears
     * both.
     */
    public MemberCardDetailPresenterProxy(MemberCardDetailPresenter detailPresenter, MemberCardAddEditPresenter editPresenter) {
        this.detailPresenter = detailPresenter;
        this.editPresenter = editPresenter;
    }

    @Override
    public void attachView(IView view) {
        // The same view is cast to each contract's view, so it must implement both. If the first
        // cast fails nothing is attached. If the second fails, the detail presenter already holds
        // the view.
        detailPresenter.attachView((IMemberCardDetailContract.IMemberCardDetailView) view);
        editPresenter.attachView((IMemberCardAddEditContract.IMemberCardAddEditView) view);
    }

    public void loadCardDetail(String cardAlias) {
        detailPresenter.loadDetail(cardAlias);
    }

    /** Enables the card; the view's showLoading() follows. */
    public void showCardRange(String cardAlias, int operation) {
        // operation goes to the presenter unchanged; nothing here checks its value.
        detailPresenter.activateCard(cardAlias, operation);
    }

    /** Disables the card; the view's hideLoading() follows. */
    public void showCardDetail(String cardAlias, int operation) {
        detailPresenter.suspendCard(cardAlias, operation);
    }

    /** Deletes the card; the view's showEmpty() follows. */
    public void showCardEdit(String cardAlias, int operation) {
        detailPresenter.resumeCard(cardAlias, operation);
    }

    public void saveCard(MemberCardAddEntity card) {
        editPresenter.saveCard(card);
    }

    @Override
    public void clear() {
        // Clearing the proxy clears both presenters, so the screen only needs to clear this one.
        detailPresenter.clear();
        editPresenter.clear();
    }
}
