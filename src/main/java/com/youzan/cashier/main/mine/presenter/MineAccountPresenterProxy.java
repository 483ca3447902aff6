/*
 * Groups four presenters behind one IPresenter: personal data, shop info, shop major status and
 * hand-over settings. The screen that owns it calls attachView once with a single view. That view
 * is cast to each presenter's view interface, so it must implement all four. detach and every load
 * or set method forward to exactly one underlying presenter and add no state of their own.
 */
package com.youzan.cashier.main.mine.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.presenter.personal.interfaces.IPersonalContract;
import com.youzan.cashier.core.presenter.personal.interfaces.IShopInfoContract;
import com.youzan.cashier.core.presenter.personal.interfaces.IShopMajorStatusContract;
import com.youzan.cashier.main.presenter.interfaces.IHandOverContract;

public class MineAccountPresenterProxy implements IPresenter {

    private IPersonalContract.IPersonalPresenter personalPresenter;
    private IShopInfoContract.IShopInfoPresenter shopInfoPresenter;
    private IShopMajorStatusContract.IShopMajorStatusPresenter shopMajorStatusPresenter;
    private IHandOverContract.IHandOverPresenter handOverPresenter;

    public MineAccountPresenterProxy(IPersonalContract.IPersonalPresenter personalPresenter,
                                     IShopInfoContract.IShopInfoPresenter shopInfoPresenter,
                                     IShopMajorStatusContract.IShopMajorStatusPresenter shopMajorStatusPresenter,
                                     IHandOverContract.IHandOverPresenter handOverPresenter){
        this.personalPresenter = personalPresenter;
        this.shopInfoPresenter = shopInfoPresenter;
        this.shopMajorStatusPresenter = shopMajorStatusPresenter;
        this.handOverPresenter = handOverPresenter;
    }



    /**
     * Detaches in the same order as attachView. If any presenter throws, the ones after it stay
     * attached.
     */
    @Override
    public void detach() {
        personalPresenter.detach();
        shopInfoPresenter.detach();
        shopMajorStatusPresenter.detach();
        handOverPresenter.detach();
    }

    /**
     * Each cast throws ClassCastException if the view lacks that interface. Presenters earlier in
     * the list are already attached when that happens.
     */
    @Override
    public void attachView(@NonNull IView view) {
        personalPresenter.attachView((IPersonalContract.IPersonalView)view);
        shopInfoPresenter.attachView((IShopInfoContract.IShopInfoView) view);
        shopMajorStatusPresenter.attachView((IShopMajorStatusContract.IShopMajorStatusView) view);
        handOverPresenter.attachView((IHandOverContract.IHandOverView) view);
    }

    /**
     * Forwards the avatar path unchanged; what the personal presenter does with it is up to that
     * presenter.
     */
    public void queryPersonal(String avatarPath) {
        personalPresenter.queryPersonal(avatarPath);

    }

    /**
     * A true value turns automatic hand-over on and false turns it off, through the hand-over
     * presenter.
     */
    public void setHandOverStatus(boolean enable){
        handOverPresenter.setAutoHandOver(enable);
    }

    public void loadPersonalInfo(){
        personalPresenter.loadPersonal();
    }

    public void loadShopInfo(){
        shopInfoPresenter.loadShopInfo();
    }

    public void loadShopMajorStatus(){
        shopMajorStatusPresenter.loadMajorStatus();
    }

    public void loadHandOverSettings(){
        handOverPresenter.loadHandOverSettings();
    }
}
