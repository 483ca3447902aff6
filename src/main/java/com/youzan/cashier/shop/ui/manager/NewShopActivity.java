package com.youzan.cashier.shop.ui.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.core.http.entity.SimpleCashierShopEntity;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ChoiceShopEvent;
import com.youzan.cashier.shop.R;
import com.youzan.cashier.shop.common.service.ShopTask;
import com.youzan.cashier.shop.presenter.IShopRelationViewController;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.ArrayList;

/**
 * The account's shops (//shop/new). With the extra "choice_shop" it lists the account's shops to
 * choose from (ChoiceShopFragment, the other extras are its arguments). Otherwise it creates a
 * shop: when the account has online shops the guide offers to make one of them a cashier shop,
 * else the create form opens at once.
 */
public class NewShopActivity extends AbsBaseActivity implements IShopRelationViewController {

    private SimpleCashierShopEntity selectedShop;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent with no extras is read as an empty bundle, which leads to the create flow.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        if (extras.getBoolean("choice_shop", false)) {
            getFragmentController().showFragment(ChoiceShopFragment.class, R.id.fragment_layout, extras);
            // Choosing needs no online shops, so their request is skipped.
            return;
        }
        new ShopTask().getOnlineShops().subscribe(new NetProgressSubscriber<ArrayList<SimpleCashierShopEntity>>(this) {
            @Override
            public void onNext(ArrayList<SimpleCashierShopEntity> shops) {
                // The reply can arrive after the screen is closing; no fragment is shown then.
                if (isFinishing()) {
                    return;
                }
                // A null or empty list skips the guide and opens the create form with no online
                // shop.
                if (shops != null && !shops.isEmpty()) {
                    Bundle args = new Bundle();
                    // restoreState reads the list back under the same key.
                    args.putParcelableArrayList("online_shop_list", shops);
                    getFragmentController().showFragment(CreateShopGuideFragment.class, R.id.fragment_layout, args);
                } else {
                    showShopInfo(null);
                }
            }
        });
    }

    @Override
    public boolean isShopSelected() {
        return selectedShop != null;
    }

    /** The guide's answer: make this online shop a cashier shop, or (null) create a new one. */
    @Override
    public void showShopInfo(SimpleCashierShopEntity shop) {
        // null means create a new shop, and isShopSelected then reports false.
        selectedShop = shop;
        Bundle args = new Bundle();
        if (shop != null) {
            args.putParcelable("unique_online_shop", shop);
        }
        getFragmentController().showFragment(CreateCashierShopFragment.class, R.id.fragment_layout, args);
    }

    /**
     * The create form asks for its main business: the choice screen opens and answers with a
     * SelectShopMajorEvent (nothing is saved yet). A bundle given also takes the chosen shop.
     */
    @Override
    public void saveState(Bundle outState) {
        if (outState != null) {
            // The selected shop is stored even when null, and no choice screen opens.
            outState.putParcelable("unique_online_shop", selectedShop);
            return;
        }
        Intent intent = new Intent(this, SelectShopMajorActivity.class);
        // Without it the choice would be saved as the current shop's main business.
        intent.putExtra(SelectShopMajorActivity.EXTRA_CHOOSE_ONLY, true);
        startActivity(intent);
    }

    /** The guide asks to choose among its online shops; the one picked goes out as a ChoiceShopEvent. */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        final ArrayList<SimpleCashierShopEntity> shops = savedInstanceState == null ? null
                : savedInstanceState.<SimpleCashierShopEntity>getParcelableArrayList("online_shop_list");
        // No list, or an empty one, shows no dialog.
        if (shops == null || shops.isEmpty()) {
            return;
        }
        String[] names = new String[shops.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = shops.get(i).shopName;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.shop_relation_choice_shop)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ChoiceShopEvent event = new ChoiceShopEvent();
                        // which indexes shops directly, since names was built in the same order.
                        event.shop = shops.get(which);
                        RxBus.getInstance().post(event);
                    }
                })
                .show();
    }
}
