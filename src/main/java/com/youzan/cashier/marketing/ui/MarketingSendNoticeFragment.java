/*
 * Drives a form for sending a marketing notice that issues either a member card or a coupon to a
 * group of members. The fragment binds the views and passes each click to the inner ModeDelegate.
 * ModeDelegate holds the form state (mode, target type, send channel, send time, chosen card or
 * coupon) and redraws the views from it. Arguments arrive first in onViewCreated and later through
 * onNewArguments, which can rebuild the form or fill in an item picked in a chooser. Confirming
 * builds a save request for the presenter, and onNoticeSent closes the screen.
 */
package com.youzan.cashier.marketing.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.component.DateTimePickerFragment;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.MarketingTargetMemberEntity;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.request.MarketingNoticeSaveRequest;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.util.HtmlUtil;
import com.youzan.cashier.core.widget.member.CouponCardView;
import com.youzan.cashier.core.widget.member.MemberCardView;
import com.youzan.cashier.marketing.R;
import com.youzan.cashier.marketing.common.presenter.SendNoticePresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class MarketingSendNoticeFragment extends BaseFragment implements SendNoticePresenter.ISendNoticeView {

    @BindView(R.id.close_btn)
    ImageView mCloseBtn;
    @BindView(R.id.title_view)
    TextView mTitleView;
    @BindView(R.id.send_way_layout)
    LinearLayout mSendWayLayout;
    @BindView(R.id.send_target_item)
    ListItemTextView mSendTargetItem;
    @BindView(R.id.selected_send_item)
    ListItemTextView mSelectedSendItem;
    @BindView(R.id.send_way_item)
    ListItemTextView mSendWayItem;
    @BindView(R.id.member_card_view)
    MemberCardView mMemberCardView;
    @BindView(R.id.coupon_card_view)
    CouponCardView mCouponCardView;
    @BindView(R.id.send_date_item)
    ListItemTextView mSendDateItem;
    @BindView(R.id.split_line)
    View mSplitLine;
    @BindView(com.youzan.cashierhd.R.id.msg_checked_tv)
    CheckedTextView mMsgCheckedTv;
    @BindView(com.youzan.cashierhd.R.id.wechat_checked_tv)
    CheckedTextView mWechatCheckedTv;
    @BindView(com.youzan.cashierhd.R.id.preview_layout)
    LinearLayout mPreviewLayout;
    @BindView(R.id.sms_preview_content_tv)
    TextView mSmsPreviewContentTv;
    @BindView(com.youzan.cashierhd.R.id.wechat_preview_content_layout)
    LinearLayout mWechatPreviewLayout;
    @BindView(com.youzan.cashierhd.R.id.preview_title_tv)
    TextView mWechatPreviewTitleTv;
    @BindView(com.youzan.cashierhd.R.id.preview_name_tv)
    TextView mWechatPreviewNameTv;
    @BindView(com.youzan.cashierhd.R.id.preview_card_no_tv)
    TextView mWechatPreviewCardNoTv;
    @BindView(R.id.send_btn)
    TextView mSendBtn;

    /**
     * Set in createPresenter, with this fragment attached as its view; confirmSend hands the
     * finished request to it.
     */
    private SendNoticePresenter presenter;

    /**
     * Taken from the hosting MarketingMainActivity in onViewCreated. openSelector asks it to open
     * the card or coupon chooser, so the cast requires that host activity.
     */
    private IMarketingMainView mainView;

    /**
     * Target group preselected by the MEM_TARGET_ENTITY argument; in coupon mode a null value
     * means the all-members hint with target type 40.
     */
    private MarketingTargetMemberEntity targetEntity;
    /**
     * Candidate target groups from MEM_TARGET_LIST; initArguments clears and refills this same
     * list object each time it runs.
     */
    private ArrayList<MarketingTargetMemberEntity> targetList = new ArrayList<>();
    /**
     * Created by the first initArguments and reused through reset afterwards; every click handler
     * dereferences it, so they depend on onViewCreated having run.
     */
    private ModeDelegate modeDelegate;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Inner, non-static class so it can reach the fragment's bound views and string resources
     * directly. It must be built after view binding, because the constructor reads the date item's
     * hint.
     */
    class ModeDelegate {
        /**
         * Default targetType 40 pairs with the all-members hint; sendChannel 10 is the value
         * chosen with the send_way_all hint; sendTime -1 means no time picked yet, and confirmSend
         * refuses to send while it stays -1.
         */
        private boolean memberCardMode = true;
        private int targetType = 40;
        private int sendChannel = 10;
        private long sendTime = -1;

        /**
         * The chosen card and coupon; confirmSend copies the card's fields when it is non-null and
         * the coupon's otherwise, and reset clears both.
         */
        private MemberCardAddEntity selectedCard;
        private CouponListEntity selectedCoupon;

        private boolean showCloseButton;

        /**
         * Hint captured when the delegate is built, so reset can restore it after pickSendTime has
         * replaced it with a chosen time; null when the layout gives no hint.
         */
        private final String initialDateHint;


        ModeDelegate(boolean memberCardMode, boolean showCloseButton) {
            this.memberCardMode = memberCardMode;
            this.showCloseButton = showCloseButton;
            this.initialDateHint = mSendDateItem.getHint() == null ? null : mSendDateItem.getHint().toString();
        }

        /**
         * Builds HTML for the target item: the name in grey, then the count plus the unit string
         * in orange. For example, name "VIP" and count 12 give "<font color='#999999'>VIP
         * </font><font color='#EE9900'>12" followed by the unit and the closing tag. The name is
         * inserted without escaping.
         */
        private String buildTargetText(String name, int count) {

            return "<font color='#999999'>" + name + " </font><font color='#EE9900'>" + count + getString(R.string.marketing_target_num) + "</font>";
        }

        /**
         * Returns the state to a blank form for the given mode and restores the send-way and date
         * hints. It does not redraw the mode views, so initArguments calls showModeViews right
         * after it.
         */
        public void reset(boolean memberCardMode, boolean showCloseButton) {
            this.memberCardMode = memberCardMode;
            this.showCloseButton = showCloseButton;
            selectedCard = null;
            selectedCoupon = null;
            targetType = 40;
            sendChannel = 10;
            sendTime = -1;
            mSendWayItem.setHint(getString(R.string.marketing_item_send_way_all));
            mSendDateItem.setHint(initialDateHint);

        }

        /**
         * Applies a coupon picked in the chooser: stores it, shows the coupon card with its name,
         * validity range and amount, hides the member card, and reveals and refreshes the preview.
         */
        private void showCoupon(CouponListEntity coupon) {
            selectedCoupon = coupon;
            mSelectedSendItem.setHint(selectedCoupon.name);

            mCouponCardView.setVisibility(View.VISIBLE);
            mMemberCardView.setVisibility(View.GONE);

            mCouponCardView.setBottomContainerVisible(false);

            mCouponCardView.setCouponCardTitle(selectedCoupon.name);
            // Start and end times are both formatted as yyyy.MM.dd HH:mm into the
            // coupon_valid_time_1 template.
            mCouponCardView.setCouponCardDate(String.format(getResources().getString(R.string.coupon_valid_time_1), DateUtil.format(selectedCoupon.startAt, "yyyy.MM.dd HH:mm"),
                    DateUtil.format(selectedCoupon.endAt, "yyyy.MM.dd HH:mm")));

            mCouponCardView.setAmountText(AmountUtil.fenToYuanString(String.valueOf(selectedCoupon.value)));

            mPreviewLayout.setVisibility(View.VISIBLE);

            refreshPreview();
        }

        /**
         * Applies a member card picked in the chooser: stores it, fills the member card view and
         * reveals and refreshes the preview.
         */
        private void showMemberCard(MemberCardAddEntity card) {
            selectedCard = card;
            mSelectedSendItem.setHint(selectedCard.name);

            mMemberCardView.setVisibility(View.VISIBLE);
            mCouponCardView.setVisibility(View.GONE);

            mMemberCardView.setName(selectedCard.name);

            // The discount is shown only when the rights bean, its value and its discount are all
            // present. A stored discount of 85 becomes 85 / 10f = 8.5 and is displayed as "8.5".
            MemberCardAddEntity.RightsBean discountRight = selectedCard.getDiscountRight();
            if (discountRight != null) {
                if (discountRight.rightsValue != null && discountRight.rightsValue.discount != null) {
                    mMemberCardView.setDiscountVisible(true);
                    mMemberCardView.setDiscount(String.valueOf(selectedCard.getDiscountRight().rightsValue.discount.discount / 10f));
                } else {
                    mMemberCardView.setDiscountVisible(false);
                }
            } else {
                mMemberCardView.setDiscountVisible(false);
            }

            // grantType 2 shows the charge-card label, 1 formats the label with the card level,
            // and any other value falls back to termsShowText.
            if (selectedCard.grantType == 2) {
                mMemberCardView.setCardTypeName(getResources().getString(R.string.member_charge_card));
            } else if (selectedCard.grantType == 1) {
                mMemberCardView.setCardTypeName(String.format(getResources().getString(R.string.member_rule_card_level), selectedCard.level));
            } else {
                mMemberCardView.setCardTypeName(selectedCard.termsShowText);
            }

            mPreviewLayout.setVisibility(View.VISIBLE);
            refreshPreview();
        }

        /**
         * Resets the visible form for the current mode. It hides both card views and the preview,
         * because nothing is selected yet. It then sets the title, target hint, send-way row, item
         * labels and checkboxes that belong to that mode.
         */
        private void showModeViews() {
            mCloseBtn.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);

            mMemberCardView.setVisibility(View.GONE);
            mCouponCardView.setVisibility(View.GONE);

            mPreviewLayout.setVisibility(View.GONE);
            if (memberCardMode) {
                mTitleView.setText(R.string.marketing_record_title_member_card);
                // Card mode always sends with target type 30. The hint comes from the targetList
                // entries of type 30: with several, the last one written wins, and with none, the
                // hint keeps its previous text.
                targetType = 30;
                Observable.from(targetList).filter(new Func1<MarketingTargetMemberEntity, Boolean>() {
                    @Override
                    public Boolean call(MarketingTargetMemberEntity entity) {
                        return entity.type == 30;
                    }
                }).subscribe(new Action1<MarketingTargetMemberEntity>() {
                    @Override
                    public void call(MarketingTargetMemberEntity entity) {
                        mSendTargetItem.setHintFromHtml(buildTargetText(entity.name, entity.count));

                    }
                });
                // The arrow is hidden because chooseTarget does nothing in card mode.
                mSendTargetItem.setArrowVisible(false);
                mSendWayLayout.setVisibility(View.VISIBLE);
                mSelectedSendItem.setTitle(getString(R.string.marketing_item_selected_card));
                mSelectedSendItem.setHint(getString(R.string.marketing_hint_select_card));
                updateCheckBoxes(true, true);
            } else {
                mTitleView.setText(R.string.marketing_record_title_coupon);
                // Coupon mode starts from the preselected group if one was passed; otherwise it
                // uses type 40 with the all-members hint.
                if (targetEntity == null) {
                    targetType = 40;
                    mSendTargetItem.setHint(getString(R.string.marketing_item_send_target_all));
                } else {
                    targetType = targetEntity.type;
                    mSendTargetItem.setHintFromHtml(buildTargetText(targetEntity.name, targetEntity.count));
                }
                mSendTargetItem.setArrowVisible(true);
                mSendWayLayout.setVisibility(View.GONE);
                mSelectedSendItem.setTitle(getString(R.string.marketing_item_selected_coupon));

                mSelectedSendItem.setHint(getString(R.string.marketing_hint_select_coupon));
                // Coupon mode offers only the SMS preview box.
                updateCheckBoxes(true, false);
            }

        }

        /**
         * b1 shows the SMS box and b2 the WeChat box. With both, both show with the split line and
         * SMS is checked; with one, only that box shows and it is checked. With neither, no box
         * changes. refreshPreview runs every time but returns early until an item is chosen.
         */
        private void updateCheckBoxes(boolean b1, boolean b2) {
            if (b1 && b2) {
                mSplitLine.setVisibility(View.VISIBLE);
                mWechatCheckedTv.setVisibility(View.VISIBLE);
                mMsgCheckedTv.setVisibility(View.VISIBLE);
                mMsgCheckedTv.setChecked(true);
                mWechatCheckedTv.setChecked(false);
            } else if (b1) {
                mSplitLine.setVisibility(View.GONE);
                mWechatCheckedTv.setVisibility(View.GONE);
                mMsgCheckedTv.setVisibility(View.VISIBLE);
                mMsgCheckedTv.setChecked(true);
                mWechatCheckedTv.setChecked(false);
            } else if (b2) {
                mSplitLine.setVisibility(View.GONE);
                mMsgCheckedTv.setVisibility(View.GONE);
                mWechatCheckedTv.setVisibility(View.VISIBLE);
                mMsgCheckedTv.setChecked(false);
                mWechatCheckedTv.setChecked(true);
            }
            refreshPreview();
        }

        /**
         * Checks run in order: an item for the current mode, then a send time, each with its own
         * toast. Only then does the confirmation dialog open.
         */
        private void confirmSend() {
            if (selectedCard == null && memberCardMode) {
                ToastUtil.show(R.string.marketing_tips_select_card);
                return;
            }
            if (selectedCoupon == null && !memberCardMode) {
                ToastUtil.show(R.string.marketing_tips_select_coupon);
                return;
            }
            if (sendTime == -1) {
                ToastUtil.show(memberCardMode ? R.string.marketing_tips_set_send_time_card : R.string.marketing_tips_set_send_time_coupon);
                return;
            }
            DialogUtil.showConfirmDialog(getContext(), getString(R.string.tip),
                    getString(memberCardMode ? R.string.marketing_tips_before_send_card : R.string.marketing_tips_before_send_coupon),
                    getString(R.string.positive), getString(R.string.negative), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request is built when the positive button is pressed, so it uses
                            // the state at that moment; noticeType is 10 for a card and 20 for a
                            // coupon.
                            MarketingNoticeSaveRequest req = new MarketingNoticeSaveRequest();
                            req.noticeType = memberCardMode ? 10 : 20;
                            req.sendTime = sendTime;
                            req.sendChannel = sendChannel;
                            req.targetType = targetType;
                            // When a card is set, its fields win even if a coupon was also set.
                            if (selectedCard != null) {
                                req.alias = selectedCard.cardAlias;
                                req.itemId = String.valueOf(selectedCard.id);
                                req.itemName = selectedCard.name;
                                req.takeUrl = selectedCard.takeUrl;
                            } else if (selectedCoupon != null) {
                                req.itemId = String.valueOf(selectedCoupon.id);
                                req.itemName = selectedCoupon.name;
                                req.value = selectedCoupon.value;
                                req.alias = selectedCoupon.alias;
                            }
                            presenter.sendNotice(req);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                        }
                    }, true);
        }

        /**
         * Only groups with a count above zero are listed. validList is filled in step with items,
         * so the tapped index maps to the right entity. For example, with counts [5, 0, 3],
         * tapping index 1 picks the third group.
         */
        private void chooseTarget() {
            //优惠券才需要选择，会员卡群发到全部会员，只需要显示全部会员即可
            if (!memberCardMode) {
                final List<String> items = new ArrayList<>();
                final ArrayList<MarketingTargetMemberEntity> validList = new ArrayList<>();
                for (MarketingTargetMemberEntity entity : targetList) {
                    if (entity.count > 0) {
                        items.add(entity.name + "(" + entity.count + getString(R.string.marketing_target_num) + ")");
                        validList.add(entity);
                    }
                }
                DialogUtil.showListDialog(getContext(), null, items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MarketingTargetMemberEntity entity = validList.get(which);
                        mSendTargetItem.setHintFromHtml(buildTargetText(entity.name, entity.count));
                        targetType = entity.type;
                        dialog.dismiss();
                    }
                });
            }

        }

        /**
         * The dialog index maps to the channel code: 0 sets 10 and shows both boxes, 1 sets 30
         * with SMS only, and 2 sets 20 with WeChat only. The mapping relies on the order of
         * R.array.marketing_send_channel, and any other index only dismisses the dialog.
         */
        private void chooseSendChannel() {
            if (memberCardMode) {
                List<String> items = Arrays.asList(getResources().getStringArray(R.array.marketing_send_channel));
                DialogUtil.showListDialog(getContext(), null, items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                mSendWayItem.setHint(getString(R.string.marketing_item_send_way_all));
                                sendChannel = 10;
                                updateCheckBoxes(true, true);
                                break;
                            case 1:
                                mSendWayItem.setHint(getString(R.string.marketing_item_send_way_msg));
                                sendChannel = 30;
                                updateCheckBoxes(true, false);
                                break;
                            case 2:
                                mSendWayItem.setHint(getString(R.string.marketing_item_send_way_wechat));
                                sendChannel = 20;
                                updateCheckBoxes(false, true);
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                });
            }
        }

        /**
         * Passes the current selection, if any, in the bundle for the chooser. A picked item is
         * applied when onNewArguments receives SELECTED_CARD or SELECTED_COUPON.
         */
        private void openSelector() {

            Bundle bundle = new Bundle();
            if (memberCardMode) {
                if (selectedCard != null) {
                    bundle.putString("MEMBER_CARD_ALIAS", selectedCard.cardAlias);
                    bundle.putLong("member_card_id", selectedCard.id);
                }
                mainView.showMemberCardChooser(bundle);
            } else {

                if (selectedCoupon != null) {
                    bundle.putInt("coupon_process_type", selectedCoupon.state);
                    bundle.putInt("coupon_select_id", selectedCoupon.groupId);
                }
                mainView.showCouponChooser(bundle);
            }
        }

        /**
         * Opens the picker preset with the current date hint. The callback relies only on
         * resultFromPattern, parsed as yyyy-MM-dd HH:mm in the default locale.
         */
        private void pickSendTime() {
            DateTimePickerFragment.newInstance(getActivity(),
                    new DateTimePickerFragment.CallBack() {
                        @Override
                        public void onDateTimeSet(int year, int month, int day, int hourOfDay, int minute, String resultFromPattern) {
                            Date current = DateUtil.getCurrentDate();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                            Date input = null;
                            try {
                                input = sdf.parse(resultFromPattern);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (input != null) {
                                // Times before the current minute are rejected (the picker has
                                // whole minutes, so the current minute means now). When parsing
                                // fails, input stays null and the previous sendTime and hint are
                                // kept without any message.
                                if (input.getTime() < current.getTime() - current.getTime() % 60000) {
                                    ToastUtil.show(R.string.marketing_tips_wrong_date);
                                } else {
                                    mSendDateItem.setHint(resultFromPattern);
                                    // Stored as epoch milliseconds; the accepted string also
                                    // becomes the hint, which reopens the picker on the same
                                    // value.
                                    sendTime = input.getTime();
                                }
                            }
                        }
                    }, mSendDateItem.getHint()).show(getFragmentManager(), "sendDateDialog");
        }

        /**
         * Redraws whichever preview the SMS checkbox selects. The shop name comes from the
         * shop_info preference, or from a new ShopInfo when none is stored.
         */
        public void refreshPreview() {
            if (selectedCard == null && selectedCoupon == null) {
                //优惠券、会员卡都没有选，没有数据可供刷新预览
                return;
            }
            String shopName = BaseSharedPreferences.getInstance().getObject("shop_info", ShopInfo.class, new ShopInfo()).getShopName();
            String cardName = "";
            String cardDiscount = "";
            String cardId = "";
            // Card mode shows the card name, discount and id; coupon mode shows the coupon name
            // and amount and leaves the id empty.
            if (memberCardMode && selectedCard != null) {
                cardName = selectedCard.name;
                MemberCardAddEntity.RightsBean discountRight = selectedCard.getDiscountRight();
                if (discountRight != null && discountRight.rightsValue != null && discountRight.rightsValue.discount != null) {
                    cardDiscount = String.valueOf(selectedCard.getDiscountRight().rightsValue.discount.discount / 10f);
                }
                cardId = String.valueOf(selectedCard.id);
            } else if (!memberCardMode && selectedCoupon != null) {
                cardName = selectedCoupon.name;
                cardDiscount = AmountUtil.fenToYuanString(String.valueOf(selectedCoupon.value));
            }
            // The SMS text for a card uses the card name and the app name; for a coupon it uses
            // the amount and then the coupon name.
            if (mMsgCheckedTv.isChecked()) {
                mSmsPreviewContentTv.setVisibility(View.VISIBLE);
                mWechatPreviewLayout.setVisibility(View.GONE);

                if (memberCardMode) {
                    mSmsPreviewContentTv.setText(HtmlUtil.fromHtml(String.format(getString(R.string.marketing_send_preview_content_sms_card)
                            , cardName, getString(R.string.app_common_name) )));
                } else {
                    mSmsPreviewContentTv.setText(HtmlUtil.fromHtml(String.format(getString(R.string.marketing_send_preview_content_sms_coupon),
                            cardDiscount,cardName)));
                }
            } else {
                mSmsPreviewContentTv.setVisibility(View.GONE);
                mWechatPreviewLayout.setVisibility(View.VISIBLE);

                // The WeChat preview shows the shop name in the title, then the item name and the
                // card id.
                mWechatPreviewTitleTv.setText(String.format(getString(R.string.marketing_send_preview_title_card), shopName));
                mWechatPreviewNameTv.setText(cardName);
                mWechatPreviewCardNoTv.setText(cardId);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.marketing_fragment_send_notice;
    }

    /**
     * Needs non-null arguments; missing flags default to false, which means coupon mode with no
     * close button. The delegate is set up first and the target data is loaded next. showModeViews
     * runs last because it reads targetEntity and targetList.
     */
    private void initArguments(Bundle arguments) {
        if (modeDelegate == null) {
            modeDelegate = new ModeDelegate(arguments
                    .getBoolean("IS_MEM_CARD_MODE", false),
                    arguments.getBoolean("IS_SHOW_CLOSE", false));
        } else {
            modeDelegate.reset(arguments
                    .getBoolean("IS_MEM_CARD_MODE", false),
                    arguments.getBoolean("IS_SHOW_CLOSE", false));
        }
        targetEntity = arguments.getParcelable("MEM_TARGET_ENTITY");
        targetList.clear();
        if (arguments.getParcelableArrayList("MEM_TARGET_LIST") != null) {
            targetList.addAll(arguments.<MarketingTargetMemberEntity>getParcelableArrayList("MEM_TARGET_LIST"));
        }
        modeDelegate.showModeViews();
    }

    /**
     * Passes getArguments() straight to initArguments, so the fragment must be created with an
     * arguments bundle.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Needs the host to be MarketingMainActivity; any other activity fails this cast.
        mainView = ((MarketingMainActivity) getActivity()).getMainView();
        Bundle arguments = getArguments();
        initArguments(arguments);

    }


    /**
     * Closes the screen without sending.
     */
    @OnClick(R.id.close_btn)
    void onCloseBtnClicked() {
        finish();
    }

    @OnClick(R.id.selected_send_item)
    public void onSendItemClicked() {
        modeDelegate.openSelector();
    }

    @OnClick(R.id.send_way_item)
    public void onSendWayItemClicked() {
        modeDelegate.chooseSendChannel();

    }

    @OnClick(R.id.send_target_item)
    public void onSendTargetItemClicked() {
        modeDelegate.chooseTarget();
    }

    @OnClick(R.id.send_btn)
    public void onSendBtnClicked() {
        modeDelegate.confirmSend();
    }

    @OnClick(R.id.send_date_item)
    public void onSendDateItemClicked() {
        modeDelegate.pickSendTime();
    }

    @Override
    public void onSendingChanged(boolean b) {

    }

    /**
     * Clears the subscription container after the base teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.clear();
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new SendNoticePresenter();
        presenter.attachView(this);
        return presenter;
    }

    /**
     * A reset, when asked for, runs before the selections, so a bundle carrying both applies the
     * picked item to the fresh form. If both a card and a coupon arrive, both are stored, and the
     * coupon view ends up visible because it is applied last.
     */
    @Override
    public void onNewArguments(Bundle arguments) {
        if (arguments != null) {
            if (arguments.getBoolean("RESET_ALL_VIEW",false)){
                initArguments(arguments);
            }
            if (arguments.getParcelable("SELECTED_CARD") != null) {
                modeDelegate.showMemberCard((MemberCardAddEntity) arguments.getParcelable("SELECTED_CARD"));
            }
            if (arguments.getParcelable("SELECTED_COUPON") != null) {
                modeDelegate.showCoupon((CouponListEntity) arguments.getParcelable("SELECTED_COUPON"));
            }
        }
    }


    /**
     * Switches only which preview is shown; sendChannel is changed only through chooseSendChannel.
     */
    @OnClick(com.youzan.cashierhd.R.id.msg_checked_tv)
    void onSmsPreviewClicked() {
        mWechatCheckedTv.setChecked(false);
        mMsgCheckedTv.setChecked(true);
        modeDelegate.refreshPreview();
    }


    @OnClick(com.youzan.cashierhd.R.id.wechat_checked_tv)
    void onWechatPreviewClicked() {
        mWechatCheckedTv.setChecked(true);
        mMsgCheckedTv.setChecked(false);
        modeDelegate.refreshPreview();
    }

    /**
     * Closes the screen once the presenter reports the notice as sent.
     */
    @Override
    public void onNoticeSent() {
        finish();
    }
}
