/*
 * Lets the user pick one cashier. It shows CashierListFragment without arguments, and the first
 * click returns that item to the caller with RESULT_OK, then closes the screen.
 */
package com.youzan.cashier.cashier.ui;

import android.content.Intent;
import android.os.Bundle;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.cashier.R;
import com.youzan.cashier.core.http.entity.CashierListItem;
import com.youzan.router.annotation.Nav;

/** Picks one of the shop's staff: the result carries it as "cashier_model". */
@Nav("//cashier/select")
public class CashierSelectActivity extends AbsBaseActivity implements CashierListFragment.OnCashierClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.cashier_activity_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentController().showFragment(CashierListFragment.class, R.id.cashier_list_layout, null);
    }

    @Override
    public void onCashierClicked(CashierListItem cashier) {
        Intent data = new Intent();
        // The item goes back under "cashier_model", the same key the management screen uses for
        // the detail's arguments.
        data.putExtra("cashier_model", cashier);
        setResult(RESULT_OK, data);
        finish();
    }
}
