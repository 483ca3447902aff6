/*
 * Shows, on the marketing menu, how many customers each target group holds, and opens the send
 * form and the notice list in the activity's right pane. It loads the groups when its view is made
 * and again on every NoticeSent event from RxBus. Each result rebuilds the rows and switches
 * between the group list and the empty layout. It then passes the groups to the activity, which
 * picks the right pane. The loaded groups are kept so that the send and history buttons can pass
 * them on in their bundles.
 */
package com.youzan.cashier.marketing.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.core.http.entity.MarketingTargetMemberEntity;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.marketing.R;
import com.youzan.cashier.marketing.common.presenter.SendNoticePresenter;
import com.youzan.cashier.marketing.common.service.MarketingTask;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;
import com.youzan.router.Navigator;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The marketing menu: how many customers each target group holds, and the buttons that open the
 * coupon notice, the member card notice and the notices sent. With no customers it offers to add
 * members instead. The groups load again after a notice is sent.
 */
public class MarketingMainMenuFragment extends BaseFragment {

    /**
     * These are bound outside this code. showTargets tests only mTargetListLayout for null and
     * then uses the others, so all of them must be bound together.
     */
    LinearLayout mTargetListLayout;
    TextView mCouponNoticeBtn;
    View mSplitLine;
    TextView mMsgOrderBtn;
    TextView mHistoryBtn;
    TextView mAddMemberBtn;
    LinearLayout mEmptyLayout;

    /**
     * Holds the bus listener and every target load. clear() rather than unsubscribe() keeps it
     * usable if the view is made again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The last loaded groups, copied on load. Every bundle built by sendArgs carries this list.
     */
    private ArrayList<MarketingTargetMemberEntity> targets = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.marketing_fragment_main_menu;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is subscribed before the first load, so a notice sent while that load runs
        // still triggers a reload.
        subscriptions.add(RxBus.getInstance().observeEvent(SendNoticePresenter.NoticeSent.class)
                .subscribe(new Action1<SendNoticePresenter.NoticeSent>() {
                    @Override
                    public void call(SendNoticePresenter.NoticeSent event) {
                        loadTargets();
                    }
                }));
        loadTargets();
    }

    @Override
    public void onDestroyView() {
        // Drops the bus listener and any load still running, so no result reaches views that no
        // longer exist.
        subscriptions.clear();
        super.onDestroyView();
    }

    private void loadTargets() {
        // Each call adds a new subscription. A reload fired by NoticeSent can run beside an
        // earlier load, and the later reply wins.
        subscriptions.add(new MarketingTask().getTargets()
                .subscribe(new NetSilentSubscriber<List<MarketingTargetMemberEntity>>() {
                    @Override
                    public void onNext(List<MarketingTargetMemberEntity> loaded) {
                        // A null payload becomes an empty list, which showTargets treats as no
                        // customers.
                        showTargets(loaded == null ? new ArrayList<MarketingTargetMemberEntity>() : loaded);
                    }
                }));
    }

    private void showTargets(List<MarketingTargetMemberEntity> loaded) {
        // Without a bound layout, nothing is drawn and the activity is not told about the load
        // either.
        if (mTargetListLayout == null) {
            return;
        }
        targets = new ArrayList<>(loaded);
        mTargetListLayout.removeAllViews();
        // customers is the largest group count, not a sum. Groups of 120 and 30 give 120, and no
        // groups give 0.
        int customers = 0;
        for (MarketingTargetMemberEntity target : targets) {
            // The row is inflated with attachToRoot false so that it can be added explicitly on
            // the next lines.
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.marketing_target_item, mTargetListLayout, false);
            row.setText(target.name + "  " + target.count + getString(R.string.marketing_target_num));
            mTargetListLayout.addView(row);
            customers = Math.max(customers, target.count);
        }
        // empty holds only when every group counts 0 or there are no groups.
        boolean empty = customers == 0;
        mEmptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        mTargetListLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        // Only the two send buttons are disabled; history and add-member stay usable with no
        // customers.
        mCouponNoticeBtn.setEnabled(!empty);
        mMsgOrderBtn.setEnabled(!empty);
        mSplitLine.setVisibility(empty ? View.GONE : View.VISIBLE);
        ((MarketingMainActivity) getActivity()).getMainView().onTargetsLoaded(targets);
    }

    /**
     * RESET_ALL_VIEW asks the target pane to start fresh. IS_SHOW_CLOSE is set here and removed
     * again for the history list.
     */
    private Bundle sendArgs(boolean memberCardMode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_MEM_CARD_MODE", memberCardMode);
        bundle.putBoolean("IS_SHOW_CLOSE", true);
        bundle.putParcelableArrayList("MEM_TARGET_LIST", targets);
        bundle.putBoolean("RESET_ALL_VIEW", true);
        return bundle;
    }

    /** A coupon to the customers of a group. */
    void onCouponNoticeClicked() {
        ((MarketingMainActivity) getActivity()).getMainView().showSendNotice(sendArgs(false));
    }

    /** A member card to all customers. */
    void onOrderSmsClicked() {
        ((MarketingMainActivity) getActivity()).getMainView().showSendNotice(sendArgs(true));
    }

    void onHistoryBtnClicked() {
        // The list opens in the kind last chosen in the send form, which the activity holds, not
        // in a kind picked here.
        Bundle bundle = sendArgs(((MarketingMainActivity) getActivity()).isMemberCardMode());
        bundle.remove("IS_SHOW_CLOSE");
        ((MarketingMainActivity) getActivity()).getMainView().showNoticeList(bundle);
    }

    void onAddMemberBtnClicked() {
        // Leaves marketing for the member screen by its router path.
        new Navigator.Builder(getActivity()).build().navigate("//scrm/member/member");
    }
}
