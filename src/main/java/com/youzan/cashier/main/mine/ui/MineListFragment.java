package com.youzan.cashier.main.mine.ui;

import android.view.View;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.widget.item.SimpleListIconItemView;
import com.youzan.cashier.main.R;

/**
 * The menu on the left of the mine screen: each row opens its page in MineActivity's detail pane;
 * the button at the bottom signs out.
 */
public class MineListFragment extends BaseFragment {

    SimpleListIconItemView mVerifyItem;
    SimpleListIconItemView mSubscribeServe;
    View selectMenu;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment_list;
    }

    private MineActivity host() {
        return (MineActivity) getActivity();
    }

    void verifyClicked() {
        host().showShopVerify();
    }

    void payServiceClicked() {
        host().showSubscribeServe();
    }

    void changeShop() {
        host().changeShop();
    }

    void accountClicked() {
        host().showAccount(null);
    }

    void feeClicked() {
        host().loadCashierFee();
    }

    void aboutClicked() {
        host().showAbout();
    }

    void logout() {
        host().logout();
    }
}
