/*
 * Loads up to 50 of the shop's recharge records once and lists each one as its time, name and
 * amount. The records list holds the same items, in the same order, as the adapter rows, so a
 * tapped position indexes it. The tapped record is copied into a RechargeOrderInfo and opened at
 * //valuecard/recharge_result. The header action opens the member scan route, and the request is
 * cancelled in onDestroy.
 */
package com.youzan.cashier.main.recharge.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.core.http.entity.RechargeDetail;
import com.youzan.cashier.core.http.entity.RechargeOrderInfo;
import com.youzan.cashier.core.http.task.PrepayTask;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.main.R;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;
import com.youzan.router.Navigator;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * Member recharges (//recharge/recharge): the shop's recharges, newest first; a tap opens its result.
 * "充值" scans a member's code and goes on to recharge that member.
 */
public class RechargeActivity extends AbsBaseActivity {

    /**
     * Holds the records request so onDestroy can cancel it.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Runs parallel to the adapter rows: index i in both is the same record.
     */
    private final List<RechargeDetail> records = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_simple_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.simple_list_header)).setText(R.string.recharge_records_title);
        TextView recharge = (TextView) findViewById(R.id.simple_list_action);
        recharge.setText(R.string.member_recharge);
        recharge.setVisibility(View.VISIBLE);
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the member scan route; nothing here waits for a result from it.
                new Navigator.Builder(RechargeActivity.this).build().navigate("//scrm/member/memberscan");
            }
        });
        ListView list = (ListView) findViewById(R.id.simple_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.simple_list_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes records because both lists are filled together in onNext.
                RechargeDetail d = records.get(position);
                // Only the two order numbers and the money are copied; the money goes in as
                // prepayPrice, and the bundle key is the one RechargeResultActivity documents.
                RechargeOrderInfo info = new RechargeOrderInfo();
                info.rechargeOrderNo = d.rechargeOrderNo;
                info.snapOrderNo = d.snapOrderNo;
                info.prepayPrice = d.money;
                Bundle b = new Bundle();
                b.putParcelable("extra_recharge_orderinfo", info);
                new Navigator.Builder(RechargeActivity.this).setBundle(b).build().navigate("//valuecard/recharge_result");
            }
        });
        // Requests page 1 with 50 items, once per creation; only onNext is overridden here, so no
        // failure handling is written in this screen.
        subscriptions.add(new PrepayTask().getRechargeRecords(1, 50).subscribe(new NetSilentSubscriber<List<RechargeDetail>>() {
            @Override
            public void onNext(List<RechargeDetail> list) {
                // Both lists are cleared together so that positions stay aligned.
                records.clear();
                adapter.clear();
                for (RechargeDetail d : list) {
                    records.add(d);
                    // A null name becomes an empty string, createdTime is shown as yyyy-MM-dd
                    // HH:mm, and money in fen is shown as yuan.
                    adapter.add(getString(R.string.recharge_record_format,
                            DateUtil.format(d.createdTime, "yyyy-MM-dd HH:mm"), d.name == null ? "" : d.name,
                            AmountUtil.fenToYuanString(String.valueOf(d.money))));
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes the pending request so onNext cannot touch the adapter after the activity
        // is gone.
        subscriptions.clear();
        super.onDestroy();
    }
}
