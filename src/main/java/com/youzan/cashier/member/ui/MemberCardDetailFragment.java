/*
 * Shows one member card's details and handles its actions: enabling or disabling the card,
 * deleting, editing, sending its QR code and switching weixin sync. onViewCreated reads the card
 * from the arguments, asks the presenter for fresh detail, subscribes to bus events and fetches a
 * status flag. The presenter replies through showCardDetail, which replaces memberCard and redraws
 * every row through refreshCardViews. The click handlers share memberCard and detailLoaded, and
 * detailLoaded decides whether the sync switch saves the card or opens a dialog. presenter and
 * cardView are set in createPresenter and must exist before onViewCreated or restoreState use
 * them.
 */
package com.youzan.cashier.member.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.bizperm.annotations.CheckForVisible;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.ListItemSwitchView;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.custom.MemberCardAddOrEditEntity;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.NoMemberCardList;
import com.youzan.cashier.core.rxbus.event.UpdateMemberCardList;
import com.youzan.cashier.core.sub.SubSender;
import com.youzan.cashier.core.widget.item.ItemSimpleMulTextView;
import com.youzan.cashier.member.common.presenter.MemberCardAddEditPresenter;
import com.youzan.cashier.member.common.presenter.MemberCardDetailPresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCardAddEditContract;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCardDetailContract;
import com.youzan.cashier.member.common.service.MemberCardDetailTask;
import com.youzan.cashier.member.common.ui.SendMCDialogFragment;
import com.youzan.cashier.member.common.ui.SyncWeixinCardFragment;
import com.youzan.cashier.member.common.util.MemberUtil;
import com.youzan.cashier.member.presenter.MemberCardDetailPresenterProxy;
import com.youzan.cashierhd.R;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class MemberCardDetailFragment extends BaseFragment implements IMemberCardAddEditContract.IMemberCardAddEditView, IMemberCardDetailContract.IMemberCardDetailView {

    /**
     * Each field receives the view carrying the id on its annotation. The rest of the class refers
     * only to the field name, so go by the id when changing the layout.
     */
    @BindView(R.id.textView)
    ItemSimpleMulTextView mServerPhone;

    @BindView(R.id.tv_pay_value)
    ItemSimpleMulTextView mActivitySettings;

    @BindView(R.id.tv_order_amount)
    ItemSimpleMulTextView mOperationHint;

    @CheckForVisible(101101L)
    @BindView(R.id.item_cashpay_good_amount)
    TextView mEditView;

    @BindView(R.id.total_price_btn)
    TextView mTitie;

    @BindView(R.id.pay_icon)
    TextView mDeleteAction;

    @BindView(R.id.ll_qrcode)
    TextView mDisableAction;

    @BindView(R.id.submit)
    TextView mSendQrAction;

    @CheckForVisible(101105L)
    @BindView(R.id.bt_order_submit)
    RelativeLayout mOperationContainer;

    @BindView(R.id.btn_change_moneyform)
    ListItemSwitchView mSyncWeixin;

    @BindView(R.id.item_cashpay_good_price)
    ItemSimpleMulTextView mRightsDesc;

    @BindView(R.id.layout_payment_clear_data)
    ListItemTextView mDetailAccounts;

    @BindView(R.id.layout_payment_calculator)
    ItemSimpleMulTextView mShareSettings;

    @BindView(R.id.item_cashpay_good_discount)
    ItemSimpleMulTextView mMemberDate;


    @BindView(R.id.item_cashpay_good_discount_amount)
    ItemSimpleMulTextView mOverDueSetting;

    @BindView(R.id.tv_received_amount)
    ItemSimpleMulTextView mCardLevel;
    @BindView(R.id.tv_give_amount)
    ItemSimpleMulTextView mLevelInstruction;

    /**
     * Every Rx subscription is collected here so that onDestroy() can cancel them all at once.
     */
    private CompositeSubscription
            subscriptions = new CompositeSubscription();
    /**
     * Current card. It starts as the argument parcel and is replaced by each showCardDetail
     * result. Most handlers check it for null because it can be missing before then.
     */
    private MemberCardAddEntity memberCard;
    /**
     * Card navigator of the host activity. It is used to display loading state and to open the
     * edit view.
     */
    private ICardView cardView;
    private MemberCardDetailPresenterProxy presenter;
    /**
     * Set from fetchCardStatus. While it is false, turning the sync switch on opens
     * SyncWeixinCardFragment instead of saving, and edit() leaves isSyncWeixin as it was loaded.
     */
    private boolean detailLoaded = false;

    @Override
    protected int getLayoutId() {
        return com.youzan.cashier.member.R.layout.member_fragment_membercard_detail;
    }

    /**
     * Forwards the card's title and QR url through SubSender. Only sendQrAction calls it.
     */
    private void sendSubMessage(String title, String qrcode) {
        SubSender.sendTitleQrCode(title, qrcode);
    }

    /**
     * The silent subscriber handles only onNext, storing the emitted value in detailLoaded. It is
     * added to subscriptions so that onDestroy stops it.
     */
    private void loadCardDetail() {
        subscriptions.add(new MemberCardDetailTask()
                .fetchCardStatus()
                .subscribe(new NetSilentSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onDetailResult((Boolean) o);
                    }

                    public void onDetailResult(Boolean result){
                        super.onNext(result);
                        detailLoaded = result;
                    }
                }));
    }


    /**
     * Both bus subscriptions go into subscriptions and therefore end in onDestroy.
     */
    private void subscribeBusEvents() {
        subscriptions.add(RxBus
                .getInstance()
                .observeEvent(UpdateMemberCardList.class)
                .subscribe(new Action1<UpdateMemberCardList>() {

                    @Override
                    public void call(UpdateMemberCardList updateMemberCardList) {
                        onUpdateCardList(updateMemberCardList);
                    }

                    // Reloads only when the current card has an alias, because the alias is the
                    // key the presenter loads by.
                    private void onUpdateCardList(UpdateMemberCardList updateMemberCardList){
                        if (memberCard != null && !TextUtils.isEmpty(memberCard.cardAlias)) {
                            presenter.loadCardDetail(memberCard.cardAlias);
                        }
                    }
                }));

        subscriptions.add(RxBus
                .getInstance()
                .observeEvent(NoMemberCardList.class)
                .subscribe(new Action1<NoMemberCardList>() {
                    @Override
                    public void call(NoMemberCardList noMemberCardList) {
                        onNoMemberCardList(noMemberCardList);
                    }

                    // Any NoMemberCardList event closes this screen, whatever the event holds.
                    private void onNoMemberCardList(NoMemberCardList noMemberCardList){
                        finish();
                    }
                }));
    }

    /**
     * Redraws every row from memberCard and does nothing when it is null. grantType picks the
     * layout: 1 shows the level and level-instruction rows and hides the share, member date and
     * overdue rows, while 3 does the reverse. Any other grantType leaves those rows as they were.
     * For example, isAvailable 0 with grantType 3 disables the sync switch, labels the action
     * member_start_member_card and hides the QR send action.
     */
    private void refreshCardViews() {
        if (memberCard != null) {
            if (memberCard.isAvailable == 0) {
                mSyncWeixin.getSwitchView().setEnabled(false);
            } else {
                mSyncWeixin.getSwitchView().setEnabled(true);
            }

            this.mTitie.setText(memberCard.name);

            if (memberCard.grantType == 1) {
                mShareSettings.setVisibility(View.GONE);
                mMemberDate.setVisibility(View.GONE);
                mOverDueSetting.setVisibility(View.GONE);
                mCardLevel.setVisibility(View.VISIBLE);
                mLevelInstruction.setVisibility(View.VISIBLE);
                mCardLevel.setContent(String.valueOf(memberCard.level));
                mLevelInstruction.setContent(MemberUtil.getLevelInstruction(getActivity(), memberCard));
            } else if (memberCard.grantType == 3){
                // A grantType 3 card with a null detail hides the share row.
                if (memberCard.detail != null && memberCard.detail.isAllowShare == 1) {
                    mShareSettings.setVisibility(View.VISIBLE);
                    mShareSettings.setContent(getString(com.youzan.cashier.member.R.string.member_card_allow_recruit_new_member));
                } else {
                    mShareSettings.setVisibility(View.GONE);
                }
                mMemberDate.setVisibility(View.VISIBLE);
                mOverDueSetting.setVisibility(View.VISIBLE);
                mCardLevel.setVisibility(View.GONE);
                mLevelInstruction.setVisibility(View.GONE);
                if (memberCard.detail != null){
                    mMemberDate.setContent(MemberUtil.formatMemberDate(getActivity(), memberCard.detail));
                    if (!TextUtils.isEmpty(memberCard.detail.termToCardName))
                        mOverDueSetting.setContent(memberCard.detail.termToCardName);
                }
            }

            // isNeedActivate values other than 0 and 1 keep the previous text.
            if (memberCard.isNeedActivate == 0) {
                mActivitySettings.setContent(getString(com.youzan.cashier.member.R.string.member_detail_need_not_activity_content));
            } else if (memberCard.isNeedActivate == 1) {
                mActivitySettings.setContent(getString(com.youzan.cashier.member.R.string.member_detail_need_activity_content));
            }


            mRightsDesc.setContent(MemberUtil.getRightsDesc(getActivity(), memberCard));


            // When detail is null, the phone and hint rows keep their old text. Each <br/> in desc
            // becomes a newline before display.
            if (memberCard.detail != null) {
                mServerPhone.setContent(memberCard.detail.servicePhone);
                mOperationHint.setContent(MemberUtil.replaceText(memberCard.detail.desc, "<br/>", "\n"));
            }


            if (memberCard.isAvailable == 0) {
                mDisableAction.setText(com.youzan.cashier.member.R.string.member_start_member_card);
            } else {
                mDisableAction.setText(com.youzan.cashier.member.R.string.member_disable_member_card);
            }


            if (memberCard.grantType == 1) {
                // 等级会员卡，没有二维码
                mSendQrAction.setVisibility(View.GONE);
            } else {
                // Cards that are not grantType 1 show the QR action only when isAvailable is not
                // 0.
                if (memberCard.isAvailable == 0) {
                    mSendQrAction.setVisibility(View.GONE);
                } else {
                    mSendQrAction.setVisibility(View.VISIBLE);
                }
            }

            // Only 0 and 1 change the switch. Any other value keeps its previous state.
            if (memberCard.isSyncWeixin == 0) {
                mSyncWeixin.setChecked(false);
            } else if (memberCard.isSyncWeixin == 1) {
                mSyncWeixin.setChecked(true);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // member_card_detail is the same key that edit() puts and restoreState reads.
        memberCard = getArguments().getParcelable("member_card_detail");
        if (memberCard != null && !TextUtils.isEmpty(memberCard.cardAlias)) {
            presenter.loadCardDetail(memberCard.cardAlias);
        }
        // Subscribing after the first request means that later UpdateMemberCardList events trigger
        // further reloads of the same alias.
        subscribeBusEvents();
        loadCardDetail();
        // Before detailLoaded is true, turning the switch on is undone at once and
        // SyncWeixinCardFragment is shown, while turning it off does nothing. After that, the new
        // state is written into memberCard and the whole card is saved through buildEditEntity.
        mSyncWeixin.setOnListener(new ListItemSwitchView.ListItemSwitchViewListener() {
            @Override
            public void onSwitchChanged(boolean isCheck) {
                if (!detailLoaded){
                    if (isCheck) {
                        // Undoes the user's tap so the switch stays off. If this re-enters the
                        // listener with false, this branch takes no action.
                        mSyncWeixin.setChecked(false);
                        SyncWeixinCardFragment
                                syncWeixinCardFragment = new SyncWeixinCardFragment();
                        syncWeixinCardFragment.show(getFragmentManager(), "SyncWeixinCardFragment");
                    }
                }else {
                    if (memberCard != null) {
                        memberCard.isSyncWeixin = isCheck ? 1 : 0;
                        presenter.saveCard(MemberUtil.buildEditEntity(memberCard));
                    }
                }
            }
        });
    }

    @Override
    public void onProgressChanged(boolean isAdd) {

    }

    @Override
    public void onLoadingStateChanged(boolean showing) {

    }

    @Override
    public void showCardDetail(MemberCardAddEntity memberCard) {
        // The previously held takeUrl overrides whatever the loaded card carries, so
        // this.memberCard must already be non-null here.
        memberCard.takeUrl = this.memberCard.takeUrl;
        this.memberCard = memberCard;
        refreshCardViews();
    }

    /**
     * Does nothing without a card. isAvailable 0 goes to showCardRange with 1, any other value
     * goes to showCardDetail with 2, and both calls pass the card's alias.
     */
    void toggleCardAvailable() {
        if (memberCard != null) {
            if (memberCard.isAvailable == 0) { //启用会员卡
                presenter.showCardRange(memberCard.cardAlias, 1);
            } else {
                presenter.showCardDetail(memberCard.cardAlias, 2);
            }
        }
    }

    @OnClick(R.id.ll_qrcode)
    void disableOrAvailableCard() {
        toggleCardAvailable();
    }

    @Override
    public void showLoading() {
        // showLoading, hideLoading and showEmpty report to the card navigator by writing a code
        // into memberCard.state: 5, 6 and 3 respectively. showLoading and showEmpty pass the card
        // to showCard before refreshCard, while hideLoading only refreshes.
        if (memberCard != null) {
            memberCard.state = 5;
            cardView.showCard(memberCard);
            cardView.refreshCard();
        }
    }

    @Override
    public void hideLoading() {
        if (memberCard != null) {
            memberCard.state = 6;
            cardView.refreshCard();
        }
    }

    @Override
    public void showEmpty() {
        if (memberCard != null) {
            memberCard.state = 3;
            cardView.showCard(memberCard);
            cardView.refreshCard();
        }
    }

    @OnClick(R.id.pay_icon)
    void deleteCard() {
        showDeleteConfirm();
    }

    @OnClick(2131755705)
    void lookatMember() {
        openMemberList();
    }

    /**
     * The card id is sent as a String under member_card_id together with MEMBER_IS_MEMBER set to
     * true, so an id of 0 still arrives as "0".
     */
    void openMemberList() {
        if (memberCard != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("MEMBER_IS_MEMBER", true);
            bundle.putString("member_card_id", String.valueOf(memberCard.id));
            launchActivity(MemberActivity.class, bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops every subscription added above, including the bus listeners. Once unsubscribed, a
        // CompositeSubscription immediately unsubscribes anything added later.
        subscriptions.unsubscribe();
    }

    @Override
    protected IPresenter createPresenter() {
        // The cast requires the host to be a MemberCardManageActivity. The proxy combines a detail
        // presenter and an add-edit presenter, and this fragment implements both view contracts.
        cardView = ((MemberCardManageActivity) getActivity()).getCardNavigator();
        presenter = new MemberCardDetailPresenterProxy(new MemberCardDetailPresenter(), new MemberCardAddEditPresenter());
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Reads the card from the saved state under the same key used for the arguments, then
        // reloads it when it has an alias.
        this.memberCard = savedInstanceState.getParcelable("member_card_detail");
        if (memberCard != null && !TextUtils.isEmpty(memberCard.cardAlias)) {
            presenter.loadCardDetail(memberCard.cardAlias);
        }
    }

    @OnClick(R.id.submit)
    void sendQrAction() {
        // Opens the send dialog with the current card and also forwards its name and takeUrl
        // through sendSubMessage.
        SendMCDialogFragment sendMCDialogFragment = SendMCDialogFragment.newInstance(memberCard);
        sendMCDialogFragment.show(getFragmentManager(), "SendMCDialogFragment");
        sendSubMessage(memberCard.name, memberCard.takeUrl);
    }

    @OnClick(2131755694)
    void edit() {
        // A card with isAvailable 0 only shows a toast. Otherwise, when detailLoaded is true, the
        // switch state is first copied into isSyncWeixin so the edit view starts from what is
        // displayed. isLevelCard is true for grantType 1 and false for 3, and other values leave
        // the entity's default. The bundle is then handed to cardView.initCard.
        if (memberCard != null) {
            if (memberCard.isAvailable == 0) {
                com.youzan.cashier.base.utils.ToastUtil.show(com.youzan.cashier.member.R.string.member_card_edit_hint);
            } else {
                if(detailLoaded){
                    memberCard.isSyncWeixin = mSyncWeixin.isChecked() ? 1 : 0;
                }
                Bundle bundle = new Bundle();
                MemberCardAddOrEditEntity entity = new MemberCardAddOrEditEntity();
                entity.isAddMode = false;
                if (memberCard.grantType == 3) {
                    entity.isLevelCard = false;
                } else if (memberCard.grantType == 1) {
                    entity.isLevelCard = true;
                }
                bundle.putParcelable("ARGS_MEMBER_CARD_ADD_MODE", entity);
                bundle.putParcelable("member_card_detail", memberCard);
                cardView.initCard(bundle);
            }
        }
    }

    void showDeleteConfirm() {
        // Only the positive button acts, calling the presenter with the alias and 5. The negative
        // button has no listener and just dismisses the dialog.
        if (memberCard != null) {
            DialogUtil.showConfirmDialog(getActivity(), (String) null, (CharSequence) getString(com.youzan.cashier.member.R.string.member_card_delete_warning),
                    getString(com.youzan.cashier.member.R.string.positive), getString(com.youzan.cashier.member.R.string.negative),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.showCardEdit(memberCard.cardAlias, 5);
                        }
                    }, (DialogInterface.OnClickListener) null, true);
        }
    }

}
