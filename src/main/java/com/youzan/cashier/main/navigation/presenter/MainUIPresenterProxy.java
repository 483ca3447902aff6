package com.youzan.cashier.main.navigation.presenter;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.presenter.config.ConfigPresenter;
import com.youzan.cashier.core.presenter.config.interfaces.IConfigContract;
import com.youzan.cashier.core.presenter.mine.MinePresenter;
import com.youzan.cashier.core.presenter.mine.interfaces.IMineContract;
import com.youzan.cashier.core.presenter.personal.ShopMajorStatusPresenter;
import com.youzan.cashier.core.presenter.personal.interfaces.IShopMajorStatusContract;
import com.youzan.cashier.core.presenter.placeorder.PlaceOrderPresenter;
import com.youzan.cashier.core.presenter.placeorder.interfaces.IPlaceOrderContract;
import com.youzan.cashier.core.presenter.prepare.UpDeviceInfoPresenter;
import com.youzan.cashier.core.presenter.prepare.interfaces.IUpDeviceInfoContract;
import com.youzan.cashier.core.presenter.prepay.AdvancedServicesPresenter;
import com.youzan.cashier.core.presenter.setting.CashierSettingPresenter;
import com.youzan.cashier.core.presenter.setting.interfaces.ICashierSettingContract;
import com.youzan.cashier.main.presenter.HandOverPresenter;
import com.youzan.cashier.main.presenter.ICashContract;
import com.youzan.cashier.main.presenter.interfaces.IHandOverContract;

/**
 * All of the cashier home's presenters behind one: each takes the activity as its own view, and
 * the home's calls are handed to the presenter that does the work.
 */
public class MainUIPresenterProxy implements IPresenter<IView> {

    private final MinePresenter minePresenter;
    private final CashPresenter cashPresenter;
    private final PlaceOrderPresenter placeOrderPresenter;
    private final ConfigPresenter configPresenter;
    private final CashierSettingPresenter cashierSettingPresenter;
    private final UpDeviceInfoPresenter upDeviceInfoPresenter;
    private final AdvancedServicesPresenter advancedServicesPresenter;
    private final ShopMajorStatusPresenter shopMajorStatusPresenter;
    private final HandOverPresenter handOverPresenter;

    public MainUIPresenterProxy(MinePresenter minePresenter, CashPresenter cashPresenter,
                                PlaceOrderPresenter placeOrderPresenter, ConfigPresenter configPresenter,
                                CashierSettingPresenter cashierSettingPresenter,
                                UpDeviceInfoPresenter upDeviceInfoPresenter,
                                AdvancedServicesPresenter advancedServicesPresenter,
                                ShopMajorStatusPresenter shopMajorStatusPresenter,
                                HandOverPresenter handOverPresenter) {
        this.minePresenter = minePresenter;
        this.cashPresenter = cashPresenter;
        this.placeOrderPresenter = placeOrderPresenter;
        this.configPresenter = configPresenter;
        this.cashierSettingPresenter = cashierSettingPresenter;
        this.upDeviceInfoPresenter = upDeviceInfoPresenter;
        this.advancedServicesPresenter = advancedServicesPresenter;
        this.shopMajorStatusPresenter = shopMajorStatusPresenter;
        this.handOverPresenter = handOverPresenter;
    }

    @Override
    public void attachView(IView view) {
        minePresenter.attachView((IMineContract.IMineView) view);
        cashPresenter.attachView((ICashContract.ICashView) view);
        placeOrderPresenter.attachView((IPlaceOrderContract.IPlaceOrderView) view);
        configPresenter.attachView((IConfigContract.IConfigView) view);
        cashierSettingPresenter.attachView((ICashierSettingContract.ICashierSettingView) view);
        upDeviceInfoPresenter.attachView((IUpDeviceInfoContract.IUpDeviceInfoView) view);
        advancedServicesPresenter.attachView((AdvancedServicesPresenter.IAdvancedServicesView) view);
        shopMajorStatusPresenter.attachView((IShopMajorStatusContract.IShopMajorStatusView) view);
        handOverPresenter.attachView((IHandOverContract.IHandOverView) view);
    }

    /** Lets every presenter go (each under the release names it uses). */
    @Override
    public void detachView() {
        release(minePresenter);
        release(cashPresenter);
        release(placeOrderPresenter);
        release(configPresenter);
        release(cashierSettingPresenter);
        release(upDeviceInfoPresenter);
        release(advancedServicesPresenter);
        release(shopMajorStatusPresenter);
        release(handOverPresenter);
    }

    public void loadShopMajorStatus() {
        shopMajorStatusPresenter.loadMajorStatus();
    }

    /** The value card service (subscription 3). */
    public void loadAdvancedServices() {
        advancedServicesPresenter.loadVipSubscription();
    }

    /** The marketing service (subscription 2). */
    public void refreshAdvancedServices() {
        advancedServicesPresenter.loadBasicSubscription();
    }

    /** Searches goods by the typed or scanned text. */
    public void filterPlaceOrder(String text) {
        placeOrderPresenter.searchGoods(text);
    }

    /** Unread messages and the emergency notice. */
    public void fetchCashUnread() {
        cashPresenter.loadNotice();
    }

    public void refreshCash() {
        cashPresenter.refreshCash();
    }

    /** Who is on duty (the hand-over / sign-out button). */
    public void refreshHandOver() {
        handOverPresenter.loadOnDutyInfo();
    }

    public void loadUpDeviceInfo() {
        upDeviceInfoPresenter.loadDeviceInfo();
    }

    public void loadConfig() {
        configPresenter.loadBankAccounts();
        cashierSettingPresenter.loadCashierSetting();
    }

    public void logout() {
        minePresenter.logout();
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
