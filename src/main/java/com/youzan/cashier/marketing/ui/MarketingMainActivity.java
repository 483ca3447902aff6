package com.youzan.cashier.marketing.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.MarketingTargetMemberEntity;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.presenter.coupon.interfaces.ICouponSelectView;
import com.youzan.cashier.coupon.ui.SelectCouponFragment;
import com.youzan.cashier.marketing.R;
import com.youzan.cashier.marketing.common.service.MarketingTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.router.annotation.Nav;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * Notices to members: the menu (who they can go to, what to send) on the left; the notices sent,
 * the send form and the coupon picker on the right. The no-member page shows while the shop has
 * no customers.
 */
@Nav("//marketing/main")
public class MarketingMainActivity extends AbsBaseActivity implements IMarketingMainView, ICouponSelectView {

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * An ArrayList, as Bundle.putParcelableArrayList needs one. It is replaced by a copy on each
     * load.
     */
    private ArrayList<MarketingTargetMemberEntity> targets = new ArrayList<>();
    /** The kind of the notice last chosen in the send form: member card (true) or coupon. */
    private boolean memberCardMode;

    @Override
    protected int getLayoutId() {
        return R.layout.marketing_activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentController().showFragment(MarketingMainMenuFragment.class, R.id.marketing_menu_layout, null);
        // Under the pages of the right pane, so closing one leaves the hint rather than the screen.
        getFragmentController().showFragment(HintFragment.class, R.id.marketing_content_layout, null);
    }

    @Override
    protected void onDestroy() {
        // Unlike clear, unsubscribe leaves the composite closed: a subscription added later is
        // unsubscribed at once.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    public IMarketingMainView getMainView() {
        return this;
    }

    /**
     * Read by the menu, so the notices sent are listed for the kind last chosen.
     */
    public boolean isMemberCardMode() {
        return memberCardMode;
    }

    @Override
    public void onTargetsLoaded(List<MarketingTargetMemberEntity> loaded) {
        targets = new ArrayList<>(loaded);
        int customers = 0;
        for (MarketingTargetMemberEntity t : targets) {
            // The largest group, not a sum: groups of 5 and 3 give 5. It is zero only when every
            // group is empty or none came.
            customers = Math.max(customers, t.count);
        }
        if (customers == 0) {
            // Replaces whatever the pane shows, an open form included.
            getFragmentController().showFragment(MarketingNoMemberFragment.class, R.id.marketing_content_layout, null);
        } else if (isIdle(getFragmentController().findFragment(R.id.marketing_content_layout))) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_MEM_CARD_MODE", memberCardMode);
            bundle.putParcelableArrayList("MEM_TARGET_LIST", targets);
            bundle.putBoolean("RESET_ALL_VIEW", true);
            showNoticeList(bundle);
        }
    }

    /** The pane shows no form or picker the user is working in. */
    private static boolean isIdle(Fragment top) {
        // A null top means an empty pane.
        return top == null || top instanceof HintFragment || top instanceof MarketingNoMemberFragment
                || top instanceof MarketingSendNoticeListFragment;
    }

    @Override
    public void showNoticeList(Bundle bundle) {
        MarketingSendNoticeListFragment list = getFragmentController()
                .showFragment(MarketingSendNoticeListFragment.class, R.id.marketing_content_layout, bundle);
        // a list made just now reads the bundle itself; one already there, on top or below, is reset
        if (list.getView() != null) {
            list.onResetRequested(bundle);
        }
    }

    @Override
    public void showSendNotice(Bundle bundle) {
        // The picker results carry no kind, so the kind last chosen stays.
        memberCardMode = bundle.getBoolean("IS_MEM_CARD_MODE", memberCardMode);
        getFragmentController().showFragment(MarketingSendNoticeFragment.class, R.id.marketing_content_layout, bundle);
    }

    @Override
    public void showCouponChooser(Bundle bundle) {
        getFragmentController().showFragment(SelectCouponFragment.class, R.id.marketing_content_layout, bundle);
    }

    /** The coupon picked in the picker goes to the send form, which shows again. */
    @Override
    public void showCoupons(CouponListEntity coupon) {
        Bundle bundle = new Bundle();
        // Only the coupon goes with it; the kind stays as the form last had it.
        bundle.putParcelable("SELECTED_COUPON", coupon);
        showSendNotice(bundle);
    }

    /** Lists the shop's member cards; the one picked goes to the send form. */
    @Override
    public void showMemberCardChooser(Bundle bundle) {
        subscriptions.add(new MarketingTask().getMemberCards()
                .subscribe(new NetProgressSubscriber<SimpleListResponse<MemberCardAddEntity>>(this) {
                    @Override
                    public void onNext(SimpleListResponse<MemberCardAddEntity> response) {
                        // A null response counts as no cards.
                        final List<MemberCardAddEntity> cards = response == null || response.list == null
                                ? new ArrayList<MemberCardAddEntity>() : response.list;
                        if (cards.isEmpty()) {
                            ToastUtil.show(R.string.marketing_no_member_card);
                            return;
                        }
                        List<String> names = new ArrayList<>();
                        for (MemberCardAddEntity card : cards) {
                            // Names are kept in the order of the cards, so the index picked maps
                            // back.
                            names.add(card.name);
                        }
                        DialogUtil.showListDialog(MarketingMainActivity.this, getString(R.string.marketing_hint_select_card),
                                names, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Bundle picked = new Bundle();
                                        // which is the row index in names, the same order as
                                        // cards.
                                        picked.putParcelable("SELECTED_CARD", cards.get(which));
                                        showSendNotice(picked);
                                    }
                                });
                    }
                }));
    }

    /** What the right pane shows until the targets are loaded. */
    public static class HintFragment extends BaseFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.marketing_fragment_hint;
        }
    }
}
