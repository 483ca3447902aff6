/*
 * Shows one member's points, value-card balance or consumption count, chosen by
 * "member_detail_records_type", and lists point records only for the points type. showRecords
 * reads the member and the type from a bundle, fills in the figure, clears the old rows, and
 * either calls the base class's loadData or shows the empty view. onRefresh fetches the first 50
 * point records and puts them into the adapter. The same flow runs from onViewCreated with the
 * fragment's arguments and from restoreState with the bundle it is given. Network calls are
 * collected in one composite subscription that ends in onDestroy.
 */
package com.youzan.cashier.member.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberUserRecordsModel;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.service.MemberPointsTask;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

/**
 * A member's records ("member_detail_records_type"): 1 points, with the point changes listed;
 * 2 balance and 3 consumption count show the member's figure (their record lists have no service).
 */
public class MemberRecordsFragment extends BaseListFragment {

    /**
     * Collects the record requests so onDestroy can cancel them all; once unsubscribed, RxJava's
     * CompositeSubscription also cancels anything added later.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private QuickAdapter<MemberUserRecordsModel> adapter;
    private Member member;
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.member_fragment_records;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.bt_close_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new QuickAdapter<MemberUserRecordsModel>(R.layout.member_layout_record_item, new ArrayList<MemberUserRecordsModel>()) {
            @Override
            public void convert(AutoViewHolder holder, int position, MemberUserRecordsModel item) {
                holder.getTextView(R.id.member_record_reason).setText(item.reason);
                holder.getTextView(R.id.member_record_time).setText(DateUtil.formatDate(item.createdAt, "yyyy-MM-dd HH:mm"));
                // Positive amounts get a "+" and negatives already carry "-", so 20 shows "+20",
                // -5 shows "-5" and 0 shows "0".
                holder.getTextView(R.id.member_record_amount).setText((item.amount > 0 ? "+" : "") + item.amount);
            }
        };
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
        setEmptyView(emptyImages[0], R.string.member_records_none);
        // Needs the arguments bundle to be set, or showRecords fails reading it.
        showRecords(view, getArguments());
    }

    @Override
    public void restoreState(Bundle args) {
        // Before the view exists there is nothing to update, and onViewCreated will show its own
        // arguments later.
        if (getView() != null) {
            showRecords(getView(), args);
        }
    }

    private void showRecords(View view, Bundle args) {
        member = args.getParcelable("member_detail");
        // A missing type counts as points (1).
        type = args.getInt("member_detail_records_type", 1);
        Member.TradeInfo trade = member == null ? null : member.tradeInfo;
        String figure;
        if (type == 2) {
            // The balance is in fen and is shown in yuan at 100 fen per yuan, so 1250 stands for
            // 12.50.
            figure = getString(R.string.member_value_card_balance) + " " + AmountUtil.fenToYuanString(String.valueOf(trade == null ? 0 : trade.valueCardBalance));
        } else if (type == 3) {
            figure = getString(R.string.member_trade_count) + " " + (trade == null ? 0 : trade.tradeCount);
        } else {
            figure = getString(R.string.member_points_label) + " " + (trade == null ? 0 : trade.currentPoint);
        }
        ((TextView) view.findViewById(R.id.member_records_figure)).setText(figure);
        // Rows from the previous member or type are removed before anything new loads.
        adapter.clearData();
        adapter.notifyDataSetChanged();
        if (type == 1 && member != null) {
            loadData();
        } else {
            // Types other than points, or no member, have nothing to fetch, so the empty view
            // shows at once.
            updateEmptyView();
        }
    }

    @Override
    public void onRefresh() {
        // With nothing to fetch, the refresh spinner is stopped straight away.
        if (type != 1 || member == null) {
            stopRefreshing();
            return;
        }
        showLoadingView();
        // Fetches only page 1 with 50 records; no later page is requested.
        subscriptions.add(new MemberPointsTask().queryUserRecords(member.uid, null, null, 1, 50)
                .subscribe(new NetSilentSubscriber<SimpleListResponse<MemberUserRecordsModel>>() {
                    @Override
                    public void onNext(SimpleListResponse<MemberUserRecordsModel> page) {
                        // A null list is shown as an empty list, so the empty view can appear.
                        adapter.setData(page.list == null ? new ArrayList<MemberUserRecordsModel>() : page.list);
                        adapter.notifyDataSetChanged();
                        stopRefreshing();
                        updateEmptyView();
                    }

                    @Override
                    public void onNetError(com.youzan.mobile.zannet.exception.NetException e) {
                        showErrorView();
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any record request still running so its callback cannot touch the gone view.
        subscriptions.unsubscribe();
    }
}
