/*
 * Lets the order panel treat three presenters as one. attachView hands the same view to each,
 * detachView tears each down, and the public methods forward to whichever presenter owns the
 * request. The proxy only holds the presenters it is given and creates none itself.
 */
package com.youzan.cashier.main.navigation.presenter;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.presenter.config.DiscountRulePresenter;
import com.youzan.cashier.core.presenter.placeorder.SettlementPresenter;
import com.youzan.cashier.core.presenter.placeorder.interfaces.ISettlementContract;
import com.youzan.cashier.core.presenter.setting.CashierSettingPresenter;
import com.youzan.cashier.core.presenter.setting.interfaces.ICashierSettingContract;

/** The order panel's presenters behind one: settling, the cashier setting and the discount rule. */
public class OrderPresenterProxy implements IPresenter<IView> {

    private final SettlementPresenter settlementPresenter;
    private final CashierSettingPresenter cashierSettingPresenter;
    private final DiscountRulePresenter discountRulePresenter;

    public OrderPresenterProxy(SettlementPresenter settlementPresenter,
                               CashierSettingPresenter cashierSettingPresenter,
                               DiscountRulePresenter discountRulePresenter) {
        this.settlementPresenter = settlementPresenter;
        this.cashierSettingPresenter = cashierSettingPresenter;
        this.discountRulePresenter = discountRulePresenter;
    }

    @Override
    public void attachView(IView view) {
        // The one view is cast to each presenter's view contract, so it must implement all three.
        // Otherwise a ClassCastException is thrown here, before the later presenters are attached.
        settlementPresenter.attachView((ISettlementContract.ISettlementView) view);
        cashierSettingPresenter.attachView((ICashierSettingContract.ICashierSettingView) view);
        discountRulePresenter.attachView((DiscountRulePresenter.IDiscountRuleView) view);
    }

    @Override
    public void detachView() {
        // Teardown runs in the same order as attachment.
        release(settlementPresenter);
        release(cashierSettingPresenter);
        release(discountRulePresenter);
    }

    public void loadCashierSettings() {
        cashierSettingPresenter.loadCashierSetting();
    }

    public void refreshSettlement() {
        settlementPresenter.refreshSettlement();
    }

    public void loadDiscountRules() {
        discountRulePresenter.loadDiscountRule();
    }

    /**
     * Submitting and refreshing both go to the settlement presenter; the setting and discount
     * presenters are only asked to load.
     */
    public void submitOrder(Order order) {
        settlementPresenter.submitOrder(order);
    }

    /** Calls each release name that IPresenter carries (a presenter overrides the one it uses). */
    private static void release(IPresenter<?> presenter) {
        presenter.detachView();
        presenter.destroy();
        presenter.unsubscribe();
        presenter.release();
        presenter.clear();
        presenter.detach();
        presenter.onDestroy();
    }
}
