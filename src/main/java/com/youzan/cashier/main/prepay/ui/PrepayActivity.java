/*
 * Lists the shop's value-card rules as name-and-price rows and, when a row is tapped, returns
 * RESULT_OK to the caller and closes. createPresenter makes a PrepayListPresenter with this
 * activity as its view. onCreate asks that presenter to load, and it answers through
 * showPrepayList, which fills the rows, or onPrepayListFailed, which shows the empty view.
 */
package com.youzan.cashier.main.prepay.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.PrepaySku;
import com.youzan.cashier.core.presenter.prepay.PrepayListPresenter;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's value-card offers (//valuecard/prepay): each rule's name and price. A tap goes back to
 * the home to recharge a member (the cashier home's 储值卡).
 */
public class PrepayActivity extends AbsBaseActivity implements PrepayListPresenter.PrepayListView {

    private PrepayListPresenter presenter;
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_simple_list;
    }

    @Override
    protected IPresenter createPresenter() {
        // A typed reference is kept so onCreate can call loadPrepayList; the view is set before
        // the presenter is handed to the base class.
        presenter = new PrepayListPresenter();
        presenter.setView(this);
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.simple_list_header)).setText(R.string.prepay_title);
        ListView list = (ListView) findViewById(R.id.simple_list);
        // The adapter starts empty; rows come only from showPrepayList.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        // The empty view is shown while the adapter has no rows.
        list.setEmptyView(findViewById(R.id.simple_list_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the home goes on: the member is chosen there, then the rule to pay
                setResult(RESULT_OK);
                finish();
            }
        });
        // presenter is non-null here only if createPresenter has already run.
        presenter.loadPrepayList();
    }

    @Override
    public void showPrepayList(List<PrepaySku> rules) {
        // Clearing first makes each call replace the rows, so a second load does not duplicate
        // them.
        adapter.clear();
        for (PrepaySku sku : rules) {
            // The price is in fen and is shown as yuan text; for example, a skuPrice of 10000 fen
            // is 100 yuan.
            adapter.add(getString(R.string.prepay_rule_format, sku.skuName,
                    AmountUtil.fenToYuanString(String.valueOf(sku.skuPrice))));
        }
    }

    @Override
    public void onPrepayListFailed() {
        // Only shows the empty view; rows already in the adapter stay.
        findViewById(R.id.simple_list_empty).setVisibility(View.VISIBLE);
    }
}
