/*
 * Shows the history of marketing notices sent for member cards or coupons, and lets the user stop
 * a pending notice or start a new one. onViewCreated runs initFromBundle, which reads the mode and
 * target members from the arguments, passes the mode to the NoticeListPresenter, builds the
 * adapter and starts loading. The presenter reports back through the INoticeListView methods, and
 * the records from each page build up in one list that backs the adapter. The send button opens
 * the send-notice screen with the same data and a reset flag, which onResetRequested handles.
 */
package com.youzan.cashier.marketing.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.http.entity.MarketingNoticeRecord;
import com.youzan.cashier.core.http.entity.MarketingTargetMemberEntity;
import com.youzan.cashier.marketing.common.presenter.NoticeListPresenter;
import com.youzan.cashier.marketing.R;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MarketingSendNoticeListFragment extends BaseListFragment implements NoticeListPresenter.INoticeListView {

    @BindView(com.youzan.cashierhd.R.id.title_tv)
    TextView mTitleTv;
    @BindView(com.youzan.cashierhd.R.id.empty_tips_tv)
    TextView mEmptyTipsTv;
    @BindView(R.id.send_btn)
    TextView mSendBtn;

    /**
     * Target members from the latest arguments; initFromBundle clears and refills this list, and
     * onSendBtnClicked passes it on.
     */
    private ArrayList<MarketingTargetMemberEntity> targetMembers = new ArrayList<>();
    /**
     * Records from every loaded page; the adapter is built on, and later given, this same list.
     */
    private List<MarketingNoticeRecord> records = new ArrayList<>();

    private QuickAdapter<MarketingNoticeRecord> adapter;
    /**
     * True for member-card notices, false for coupons. It selects the screen title and each item's
     * title, and it is passed to the presenter.
     */
    private boolean memberCardMode;
    private NoticeListPresenter presenter;
    /**
     * Taken from the hosting MarketingMainActivity in onViewCreated; used only to open the
     * send-notice screen.
     */
    private IMarketingMainView mainView;

    /**
     * 从Bundle中取数据
     *
     * @param bundle
     */
    private void initFromBundle(Bundle bundle) {
        // A null bundle skips everything, including presenter.start, so nothing is loaded.
        if (null != bundle) {
            // The mode is overwritten only when the key is present, so a bundle without it keeps
            // the previous mode.
            if (bundle.containsKey("IS_MEM_CARD_MODE")) {
                memberCardMode = bundle.getBoolean("IS_MEM_CARD_MODE");
            }
            // Clearing first makes a reset replace the list instead of appending to it.
            targetMembers.clear();
            if (null != bundle.getParcelableArrayList("MEM_TARGET_LIST")) {
                targetMembers.addAll(bundle.getParcelableArrayList("MEM_TARGET_LIST"));
            }

            //set data object before the views
            presenter.setMemberCardMode(memberCardMode);

            mTitleTv.setText(memberCardMode ? R.string.marketing_record_title_member_card : R.string.marketing_record_title_coupon);
            mSendBtn.setText(R.string.send);
            // Each call builds a fresh adapter over the same records list.
            setupRecyclerView();
            // Sums count over members whose status is 10, 20 or 30; other statuses add nothing.
            // Example: (10, 3), (40, 5) and (30, 2) give 3 + 2 = 5, so the send button shows. A
            // sum of 0 shows the tip instead.
            int sendNoticeTimes = 0;
            for (MarketingTargetMemberEntity member : targetMembers) {
                if (member.status == 30
                        || member.status == 10
                        || member.status == 20) {
                    sendNoticeTimes += member.count;
                }
            }

            //显示“剩余次数为零”并不显示“发通知”按钮
            mEmptyTipsTv.setVisibility(sendNoticeTimes == 0 ? View.VISIBLE : View.GONE);
            mSendBtn.setVisibility(sendNoticeTimes == 0 ? View.GONE : View.VISIBLE);

            // The notices sent are loaded whether or not any sends remain.
            presenter.start();
        }
    }


    @Override
    public void onLoadingStateChanged(boolean isLoading) {
        // Only the end of loading finishes a refresh; the start just shows the loading view.
        if (isLoading) {
            showLoadingView();
        } else {
            hideLoadingView();
            finishRefresh();
        }
    }

    @Override
    public void showNetError() {
        setEmptyView(emptyViewTypes[3], R.string.no_data_net_error);
    }

    @Override
    public void onRecordsLoaded(int page, List<MarketingNoticeRecord> recordList) {
        // Page 1 replaces the list and later pages append. Example: page 1 with 10 records and
        // then page 2 with 4 gives 14 rows; a new page 1 with 3 records leaves 3.
        if (page == 1) {
            records.clear();
        }
        records.addAll(recordList);
        adapter.setData(records);
        adapter.notifyDataSetChanged();

        // The view scrolls back to the top only after a non-empty first page.
        if (page == 1 && records != null && records.size() > 0) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Status 10 and 20 share the in-progress colour, 30 uses the finished colour and 40 the hint
     * colour. Any other value leaves the view's text and colour as they were.
     */
    private void setRecordStatus(TextView statusTv, int status) {
        switch (status) {
            case 10:
                statusTv.setText(R.string.marketing_record_ready);
                statusTv.setTextColor(getResources().getColor(R.color.text_status_ing));
                break;
            case 20:
                statusTv.setText(R.string.marketing_record_sending);
                statusTv.setTextColor(getResources().getColor(R.color.text_status_ing));
                break;
            case 30:
                statusTv.setText(R.string.marketing_record_finished);
                statusTv.setTextColor(getResources().getColor(R.color.text_status_finish));
                break;
            case 40:
                statusTv.setText(R.string.marketing_record_ban);
                statusTv.setTextColor(getResources().getColor(R.color.text_hint));
                break;
            default:
                break;
        }
    }

    /**
     * 设置列表
     */
    private void setupRecyclerView() {

        adapter = new QuickAdapter<MarketingNoticeRecord>(R.layout.marketing_notice_list_item, records) {
            @Override
            public void convert(AutoViewHolder holder, int position, final MarketingNoticeRecord record) {
                TextView timeTv = holder.getTextView(R.id.time_tv);
                TextView statusTv = holder.getTextView(R.id.item_status);
                TextView stopBtn = holder.getTextView(R.id.stop_btn);
                LinearLayout sendSmsLayout = (LinearLayout) holder.getView(R.id.send_sms_layout);
                LinearLayout sendWechatLayout = (LinearLayout) holder.getView(R.id.send_wechat_layout);
                LinearLayout stopLayout = (LinearLayout) holder.getView(R.id.stop_layout);
                ListItemTextView titleItem = (ListItemTextView) holder.getView(R.id.item_title);
                ListItemTextView sendSmsItem = (ListItemTextView) holder.getView(R.id.item_send_sms_num);
                ListItemTextView getSmsItem = (ListItemTextView) holder.getView(R.id.item_take_sms_num);
                ListItemTextView sendWechatItem = (ListItemTextView) holder.getView(R.id.item_send_wechat_num);
                ListItemTextView getWechatItem = (ListItemTextView) holder.getView(R.id.item_take_wechat_num);
                ListItemTextView sendSmsTitle = (ListItemTextView) holder.getView(R.id.item_send_sms_title);
                View splitLine = holder.getView(R.id.split_line);

                timeTv.setText(DateUtil.formatTime(record.sendTime, "yyyy-MM-dd HH:mm"));
                //标题:会员卡或优惠券
                titleItem.setTitle(getString(memberCardMode ? R.string.member_card : R.string.coupon));
                titleItem.setHint(record.name);
                //通知状态
                setRecordStatus(statusTv, record.status);
                // Only status 10 can be stopped. The listener is set again on every bind, so a
                // reused row always stops the record it currently shows.
                if (record.status == 10) {
                    sendSmsLayout.setVisibility(View.GONE);
                    sendWechatLayout.setVisibility(View.GONE);
                    stopLayout.setVisibility(View.VISIBLE);
                    //停止按钮
                    final long recordId = record.id;
                    stopBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmStopNotice(recordId);
                        }
                    });
                } else {
                    // Hiding all rows first means a record with an empty sendResults list, or with
                    // only unknown send ways, shows none of them.
                    stopLayout.setVisibility(View.GONE);
                    sendSmsLayout.setVisibility(View.GONE);
                    sendWechatLayout.setVisibility(View.GONE);
                    //各下发渠道的领取结果:wechat or msg
                    for (MarketingNoticeRecord.SendResultEntity result : record.sendResults) {
                        // sendWay 20 fills the wechat row and 30 the sms row; other values are
                        // ignored.
                        if (result.sendWay == 20) {
                            sendWechatLayout.setVisibility(View.VISIBLE);
                            // Each count is turned into text and placed into the string resource's
                            // format pattern.
                            sendWechatItem.setHint(String.format(getString(R.string.marketing_record_send_num), String.valueOf(result.sendNum)));
                            getWechatItem.setTitle(getTakeNumTitle(record.level));
                            getWechatItem.setHint(String.format(getString(R.string.marketing_record_get_num), String.valueOf(result.takeNum)));
                        } else if (result.sendWay == 30) {
                            sendSmsLayout.setVisibility(View.VISIBLE);
                            // The sms title and split line are hidden when sms is the only result
                            // and shown otherwise. For results [20, 30], both rows appear with the
                            // title and line between them.
                            if (record.sendResults.size() == 1) {
                                sendSmsTitle.setVisibility(View.GONE);
                                splitLine.setVisibility(View.GONE);
                            } else {
                                sendSmsTitle.setVisibility(View.VISIBLE);
                                splitLine.setVisibility(View.VISIBLE);
                            }
                            sendSmsItem.setHint(String.format(getString(R.string.marketing_record_send_num), String.valueOf(result.sendNum)));
                            getSmsItem.setTitle(getTakeNumTitle(record.level));
                            getSmsItem.setHint(String.format(getString(R.string.marketing_record_get_num), String.valueOf(result.takeNum)));
                        }
                    }
                }
            }
        };
        setLayoutManager(new LinearLayoutManager(getContext()));
        setRefreshEnabled(false);
        setAdapter(adapter);
        setEmptyView(emptyViewTypes[0], R.string.marketing_record_no_data);
    }

    /**
     * Level 10 uses the card title and level 20 the coupon title; any other level gives an empty
     * title.
     */
    private String getTakeNumTitle(int level) {
        String result = "";
        switch (level) {
            case 10:
                result = getString(R.string.marketing_record_get_card_num_title);
                break;
            case 20:
                result = getString(R.string.marketing_record_get_coupon_num_title);
                break;
        }
        return result;
    }

    /**
     * Choosing yes dismisses the dialog and asks the presenter to stop the record; cancel only
     * dismisses it.
     */
    private void confirmStopNotice(final long recordId) {
        DialogUtil.showConfirmDialog(getContext(), null, getString(R.string.marketing_tips_stop_notice)
                , getString(R.string.yes)
                , getString(R.string.cancel)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.stopNotice(recordId);
                    }
                }
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
                , true
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.marketing_fragment_send_notice_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the host is MarketingMainActivity; any other activity throws
        // ClassCastException here.
        mainView = ((MarketingMainActivity) getActivity()).getMainView();
        // initFromBundle calls the presenter, so createPresenter must already have run by this
        // point.
        initFromBundle(getArguments());
    }

    @Override
    protected IPresenter createPresenter() {
        // The presenter gets memberCardMode as it stands at this moment; initFromBundle later sets
        // the mode read from the arguments.
        presenter = new NoticeListPresenter(memberCardMode);
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void loadMoreRecords() {
        presenter.loadMore();
    }

    @Override
    public void refreshRecords() {
        presenter.refresh();
    }

    @Override
    public void onLoadMoreState(boolean canLoadMore) {
        // When the presenter reports that more pages exist, the next page is requested right away.
        if (canLoadMore) {
            loadMoreRecords();
        }
    }

    @Override
    public void onResetRequested(Bundle bundle) {
        // A missing key counts as false, so only bundles that ask for a full reset re-initialise
        // the screen.
        boolean resetAllView = bundle.getBoolean("RESET_ALL_VIEW", false);
        if (resetAllView) {
            initFromBundle(bundle);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // Depends on the adapter that setupRecyclerView creates.
        adapter.setHasMore(enabled);
    }

    /**
     * 立即去通知
     */
    @OnClick(2131755583)
    void onSendBtnClicked() {
        // Uses the same keys that initFromBundle reads, plus IS_SHOW_CLOSE and RESET_ALL_VIEW,
        // both set to true.
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_MEM_CARD_MODE", memberCardMode);
        bundle.putBoolean("IS_SHOW_CLOSE", true);
        bundle.putParcelableArrayList("MEM_TARGET_LIST", targetMembers);
        bundle.putBoolean("RESET_ALL_VIEW", true);
        mainView.showSendNotice(bundle);
    }
}
