/*
 * Lists a member's available coupons as a two-column grid of read-only SelectCouponView tiles.
 * onViewCreated builds the list, shows the loading view and calls loadCoupons on
 * MemberAvailablePresenter with memberAdminId. Results come back through showAvailableList or
 * showEmptyList. Each tile shows the coupon's name, amount, minimum-spend condition, validity
 * range and a goods-limit tip. The card callbacks of the shared contract do nothing here.
 */
package com.youzan.cashier.member.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.widget.header.PadCommonHeaderView;
import com.youzan.cashier.core.widget.member.SelectCouponView;
import com.youzan.cashier.member.common.presenter.MemberAvailablePresenter;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberAvailableContract;
import com.youzan.cashierhd.R;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MemberAvailableCouponFragment extends BaseListFragment implements IMemberAvailableContract.IMemberAvailableListView<CouponListEntity, MemberPrivateCard> {

    /**
     * Set both in initList, from the fragment arguments, and in restoreState; both read
     * "member_adminId".
     */
    private String memberAdminId;
    private MemberAvailablePresenter presenter;
    private TitanAdapter<CouponListEntity> adapter;
    @BindView(R.id.available_coupon)
    PadCommonHeaderView mPadCommonHeaderView;

    /**
     * Backing list shared with the adapter; showAvailableList refills it in place.
     */
    private List<CouponListEntity> coupons = new ArrayList<>();

    @Override
    public void showEmptyList() {
        showEmptyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initList();
        setLoading(true);
        loadData();
    }

    @Override
    public void showAvailableList(List<CouponListEntity> availableList) {
        // A null list leaves the current coupons shown.
        if (availableList != null) {
            coupons.clear();
            coupons.addAll(availableList);
            adapter.setData(coupons);
            adapter.notifyDataSetChanged();
        }
    }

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
        return R.layout.member_fragment_available_coupon;
    }

    @Override
    public void onRetry() {
        loadData();
    }

    @Override
    public void showUnavailableList(List<MemberPrivateCard> unavailableList) {
    }

    @Override
    public void showEmptyCardList() {
    }

    @Override
    public void onDataLoaded() {

    }

    protected void initList() {
        // Requires the fragment arguments to be set before the view is created.
        memberAdminId = getArguments().getString("member_adminId");

        mPadCommonHeaderView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new QuickAdapter<CouponListEntity>(R.layout.member_fragment_select_coupons_list, coupons) {
            @Override
            public void convert(AutoViewHolder autoViewHolder, int i, CouponListEntity item) {
                super.convert(autoViewHolder, i, item);
                SelectCouponView view = (SelectCouponView) autoViewHolder.getView(R.id.select_coupon_view);
                view.setCheckable(false);
                view.setTitle(item.name);
                // value and condition are in fen and shown in yuan, so a value of 1500 appears as
                // 15 yuan behind the currency prefix.
                view.setAmount(String.format(getString(R.string.amount_unit_prefix),AmountUtil.fenToYuanString(String.valueOf(item.value))));
                // A condition of 0 or less means there is no minimum spend.
                if(item.condition > 0){
                    view.setDesc(String.format(getString(R.string.member_card_rights_coupon_atleast_format),AmountUtil.fenToYuanString(String.valueOf(item.condition))));
                }else {
                    view.setDesc(getString(R.string.member_card_rights_no_limit));
                }
                // startAt and endAt are passed as strings to DateUtil.formatDate and shown as a
                // yyyy-MM-dd range.
                view.setCouponDate(String.format(getString(R.string.date_format),
                        DateUtil.formatDate(String.valueOf(item.startAt),"yyyy-MM-dd"),
                        DateUtil.formatDate(String.valueOf(item.endAt),"yyyy-MM-dd")));

                // rangeType 2 shows the limited-goods hint. Other values set an empty tip so a
                // recycled tile does not keep an earlier coupon's tip.
                if (item.rangeType == 2) {
                    view.setTip(getString(R.string.member_card_rights_coupon_limit_goods_hint));
                }else{
                    view.setTip("");
                }

            }
        };

        setEmptyState(emptyStates[0], R.string.no_data_coupon);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 0 fills one of two columns, giving two coupons per row; other view
                // types span the full width.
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
        // Paging is off; only the single loadCoupons result is shown.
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
        memberAdminId = args.getString("member_adminId");
    }

    @Override
    public void loadData() {
        // onRetry also calls this to repeat the request with the same member id.
        presenter.loadCoupons(memberAdminId);
    }
}
