/*
 * Shows a member's cards as a two-column grid of MemberCardView tiles. onViewCreated builds the
 * adapter and grid, shows the loading view and asks MemberAvailablePresenter for the cards of
 * memberAdminId. The presenter answers through showUnavailableList, which fills the list, or
 * showEmptyCardList, which shows the empty view. Each tile takes its name, type text, discount,
 * background and rights text from the card. The coupon callbacks of the shared contract do nothing
 * here.
 */
package com.youzan.cashier.member.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.core.util.MemberCardUtil;
import com.youzan.cashier.core.widget.header.PadCommonHeaderView;
import com.youzan.cashier.core.widget.member.MemberCardView;
import com.youzan.cashier.member.common.presenter.MemberAvailablePresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberAvailableContract;
import com.youzan.cashier.member.common.util.MemberUtil;
import com.youzan.cashierhd.R;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MemberAvailableCardFragment extends BaseListFragment
        implements IMemberAvailableContract.IMemberAvailableListView<CouponListEntity, MemberPrivateCard> {

    private MemberAvailablePresenter presenter;
    private TitanAdapter<MemberPrivateCard> adapter;
    @BindView(R.id.available_member_card)
    PadCommonHeaderView mPadCommonHeaderView;
    /**
     * Member id sent to loadMemberCards; it is set only in restoreState from "member_adminId" and
     * stays null until that runs.
     */
    public String memberAdminId;
    /**
     * Backing list shared with the adapter; showUnavailableList replaces its contents rather than
     * the reference.
     */
    private List<MemberPrivateCard> cards = new ArrayList<>();

    @Override
    public void showAvailableList(List<CouponListEntity> availableList) {

    }

    @Override
    public void showEmptyList() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAdapter();
        setLoading(true);
        loadData();
    }

    /**
     * True shows the loading view; false hides it and ends any pull-to-refresh.
     */
    @Override
    public void setLoading(boolean bLoading) {
        if (bLoading) {
            showLoadingView();
        } else {
            hideLoadingView();
            finishRefresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.member_fragment_available_card;
    }

    @Override
    public void onRetry() {
        loadData();
    }

    /**
     * Despite its name, this receives the card list to show; a null list leaves the current tiles
     * unchanged.
     */
    @Override
    public void showUnavailableList(List<MemberPrivateCard> unavailableList) {
        if (unavailableList != null) {
            cards.clear();
            cards.addAll(unavailableList);
            adapter.setData(cards);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyCardList() {
        showEmptyView();
    }

    @Override
    public void onDataLoaded() {

    }

    private void initAdapter() {
        // Binds each MemberPrivateCard; an item without a card leaves the recycled tile showing
        // its previous content.
        adapter = new QuickAdapter<MemberPrivateCard>(R.layout.member_layout_card_manage_list_item, cards) {
            @Override
            public void convert(AutoViewHolder autoViewHolder, int i, MemberPrivateCard item) {
                super.convert(autoViewHolder, i, item);
                if (item.card != null) {
                    MemberCardAddEntity card = item.card;
                    MemberCardView card_member_info = (MemberCardView) autoViewHolder.getView(R.id.member_card_manage_member_card_view);
                    card_member_info.setName(card.name);
                    card_member_info.setNameSize(18);
                    card_member_info.setNoSize(19);
                    // grantType 2 shows the charge-card label, 1 shows the card level in the level
                    // format, and any other value shows the item's termsShowText in the date
                    // format.
                    if (card.grantType == 2) {
                        card_member_info.setCardTypeName(getResources().getString(R.string.member_charge_card));
                    } else if (card.grantType == 1) {
                        card_member_info.setCardTypeName(String.format(getResources().getString(R.string
                                .member_rule_card_level_format), card.level));
                    } else {
                        card_member_info.setCardTypeName(String.format(getString(R.string.member_rule_card_date_format),
                                item.termsShowText));
                    }
                    MemberCardAddEntity.RightsBean discountRight = card.getDiscountRight();
                    if (discountRight != null) {
                        if (discountRight.rightsValue != null && discountRight.rightsValue.discount != null) {
                            card_member_info.setDiscountVisible(true);
                            // The discount field is divided by 10, so 85 is shown as "8.5" and 100
                            // as "10.0".
                            card_member_info.setDiscount(String.valueOf(discountRight.rightsValue.discount.discount /
                                    10.0f));
                        } else {
                            card_member_info.setDiscountVisible(false);
                        }
                    } else {
                        card_member_info.setDiscountVisible(false);
                    }
                    card_member_info.setCardDiscountSize(44);
                    // A tile is drawn as available only when the item is available and its card's
                    // isAvailable is not 0.
                    if (item.isAvailable && (item.card == null || item.card.isAvailable != 0)) {
                        // A colour code takes priority over the cover image; a colour string that
                        // fails to parse falls back to the default card colour.
                        if (!TextUtils.isEmpty(card.colorCode)) {
                            try {
                                card_member_info.setBg(new ColorDrawable(Color.parseColor(MemberCardUtil.formatColorCode(card
                                        .colorCode))));
                            } catch (Exception e) {
                                e.printStackTrace();
                                card_member_info.setBg(getContext().getResources().getDrawable(R.color
                                        .member_card_default_color));
                            }
                        } else if (!TextUtils.isEmpty(card.coverUrl)) {
                            String url = MemberUtil.formatImageUrl(card.coverUrl);
                            card_member_info.setBGUrl(url);
                        } else {
                            card_member_info.setBg(getContext().getResources().getDrawable(R.color
                                    .member_card_default_color));
                        }
                    } else {
                        // Unavailable tiles hide the QR code and use the cover URL as a disabled
                        // background, or the disabled colour when there is no cover.
                        card_member_info.setQRCodeVisible(false);
                        if (!TextUtils.isEmpty(card.coverUrl)) {
                            String url = MemberUtil.formatImageUrl(card.coverUrl);
                            card_member_info.setDisableBgUrl(url);
                        } else {
                            card_member_info.setBg(getContext().getResources().getDrawable(R.color
                                    .member_card_bg_disable));
                        }
                    }
                    // The rights row is hidden when MemberUtil returns no text for the card.
                    String rights = MemberUtil.getRightsText(getContext(), card);
                    if (TextUtils.isEmpty(rights)) {
                        card_member_info.setMemberRightsVisible(false);
                    } else {
                        card_member_info.setMemberRightsVisible(true);
                        card_member_info.setMemberRights(rights);
                    }
                }
            }
        };

        // The header's back button closes this fragment.
        mPadCommonHeaderView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setEmptyState(emptyStates[0], R.string.no_data_member_card);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        // Items of view type 0 take one of the two columns, so cards sit two per row; any other
        // view type spans the full width.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 1;

                    default:
                        return 2;
                }
            }
        });
        setLayoutManager(manager);
        setAdapter(adapter);
        // Paging is off; the list shows only what one loadData call returns.
        setLoadMoreEnabled(false);
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new MemberAvailablePresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void restoreState(Bundle args) {
        super.restoreState(args);
        // Reads the member id that loadData sends to the presenter.
        memberAdminId = args.getString("member_adminId");
    }

    @Override
    public void loadData() {
        // onRetry also calls this, so a failed load is repeated with the same member id.
        presenter.loadMemberCards(memberAdminId);
    }

}
