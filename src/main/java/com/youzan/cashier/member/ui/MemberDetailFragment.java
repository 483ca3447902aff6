/*
 * Shows one member's profile, trade figures, private cards and coupons, and lets the cashier pick
 * at most one card and one coupon as an order discount. Once the view exists, views are bound, the
 * mode is applied, RxBus events are subscribed and data is requested through the presenter proxy.
 * The presenter then calls back showMember, showMemberCards, showCoupons and showSubscribeStatus
 * to fill the screen. selectedCard and selectedCoupon are shared state, read both by the adapters'
 * binding and by the card/coupon conflict check, and item clicks pass the resulting pair to the
 * host through onDiscountUsed. ModeDelegate switches between a normal mode that shows trade
 * details and a selection mode that marks the chosen items.
 */
package com.youzan.cashier.member.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.widget.item.ListItemView;
import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.core.http.HttpUtil;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.http.entity.SubscribeStatus;
import com.youzan.cashier.core.presenter.member.interfaces.OnMemberDetailListener;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.CloseMemberEvent;
import com.youzan.cashier.core.rxbus.event.RemoveMemberCard;
import com.youzan.cashier.core.rxbus.event.UseMemberDiscount;
import com.youzan.cashier.core.rxbus.event.ValueCardRechargeSuccess;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.util.MemberCardUtil;
import com.youzan.cashier.core.web.SmallWebViewActivity;
import com.youzan.cashier.core.widget.member.CouponView;
import com.youzan.cashier.core.widget.member.MemberCardView;
import com.youzan.cashier.core.widget.textview.NumberTextView;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.MemberDetailPresenter;
import com.youzan.cashier.member.common.presenter.MemberDetailSetCardPresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberDetailSetCardContract;
import com.youzan.cashier.member.common.processor.MemberDetailProcessor;
import com.youzan.cashier.member.common.util.MemberUtil;
import com.youzan.cashier.member.presenter.MemberDetailPresenterProxy;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class MemberDetailFragment extends BaseFragment implements MemberDetailPresenter.IMemberDetailView
        , IMemberDetailSetCardContract.IMemberDetailSetCardView
        , ItemClickSupport.OnItemClickListener {

    /**
     * Host activity, set in onAttach and cleared in onDetach; it receives discount, edit, load and
     * delete callbacks.
     */
    private OnMemberDetailListener listener;
    /**
     * Discounts already on the order, taken from the arguments; their ids are matched against card
     * and coupon ids to preselect items when lists arrive.
     */
    private ArrayList<OrderDiscount> discountList;
    /**
     * Holds the RxBus subscriptions made in registerRxBus; it is replaced after unsubscribe
     * because an unsubscribed CompositeSubscription unsubscribes anything added to it later.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Chosen card, or null for none; read by ModeDelegate.updateCardView to draw the check mark
     * and by checkCardCouponConflict.
     */
    @Nullable
    private MemberPrivateCard selectedCard;
    /**
     * Chosen coupon, or null for none; compared by id in updateCouponView and cleared by the RxBus
     * handlers when its source changes.
     */
    @Nullable
    private CouponListEntity selectedCoupon;

    /**
     * Both adapters are built in initRecyclerViews, so the RxBus handlers that refresh them rely
     * on that running first.
     */
    private TitanAdapter<MemberPrivateCard> cardAdapter;
    private TitanAdapter<CouponListEntity> couponAdapter;

    /**
     * Positions in these lists match adapter positions, which is how onItemClick maps a click to
     * an entity; starting empty keeps the position checks valid before data arrives.
     */
    private List<MemberPrivateCard> cards = new ArrayList<>();
    private List<CouponListEntity> coupons = new ArrayList<>();

    /**
     * Created in createPresenter; one object forwards to both the detail presenter and the
     * set-card presenter.
     */
    private MemberDetailPresenterProxy presenterProxy;

    /**
     * All view fields below are assigned in bindViews and must be set before registerRxBus or any
     * presenter callback uses them.
     */
    TextView nameView;
    TextView sexView;
    TextView phoneView;
    ImageView goImageView;
    LinearLayout memberInfoLayout;

    TextView cardNumView;
    TextView cardTitleView;
    TitanRecyclerView cardRecyclerView;

    TextView couponCountView;
    TitanRecyclerView couponRecyclerView;
    TextView couponTitleView;

    /**
     * Starts from the arguments or saved state and is replaced by every showMember call; its uid
     * drives each presenter request.
     */
    private Member member;

    TextView rechargeButton;

    NumberTextView valueCardBalanceView;
    SimpleListItemView lastUseTimeItem;
    ListItemView expenseRecordItem;

    LinearLayout tradeInfoLayout;
    SimpleListItemView tradeTotalAmountItem;
    TextView tradeCountView;
    SimpleListItemView tradeAverageAmountItem;

    TextView pointsView;

    /**
     * Reports a conflict when a card with a positive id is chosen together with an origin coupon
     * of type 31 or 32, e.g. card id 5 with an origin coupon of type 31 gives true, while a null
     * card or null coupon gives false. When showTips is true a tip dialog explains the conflict;
     * callers undo their new selection on true.
     */
    private boolean checkCardCouponConflict(
            @Nullable final MemberPrivateCard selectedCard,
            @Nullable final CouponListEntity selectedCoupon,
            final boolean showTips) {
        boolean hasConflict;

        if (selectedCard != null
                && selectedCard.card != null
                && selectedCard.card.id > 0
                && selectedCoupon != null
                && (selectedCoupon.couponType == 32 || selectedCoupon.couponType == 31)
                && selectedCoupon.isOriginCoupon()) {
            hasConflict = true;
            // Callers pass false while preselecting from loaded data so no dialog appears without
            // a user click, and true from onItemClick.
            if (showTips) {
                DialogUtil.showTipDialog(
                        getContext(),
                        getString(R.string.coupon_origin_price_coupon_conflict_with_card_hint),
                        getString(R.string.button_ok),
                        null
                );
            }
        } else if (selectedCoupon != null
                && (selectedCoupon.couponType == 32 || selectedCoupon.couponType == 31)
                && selectedCoupon.isOriginCoupon()

                && selectedCard != null
                && selectedCard.card != null
                && selectedCard.card.id > 0) {
            hasConflict = true;
            if (showTips) {
                DialogUtil.showTipDialog(
                        getContext(),
                        getString(R.string.coupon_origin_price_coupon_conflict_with_card_hint),
                        getString(R.string.button_ok),
                        null
                );
            }
        } else {
            hasConflict = false;
        }
        return hasConflict;
    }

    /**
     * Applies the mode, fills the member header and builds the adapters before subscribing, so
     * every handler below can refresh adapters that already exist.
     */
    private void registerRxBus() {
        modeDelegate.applyMode();
        bindMemberInfo();
        initRecyclerViews();
        // A coupon update broadcast clears the chosen coupon when its couponType equals the type
        // carried in the extras, then redraws the coupon list either way.
        subscriptions.add(RxBus.getInstance().observeEvent(Intent.class)
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent event) {
                        if (event != null && event.getAction() != null &&
                                event.getAction().equals("update_member_coupon_action")) {
                            //VIP中心优惠券发生更新，校验一下当前是否有优惠券选中
                            Bundle bundle = event.getExtras();
                            if (bundle != null) {
                                // Bundle.getInt gives 0 when the key is absent, so only a coupon
                                // whose type is 0 would then be cleared.
                                int couponId = bundle.getInt("args_coupontype");
                                if (selectedCoupon != null && selectedCoupon.couponType == couponId) {
                                    selectedCoupon = null;
                                }
                            }
                            couponAdapter.refreshAll();
                        }
                    }
                }));
        // The removed id is compared as a string with String.valueOf of the chosen ids, e.g. event
        // id "12" matches a chosen card whose card.id is 12; each list is redrawn only if its
        // selection was cleared.
        subscriptions.add(RxBus.getInstance().observeEvent(RemoveMemberCard.class)
                .subscribe(new Action1<RemoveMemberCard>() {
                    @Override
                    public void call(RemoveMemberCard event) {
                        String cardNo = event.getCardId();
                        if (selectedCoupon != null
                                && String.valueOf(selectedCoupon.id).equals(cardNo)) {
                            selectedCoupon = null;
                            couponAdapter.refreshAll();
                        }
                        if (selectedCard != null
                                && String.valueOf(selectedCard.card.id).equals(cardNo)) {
                            selectedCard = null;
                            cardAdapter.refreshAll();
                        }
                    }
                }));
        // After a value-card recharge the member is requested again so that showMember can redraw
        // the balance.
        subscriptions.add(RxBus.getInstance().observeEvent(ValueCardRechargeSuccess.class)
                .subscribe(new Action1<ValueCardRechargeSuccess>() {
                    @Override
                    public void call(ValueCardRechargeSuccess valueCardRechargeSuccess) {
                        presenterProxy.updateMember(member.uid, "");
                    }
                }));
        // A close event from anywhere in the app ends this screen.
        subscriptions.add(RxBus.getInstance().observeEvent(CloseMemberEvent.class)
                .subscribe(new Action1<CloseMemberEvent>() {
                    @Override
                    public void call(CloseMemberEvent closeMemberEvent) {
                        finish();
                    }
                }));
    }

    /**
     * Released by two countDown calls, one in showMember and one in showMemberCards, before the
     * first discount report is sent; any two calls release it.
     */
    private CountDownLatch loadLatch;

    /**
     * Starts a fresh latch, arms the waiting observable, then issues the requests whose callbacks
     * count the latch down.
     */
    private void loadMemberData() {
        loadLatch = new CountDownLatch(2);
        // The body blocks on the latch and then emits a single null, so the thread it blocks is
        // chosen by RxUtil.SchedulerTransformer; if interrupted, nothing is emitted and no report
        // is sent.
        rx.Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    loadLatch.await();
                    subscriber.onNext(null);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).compose(new RxUtil.SchedulerTransformer())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        // Sends whatever card and coupon were preselected from discountList or
                        // chosen by default, so the order page matches this screen once loading is
                        // done.
                        if (listener != null) {
                            //以上两个接口成功后，就将之前选中的内容返回给订单页面
                            listener.onDiscountUsed(
                                    new UseMemberDiscount(selectedCoupon, selectedCard, member));
                        }
                    }
                });

        // Every request needs member.uid, so no request is made without a member.
        if (member != null) {
            presenterProxy.updateMember(member.uid, "");
            presenterProxy.bindCard(member.uid);
            presenterProxy.loadMember(member.uid);
            // Only normal mode asks the presenter to refresh; selection mode skips it.
            if (modeDelegate.isNormal) {
                presenterProxy.refresh();
            }
        }
    }

    /**
     * Needs member and member.profile to be non-null. An empty name shows a dash, gender "1" or
     * "2" picks the male or female text, and any other gender leaves sexView as it was.
     */
    private void bindMemberInfo() {
        nameView.setText(TextUtils.isEmpty(member.name) ? "－" : member.name);
        if (!TextUtils.isEmpty(member.profile.gender)) {
            if (member.profile.gender.equals("1")) {
                sexView.setText(R.string.member_detail_sex_male);
            } else if (member.profile.gender.equals("2")) {
                sexView.setText(R.string.member_detail_sex_female);
            }
        }
        phoneView.setText(member.mobile);
    }

    /**
     * Both lists scroll horizontally and share this fragment as click listener; onItemClick tells
     * them apart by the parent view.
     */
    private void initRecyclerViews() {
        cardAdapter = new CardRecyclerAdapter(R.layout.layout_member_private_card);
        cardRecyclerView.setOnItemClickListener(this);
        cardRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        cardRecyclerView.setAdapter(cardAdapter);
        couponAdapter = new CouponRecyclerAdapter(R.layout.layout_member_private_coupon);
        couponRecyclerView.setOnItemClickListener(this);
        couponRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        couponRecyclerView.setAdapter(couponAdapter);
    }

    /**
     * The click listeners set here make the views clickable, so applyMode, which runs later from
     * registerRxBus, must come after this to turn the member header off in selection mode.
     */
    private void bindViews(View view) {
        nameView = (TextView) view.findViewById(R.id.member_name);
        sexView = (TextView) view.findViewById(R.id.member_sex);
        phoneView = (TextView) view.findViewById(R.id.member_phone);
        goImageView = (ImageView) view.findViewById(R.id.go_img);
        memberInfoLayout = (LinearLayout) view.findViewById(R.id.rl_member_info);
        cardNumView = (TextView) view.findViewById(R.id.tv_member_card_num);
        cardTitleView = (TextView) view.findViewById(R.id.small_title_one);
        cardRecyclerView = (TitanRecyclerView) view.findViewById(R.id.rv_member_card);
        couponCountView = (TextView) view.findViewById(R.id.tv_member_coupon_num);
        couponRecyclerView = (TitanRecyclerView) view.findViewById(R.id.rv_member_coupon);
        couponTitleView = (TextView) view.findViewById(R.id.small_title_two);
        rechargeButton = (TextView) view.findViewById(R.id.btn_recharge);
        valueCardBalanceView = (NumberTextView) view.findViewById(R.id.value_card_balance);
        lastUseTimeItem = (SimpleListItemView) view.findViewById(R.id.item_use_last_time);
        expenseRecordItem = (ListItemView) view.findViewById(R.id.item_expense_record);
        tradeInfoLayout = (LinearLayout) view.findViewById(R.id.view_trade_info);
        tradeTotalAmountItem = (SimpleListItemView) view.findViewById(R.id.item_trade_total_amount);
        tradeCountView = (TextView) view.findViewById(R.id.trade_count);
        tradeAverageAmountItem = (SimpleListItemView) view.findViewById(R.id.item_trade_average_amount);
        pointsView = (TextView) view.findViewById(R.id.member_points);
        tradeCountView = (TextView) view.findViewById(R.id.trade_count);

        memberInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMemberInfoClick();
            }
        });
        view.findViewById(R.id.iv_close_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
        expenseRecordItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMemberEditClick();
            }
        });
    }

    /**
     * isValid 1 picks the never-subscribed text and any other value the expired text; confirming
     * opens the subscribe page in SmallWebViewActivity, and cancel has no action.
     */
    private void showSubscribeDialog(SubscribeStatus status) {
        String desc = status.isValid == 1 ? getString(R.string.prepay_to_order_never_sub)
                : getString(R.string.prepay_to_order_expired);
        DialogUtil.showConfirmDialog(getActivity(), getString(R.string.tip), desc,
                getString(R.string.confirm), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getContext(), SmallWebViewActivity.class);
                        intent.putExtra("WEB_VIEW_URL", HttpUtil.SUBSCRIBE_URL);
                        startActivity(intent);
                    }
                }, null, false);
    }

    @Override
    public void showLoadError() {

    }

    /**
     * Drops all RxBus subscriptions along with the view and installs a new container so a later
     * view can subscribe again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.unsubscribe();
        subscriptions = new CompositeSubscription();
    }

    /**
     * The host must implement OnMemberDetailListener; any other context fails right away with a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMemberDetailListener) {
            listener = (OnMemberDetailListener) context;
        } else {
            throw new RuntimeException("must implements OnMemberDetailListener");
        }
    }

    /**
     * Requires arguments; the mode defaults to normal when MEMBER_IS_NORMAL is absent.
     * ModeDelegate is created here because registerRxBus uses it once the view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        discountList = getArguments().getParcelableArrayList("member_discount_list");
        member = getArguments().getParcelable("member_detail");
        modeDelegate = new ModeDelegate(getArguments().getBoolean("MEMBER_IS_NORMAL", true));
    }

    /**
     * Order matters: views first, then mode, header and adapters with the event subscriptions,
     * then the data requests.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        registerRxBus();
        loadMemberData();
    }

    /**
     * Stores the fresh member, redraws balance and trade figures, and counts down one of the two
     * latch slots.
     */
    @Override
    public void showMember(Member member) {
        this.member = member;
        modeDelegate.refreshTradeInfo();
        if (loadLatch != null) {
            loadLatch.countDown();
        }
    }

    /**
     * Button style follows status.isValid(), while the click action reads the raw isValid code: 1
     * or 2 opens the subscribe dialog, 3 reports the member as deleted to the host, and other
     * codes do nothing.
     */
    @Override
    public void showSubscribeStatus(final SubscribeStatus status) {
        if (status.isValid()) {
            rechargeButton.setBackgroundResource(R.drawable.button_positive_bg);
        } else {
            rechargeButton.setBackgroundResource(R.drawable.button_negative_bg);
        }
        rechargeButton.setTextColor(ResourcesCompat.getColor(getResources(),
                status.isValid() ? R.color.white : R.color.text_tip, getContext().getTheme()));
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status.isValid == 1 || status.isValid == 2) {
                    showSubscribeDialog(status);
                } else if (status.isValid == 3) {
                    listener.onMemberDeleted(member);
                }
            }
        });
    }

    @Override
    public void showError(String error) {

    }

    /**
     * A null or empty list leaves the previous coupons and count in place; this callback does not
     * count down loadLatch.
     */
    @Override
    public void showCoupons(List<CouponListEntity> couponList) {
        if (couponList != null && couponList.size() > 0) {
            couponCountView.setText(String.format(getResources().getString(R.string.member_detail_card_num),
                    couponList.size() + ""));
            coupons = couponList;
            couponAdapter.setData(coupons);
            // 检测已选定的优惠券
            if (discountList != null && discountList.size() > 0) {
                // For each order discount the first coupon whose id matches is chosen, so a later
                // matching discount overrides an earlier one, e.g. discount ids "4" and "9" with
                // both coupons present end with coupon 9 chosen.
                for (int i = 0; i < discountList.size(); i++) {
                    OrderDiscount order = discountList.get(i);
                    for (int j = 0; j < coupons.size(); j++) {
                        if (!TextUtils.isEmpty(order.id) &&
                                order.id.equals(String.valueOf(coupons.get(j).id))) {
                            selectedCoupon = coupons.get(j);
                            couponAdapter.refreshAll();
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showLoading(boolean show) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_fragment_member_detail;
    }

    /**
     * Cards are sorted before display, and both the filled and the empty branch count down the
     * latch so the initial report is never held back by an empty card list.
     */
    @Override
    public void showMemberCards(List<MemberPrivateCard> memberPrivateCards) {
        if (memberPrivateCards != null && memberPrivateCards.size() > 0) {
            //排序
            cards = MemberUtil.sortCards(memberPrivateCards);

            cardNumView.setText(String.format(getResources().getString(R.string.member_detail_card_num),
                    cards.size() + ""));
            // 检测已选定的会员卡
            if (discountList != null && discountList.size() > 0) {
                // Matching uses each card's card.id as a string, e.g. discount id "7" picks the
                // card whose card.id is 7; the last matching discount wins.
                for (int i = 0; i < discountList.size(); i++) {
                    OrderDiscount order = discountList.get(i);
                    for (int j = 0; j < cards.size(); j++) {
                        if (!TextUtils.isEmpty(order.id) &&
                                order.id.equals(String.valueOf(cards.get(j).card.id))) {
                            selectedCard = cards.get(j);
                            break;
                        }
                    }
                }
            }
            // With no order match, the processor's default card is taken from the sorted list.
            if (selectedCard == null) {
                selectedCard = processor.findDefaultCard(cards);
            }
            // A silent conflict check drops a preselected card that clashes with the preselected
            // coupon; otherwise the list scrolls so the chosen card is in view.
            if (!checkCardCouponConflict(selectedCard, selectedCoupon, false)) {
                cardRecyclerView.scrollToPosition(processor.indexOfCard(selectedCard, cards));
            } else {
                selectedCard = null;
            }

            // The latch is counted down before setData, so the initial report can run while the
            // adapter still holds the old list.
            if (loadLatch != null) {
                loadLatch.countDown();
            }

            cardAdapter.setData(cards);
        } else {
            if (loadLatch != null) {
                loadLatch.countDown();
            }
        }
    }

    /**
     * Positions outside the backing list are ignored. A tap on the chosen item deselects it and a
     * tap on another item selects it, and each outcome is sent to the host with the other current
     * selection.
     */
    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        if (parent == cardRecyclerView) {
            if (position < cards.size()) {
                MemberPrivateCard card = cards.get(position);
                // Disabled cards, as judged by the processor, cannot be selected or deselected by
                // a tap.
                if (processor.isCardDisabled(card)) {
                    //灰色卡，不处理
                    return;
                }
                if (selectedCard != null && selectedCard.card.id == card.card.id) {
                    selectedCard = null;
                } else {
                    selectedCard = cards.get(position);
                    // On conflict the card selection becomes null, not the previous card, and the
                    // method returns without reporting or redrawing.
                    if (checkCardCouponConflict(selectedCard, selectedCoupon, true)) {
                        selectedCard = null;
                        return;
                    }
                }
                listener.onDiscountUsed(new UseMemberDiscount(selectedCoupon, selectedCard, member));
                cardAdapter.refreshAll();
            }
        } else if (parent == couponRecyclerView) {
            if (position < coupons.size()) {
                CouponListEntity coupon = coupons.get(position);
                if (selectedCoupon != null && selectedCoupon.id == coupon.id) {
                    selectedCoupon = null;
                } else {
                    selectedCoupon = coupon;
                    // Unlike the card path, a rejected coupon still ends up reported as null and
                    // the list is redrawn.
                    if (checkCardCouponConflict(selectedCard, selectedCoupon, true)) {
                        selectedCoupon = null;
                    }
                }
                listener.onDiscountUsed(new UseMemberDiscount(selectedCoupon, selectedCard, member));
                couponAdapter.refreshAll();
            }
        }
    }

    /**
     * Binds each coupon's name, value and threshold into a CouponView, then lets ModeDelegate
     * decide the check state.
     */
    class CouponRecyclerAdapter extends QuickAdapter<CouponListEntity> {

        CouponRecyclerAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(AutoViewHolder holder, int position, CouponListEntity data) {
            CouponView couponView = (CouponView) holder.getView(R.id.member_card_detail_coupon);
            couponView.setName(data.name);
            // Value and threshold are held in fen and shown in yuan through AmountUtil; a
            // threshold of zero or less shows no condition text.
            couponView.setDiscount(AmountUtil.fenToYuanString(data.value + ""));
            if (data.condition > 0) {
                couponView.setCondition(
                        String.format(
                                getResources().getString(R.string.member_detail_coupon_cut),
                                AmountUtil.fenToYuanString(String.valueOf(data.condition))
                        )
                );
            } else {
                couponView.setCondition("");
            }

            modeDelegate.updateCouponView(data, couponView);
        }
    }

    /**
     * Holds the normal/selection mode and applies it to headers, trade rows and item check marks.
     */
    class ModeDelegate {
        private boolean isNormal = true;

        ModeDelegate(boolean isNormal) {
            this.isNormal = isNormal;
        }

        /**
         * Does nothing until a member exists; selection mode hides the recharge button and all
         * trade rows, including last use time.
         */
        private void refreshTradeInfo() {
            if (member != null) {
                valueCardBalanceView.setText(AmountUtil.fenToYuanString(
                        String.valueOf(member.tradeInfo.valueCardBalance)));
                tradeCountView.setText(String.valueOf(member.tradeInfo.tradeCount));
                pointsView.setText(String.valueOf(member.tradeInfo.totalReceivedPoint));
                if (isNormal) {
                    rechargeButton.setVisibility(View.VISIBLE);
                    expenseRecordItem.setVisibility(View.VISIBLE);
                    tradeTotalAmountItem.setVisibility(View.VISIBLE);
                    tradeAverageAmountItem.setVisibility(View.VISIBLE);

                    tradeTotalAmountItem.setHint(AmountUtil.fenToYuanString(
                            String.valueOf(member.tradeInfo.totalAmount)));
                    // A trade count of zero gives "0.00" and so avoids dividing by zero; otherwise
                    // fen are turned into yuan, which is exact for a divisor of 100, and then
                    // divided by the count at two decimals rounding half up, e.g. 1000 fen over 3
                    // trades gives 10 / 3 = 3.33.
                    String perAvgAmount = member.tradeInfo.tradeCount == 0 ? "0.00"
                            : new BigDecimal(member.tradeInfo.totalAmount)
                            .divide(new BigDecimal(100))
                            .divide(new BigDecimal(member.tradeInfo.tradeCount), 2, BigDecimal.ROUND_HALF_UP)
                            .setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    tradeAverageAmountItem.setHint(perAvgAmount);
                } else {
                    rechargeButton.setVisibility(View.GONE);
                    lastUseTimeItem.setVisibility(View.GONE);
                    expenseRecordItem.setVisibility(View.GONE);
                    tradeTotalAmountItem.setVisibility(View.GONE);
                    tradeAverageAmountItem.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Normal mode uses the plain card and coupon titles and a tappable header with its arrow;
         * selection mode uses the selection titles and turns the header off.
         */
        void applyMode() {
            if (isNormal) {
                cardTitleView.setText(R.string.member_card);
                memberInfoLayout.setClickable(true);
                couponTitleView.setText(R.string.coupon);
                goImageView.setVisibility(View.VISIBLE);
            } else {
                cardTitleView.setText(R.string.member_card_select_title);
                memberInfoLayout.setClickable(false);
                couponTitleView.setText(R.string.member_coupon_select_title);
                goImageView.setVisibility(View.GONE);
            }
        }

        /**
         * A check mark and the processor's animation appear only in selection mode on the coupon
         * whose id equals the chosen one; every other view is reset, since recycled views may
         * still carry the old state.
         */
        void updateCouponView(CouponListEntity couponEntity, CouponView couponView) {
            if (isNormal || selectedCoupon == null || couponEntity.id != selectedCoupon.id) {
                couponView.setChecked(false);
                couponView.clearAnimation();
            } else {
                couponView.setChecked(true);
                couponView.startAnimation(processor.createCheckedAnimation());
            }
        }

        /**
         * Same rule as for coupons, compared by card.id; the chosen card view is also marked
         * selected.
         */
        void updateCardView(MemberPrivateCard card, MemberCardView cardView) {
            if (isNormal || selectedCard == null || card.card.id != selectedCard.card.id) {
                cardView.setCheckVisible(false);
                cardView.clearAnimation();
            } else {
                cardView.setCheckVisible(true);
                cardView.setSelected(true);
                cardView.startAnimation(processor.createCheckedAnimation());
            }
        }
    }

    /**
     * Created in onCreate from the arguments and read by the adapters and lifecycle methods.
     */
    private ModeDelegate modeDelegate;

    /**
     * Builds each card view from its background, number, info and selection state, in that order.
     */
    class CardRecyclerAdapter extends QuickAdapter<MemberPrivateCard> {

        CardRecyclerAdapter(int layoutResId) {
            super(layoutResId);
        }

        /**
         * Disabled cards use the cover image in its disabled form or the disabled color. Enabled
         * cards use the cover image, then the colorCode converted by MemberCardUtil, then the
         * default color; a code that Color.parseColor rejects also falls back to the default
         * color.
         */
        private void bindCardBackground(MemberPrivateCard card, MemberCardView cardView) {
            if (card.card != null) {
                if (processor.isCardDisabled(card)) {
                    if (!TextUtils.isEmpty(card.card.coverUrl)) {
                        cardView.setDisableBgUrl(MemberUtil.getImageUrl(card.card.coverUrl));
                    } else {
                        cardView.setBg(getResources().getDrawable(R.color.member_card_disable_color));
                    }

                } else {
                    if (!TextUtils.isEmpty(card.card.coverUrl)) {
                        cardView.setBGUrl(MemberUtil.getImageUrl(card.card.coverUrl));
                    } else if (!TextUtils.isEmpty(card.card.colorCode)) {

                        try {
                            ColorDrawable colorDrawable = new ColorDrawable(
                                    Color.parseColor(MemberCardUtil.toColorString(card.card.colorCode))
                            );
                            cardView.setBg(colorDrawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                            cardView.setBg(getResources().getDrawable(R.color.member_card_default_color));
                        }

                    } else {
                        cardView.setBg(getResources().getDrawable(R.color.member_card_default_color));
                    }
                }
            }
        }

        /**
         * grantType 2 shows the charge-card label, 1 the level label with card.level, and any
         * other value the terms text. The discount badge appears only when the discount right
         * carries a discount value.
         */
        private void bindCardInfo(MemberPrivateCard card, MemberCardView cardView) {
            if (card.card != null) {
                cardView.setName(card.card.name);

                if (card.card.grantType == 2) {
                    cardView.setCardTypeName(getResources().getString(R.string.member_charge_card));
                } else if (card.card.grantType == 1) {
                    cardView.setCardTypeName(String.format(
                            getResources().getString(R.string.member_rule_card_level),
                            card.level));
                } else {
                    cardView.setCardTypeName(String.format(
                            getString(R.string.member_rule_card_date_format),
                            card.termsShowText));
                }

                if (card.card.rights != null) {
                    MemberCardAddEntity.RightsBean discountRight = card.card.getDiscountRight();
                    if (discountRight != null) {
                        if (discountRight.rightsValue != null && discountRight.rightsValue.discount != null) {
                            cardView.setDiscountVisible(true);
                            cardView.setDiscount(StringUtil.formatNumber(discountRight.rightsValue.discount.discount));
                        } else {
                            cardView.setDiscountVisible(false);
                        }
                    } else {
                        cardView.setDiscountVisible(false);
                    }
                }

                // An empty rights text hides the rights row, so cards without rights show no blank
                // line.
                String rightStr = MemberUtil.getRightsText(getContext(), card.card);
                if (TextUtils.isEmpty(rightStr)) {
                    cardView.setMemberRightsVisible(false);
                } else {
                    cardView.setMemberRightsVisible(true);
                    cardView.setMemberRights(rightStr);
                }
            }
        }

        private void bindCardMode(MemberPrivateCard card, MemberCardView cardView) {
            modeDelegate.updateCardView(card, cardView);
        }

        @Override
        public void convert(AutoViewHolder holder, int position, MemberPrivateCard data) {
            MemberCardView cardView = (MemberCardView) holder.getView(R.id.member_card_detail_card);
            bindCardBackground(data, cardView);
            cardView.setNo(data.cardNo);
            bindCardInfo(data, cardView);
            bindCardMode(data, cardView);
        }

    }

    /**
     * The fragment is attached as view before the proxy is returned to the base class, so
     * callbacks can reach it as soon as requests start.
     */
    @Override
    protected IPresenter createPresenter() {
        presenterProxy = new MemberDetailPresenterProxy(new MemberDetailSetCardPresenter(), new MemberDetailPresenter());
        presenterProxy.attachView(this);
        return presenterProxy;
    }

    /**
     * Clearing the host avoids callbacks into a detached activity; the handlers that null-check it
     * skip their work after this.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Finds the default card and card positions, tells which cards are disabled, and creates the
     * check animation.
     */
    private MemberDetailProcessor processor = new MemberDetailProcessor();

    /**
     * The discount list is read again from the arguments, while the member comes from the saved
     * state; the header is rebound and data is requested again.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        //数据意外恢复后，重新请求数据
        discountList = getArguments().getParcelableArrayList("member_discount_list");
        member = savedInstanceState.getParcelable("member_detail");
        bindMemberInfo();
        loadMemberData();
    }

    /**
     * Reached only while the header is clickable, which applyMode allows in normal mode.
     */
    void onMemberInfoClick() {
        listener.onMemberLoaded(member);
    }

    void onCloseClick() {
        finish();
    }

    /**
     * Opened from the expense record row, which is shown only in normal mode.
     */
    void onMemberEditClick() {
        if (listener != null) {
            listener.onMemberEdited(member);
        }
    }
}
