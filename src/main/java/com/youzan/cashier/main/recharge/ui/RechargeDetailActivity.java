/*
 * Lets a cashier pick a value-card rule for the one member passed in the "member_detail" extra.
 * This activity is the view of two presenters. PrepayListPresenter fills the rule rows.
 * PrepaidPresenter receives the member's uid and the tapped row position, then answers with
 * onPrepaidSelected, which opens //kaidan/payment with the order info, or with onPrepaidFailed,
 * which shows a toast. createPresenter wraps both presenters so that one unsubscribe stops them
 * together.
 */
package com.youzan.cashier.main.recharge.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.PrepaySku;
import com.youzan.cashier.core.http.entity.RechargeOrderInfo;
import com.youzan.cashier.core.presenter.prepay.PrepaidPresenter;
import com.youzan.cashier.core.presenter.prepay.PrepayListPresenter;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.main.R;
import com.youzan.router.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharging one member (//recharge/recharge_detail, extra "member_detail"): a tap on a value-card
 * offer makes the recharge order and goes on to pay it.
 */
public class RechargeDetailActivity extends AbsBaseActivity
        implements PrepayListPresenter.PrepayListView, PrepaidPresenter.IPrepaidView {

    /**
     * Both presenters are built with the activity, so they already exist when createPresenter
     * attaches this view to them.
     */
    private final PrepayListPresenter listPresenter = new PrepayListPresenter();
    private final PrepaidPresenter prepaidPresenter = new PrepaidPresenter();
    private ArrayAdapter<String> adapter;
    private Member member;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_simple_list;
    }

    @Override
    protected IPresenter createPresenter() {
        listPresenter.setView(this);
        prepaidPresenter.setView(this);
        // The base class gets a single IPresenter; its unsubscribe forwards to both real
        // presenters.
        return new IPresenter() {
            @Override
            public void unsubscribe() {
                listPresenter.unsubscribe();
                prepaidPresenter.unsubscribe();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        member = getIntent().getParcelableExtra("member_detail");
        // Without a member nobody can be recharged: a toast is shown, the screen finishes and the
        // method returns before any list is set up or loaded.
        if (member == null) {
            ToastUtil.show(R.string.intent_error);
            finish();
            return;
        }
        ((TextView) findViewById(R.id.simple_list_header)).setText(getString(R.string.recharge_member_format,
                member.name == null ? "" : member.name, member.mobile == null ? "" : member.mobile));
        ListView list = (ListView) findViewById(R.id.simple_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.simple_list_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row position is sent, so the rows must keep the order in which
                // showPrepayList received the rules.
                prepaidPresenter.selectPrepaid(member.uid, position);
            }
        });
        listPresenter.loadPrepayList();
    }

    @Override
    public void showPrepayList(List<PrepaySku> rules) {
        // Clearing first makes each call replace the rows instead of appending to them.
        adapter.clear();
        for (PrepaySku sku : rules) {
            // skuPrice is in fen and is shown as yuan, the same format used on the prepay list
            // screen.
            adapter.add(getString(R.string.prepay_rule_format, sku.skuName,
                    AmountUtil.fenToYuanString(String.valueOf(sku.skuPrice))));
        }
    }

    @Override
    public void onPrepaidSelected(RechargeOrderInfo orderInfo) {
        Bundle b = new Bundle();
        b.putParcelable("extra_recharge_orderinfo", orderInfo);
        // Sent as true with every order opened from this screen, alongside the order info.
        b.putBoolean("extra_recharge_is_vaild", true);
        new Navigator.Builder(this).setBundle(b).build().navigate("//kaidan/payment");
    }

    @Override
    public void onPrepaidFailed(String message) {
        // A null message falls back to the generic intent_error text.
        ToastUtil.show(message != null ? message : getString(R.string.intent_error));
    }
}
