/*
 * Shows each point rule as one formatted line and reloads the whole list after every add or
 * delete. load fills rules and then rebuilds the adapter's strings from it in the same order, so a
 * list position and an index in rules point to the same rule; the long-press delete relies on
 * this. Both addRule and the delete go through run, which sends the change and calls load when it
 * succeeds. All requests share one subscription container, which is unsubscribed in onDestroy.
 */
package com.youzan.cashier.member.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.core.http.entity.MemberPointsEntity;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.service.MemberPointsTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * The shop's point rules (route //scrm/member/point): "receivePoint points for each requiredAmount
 * fen spent". The add button makes a rule; a long press deletes one.
 */
public class MemberpointsActivity extends AbsBaseActivity {

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final MemberPointsTask task = new MemberPointsTask();
    /**
     * Holds the rules shown on screen, in the same order as the rows, and is replaced as a whole
     * on each load.
     */
    private final List<MemberPointsEntity> rules = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.member_activity_points;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.bt_close_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.member_points_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRule();
            }
        });
        ListView list = (ListView) findViewById(R.id.member_points_list);
        // The adapter starts empty, and rows appear only once load's reply arrives.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                DialogUtil.showConfirmDialog(MemberpointsActivity.this, null, getString(R.string.member_points_delete_warning),
                        getString(R.string.positive), getString(R.string.negative), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes by the id of the rule at the pressed position; run then
                                // reloads the list.
                                run(task.deletePointRule(rules.get(position).id));
                            }
                        }, null, true);
                // Returning true consumes the long press, so it is not also handled as an ordinary
                // click.
                return true;
            }
        });
        load();
    }

    private void load() {
        subscriptions.add(task.listPoints(1, 50).subscribe(new NetProgressSubscriber<SimpleListResponse<MemberPointsEntity>>(this) {
            @Override
            public void onNext(SimpleListResponse<MemberPointsEntity> page) {
                // The list is cleared and refilled instead of appended to, so the screen shows
                // exactly the rules in this reply. A null list leaves it empty.
                rules.clear();
                if (page.list != null) {
                    rules.addAll(page.list);
                }
                adapter.clear();
                for (MemberPointsEntity rule : rules) {
                    // requiredAmount is stored in fen and shown in yuan through AmountUtil; for
                    // example, a stored 1500 is shown as the yuan string for 15.
                    adapter.add(getString(R.string.member_points_rule_format,
                            AmountUtil.fenToYuanString(String.valueOf(rule.requiredAmount)), rule.receivePoint));
                }
            }
        }));
    }

    /** The shop types the yuan to spend and the points given for it. */
    private void addRule() {
        final View form = getLayoutInflater().inflate(R.layout.member_dialog_point_rule, null);
        DialogUtil.createDialog(this, form, getString(R.string.member_points_add), getString(R.string.positive),
                getString(R.string.negative), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String yuan = ((EditText) form.findViewById(R.id.member_points_amount)).getText().toString();
                        String points = ((EditText) form.findViewById(R.id.member_points_points)).getText().toString();
                        // If either field is empty, the dialog closes without saving and without
                        // any message.
                        if (TextUtils.isEmpty(yuan) || TextUtils.isEmpty(points)) {
                            return;
                        }
                        MemberPointsEntity rule = new MemberPointsEntity();
                        rule.pointRule = 1;
                        try {
                            // The typed yuan becomes fen rounded to the nearest whole fen, so 12.5
                            // gives 1250. Text in either field that does not parse makes the rule
                            // be dropped without a message.
                            rule.requiredAmount = Math.round(Double.parseDouble(yuan) * 100);
                            rule.receivePoint = Long.parseLong(points);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        run(task.addPointRule(rule));
                    }
                }, null, true).show();
    }

    /**
     * Add and delete both end here. On success the whole list reloads. On failure no reload
     * happens and the progress subscriber handles the error.
     */
    private void run(rx.Observable<Object> change) {
        subscriptions.add(change.subscribe(new NetProgressSubscriber<Object>(this) {
            @Override
            public void onNext(Object done) {
                load();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unsubscribe, any subscription added to the container is unsubscribed at once, so a
        // late click cannot start a request that outlives the screen.
        subscriptions.unsubscribe();
    }
}
