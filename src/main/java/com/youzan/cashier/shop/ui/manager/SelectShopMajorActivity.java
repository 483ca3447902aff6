/*
 * Lists the business scopes fetched through ShopTask in a ListView built in code. On a tap it
 * either hands the scope back at once (EXTRA_CHOOSE_ONLY) or first saves it with
 * updateBusinessScope. Both paths end in done, which posts a SelectShopMajorEvent with the scope's
 * id and name on RxBus and closes the screen, so listeners learn the choice only from that event.
 */
package com.youzan.cashier.shop.ui.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.SelectShopMajorEvent;
import com.youzan.cashier.shop.R;
import com.youzan.cashier.shop.common.service.ShopTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

/**
 * Choosing the shop's main business (//account/shop_select_major): the choice is saved as the
 * current shop's, or with EXTRA_CHOOSE_ONLY only handed back; either way it goes out as a
 * SelectShopMajorEvent and the screen closes.
 */
public class SelectShopMajorActivity extends AbsBaseActivity {

    /**
     * Set true by NewShopActivity's create form, so the choice is not saved to the server.
     */
    public static final String EXTRA_CHOOSE_ONLY = "choose_only";

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shop_select_major_title);
        listView = new ListView(this);
        setContentView(listView);
        new ShopTask().getBusinessScopes().subscribe(new NetProgressSubscriber<List<ShopTask.BusinessScope>>(this) {
            @Override
            public void onNext(List<ShopTask.BusinessScope> scopes) {
                showScopes(scopes);
            }
        });
    }

    private void showScopes(final List<ShopTask.BusinessScope> scopes) {
        // ArrayAdapter shows each scope's toString() as the row text.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, scopes));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter shows, so it picks the tapped scope.
                choose(scopes.get(position));
            }
        });
    }

    private void choose(final ShopTask.BusinessScope scope) {
        if (getIntent().getBooleanExtra(EXTRA_CHOOSE_ONLY, false)) {
            done(scope);
            return;
        }
        // The event goes out and the screen closes only once the server answers the save.
        new ShopTask().updateBusinessScope(scope.id).subscribe(new NetProgressSubscriber<Boolean>(this) {
            @Override
            public void onNext(Boolean saved) {
                done(scope);
            }
        });
    }

    private void done(ShopTask.BusinessScope scope) {
        RxBus.getInstance().post(new SelectShopMajorEvent(scope.id, scope.name));
        finish();
    }
}
