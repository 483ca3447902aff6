/*
 * One tab of the coupon picker. It lists the coupons that CouponListPresenter loads for
 * processType, and each row's radio button is checked when its groupId equals selectedCouponId.
 * Checking a radio button or tapping a row reports that coupon to the activity's ICouponSelectView
 * and then finishes the parent SelectCouponFragment. Arguments are read in onCreate so that
 * processType is set before createPresenter builds the presenter from it.
 */
package com.youzan.cashier.coupon.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.presenter.coupon.interfaces.ICouponSelectView;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.coupon.R;
import com.youzan.cashier.coupon.common.presenter.CouponListPresenter;
import com.youzan.cashier.coupon.common.presenter.interfaces.ICouponListContract;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponItemFragment extends BaseListFragment
        implements ICouponListContract.ICouponListView<CouponListEntity> {

    /**
     * The presenter keeps the value it was built with. A later onArgumentsChanged updates this
     * field but not the presenter.
     */
    private int processType;
    private ICouponSelectView selectView;
    private ICouponListContract.ICouponListPresenter presenter;
    private TitanAdapter<CouponListEntity> adapter;
    /**
     * This same list object backs the adapter and the row-click lookup. onCouponsLoaded fills it
     * in place.
     */
    private List<CouponListEntity> couponList = new ArrayList<>();
    /**
     * Rows are compared against this id. It is 0 when no id is given.
     */
    private int selectedCouponId;

    @Override
    public void onDataRefreshed() {

    }

    @Override
    public void onStatusUpdated(int status) {

    }

    private void onCouponSelected(CouponListEntity entity) {
        // selectView is null when the activity does not implement ICouponSelectView. The selection
        // is then not reported, but the parent still closes.
        if (selectView != null) {
            selectView.showCoupons(entity);
        }
        if (getParentFragment() instanceof SelectCouponFragment) {
            ((SelectCouponFragment) getParentFragment()).finish();
        }
    }

    public static Bundle newArguments(int couponProcessType, int selectedCouponId) {
        // Packs the process type and the selected id under the keys that readArguments reads back.
        Bundler bundler = new Bundler();
        bundler.putInt("coupon_process_type", couponProcessType);
        bundler.putInt("coupon_select_id", selectedCouponId);
        return bundler.get();
    }

    private void setupList() {
        adapter = new QuickAdapter<CouponListEntity>(R.layout.coupon_layout_select_item, couponList) {
            @Override
            public void convert(AutoViewHolder holder, int position, final CouponListEntity entity) {
                holder.getTextView(R.id.select_coupon_name).setText(entity.name);

                // Start and end times are both shown in the "yyyy-MM-dd HH:mm" format.
                String validTimeFormat = getResources().getString(R.string.coupon_valid_time_2);
                holder.getTextView(R.id.select_coupon_desc).setText(String.format(validTimeFormat,
                        DateUtil.format(entity.startAt, "yyyy-MM-dd HH:mm"),
                        DateUtil.format(entity.endAt, "yyyy-MM-dd HH:mm")));
                // entity.value is passed as a string to fenToYuanString, and the result is placed
                // into the amount format.
                holder.getTextView(R.id.select_coupon_amount).setText(String.format(
                        getString(R.string.amount_format),
                        AmountUtil.fenToYuanString(entity.value + "")));
                AppCompatRadioButton radioButton = (AppCompatRadioButton) holder.getView(R.id.select_coupon_rb);
                radioButton.setOnCheckedChangeListener(null);
                radioButton.setChecked(entity.groupId == selectedCouponId);
                // The old listener is cleared and the new one set after setChecked, so restoring a
                // recycled row's state does not fire a selection.
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only a change to checked selects the coupon. Unchecking does nothing.
                        if (isChecked) {
                            onCouponSelected(entity);
                        }
                    }
                });
            }
        };
        // Divider color and height are set before initItemDecoration, which uses them.
        setDividerColor(R.color.line_list_split_color);
        setDividerHeight(1);
        initItemDecoration();
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
        setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // A position past the end of the loaded list is ignored.
                if (couponList != null && couponList.size() > position) {
                    onCouponSelected(couponList.get(position));
                }
            }
        });
    }


    private void readArguments(Bundle newArguments) {
        processType = newArguments.getInt("coupon_process_type");
        // A missing selected id defaults to 0, matching newArguments' own default.
        selectedCouponId = newArguments.getInt("coupon_select_id", 0);
        if (adapter != null) {
            // Redraws the rows so their checked state is compared with the new selectedCouponId.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Runs before super.onCreate so processType and selectedCouponId are set before any
            // base-class setup done there.
            readArguments(getArguments());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupList();

        // The request starts first, and the loading view is then shown until the presenter calls
        // setLoading(false).
        presenter.loadCoupons();
        setLoading(true);
    }

    @Override
    public void onCouponsLoaded(List<CouponListEntity> newCoupons, boolean refresh) {
        // A refresh replaces the list, while any other load appends a further page to it.
        if (refresh) {
            couponList.clear();
        }
        couponList.addAll(newCoupons);
        adapter.setData(couponList);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // Tells the adapter whether more pages remain, which governs whether onLoadMore is called
        // again.
        adapter.setHasMore(enabled);
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            showLoadingView();
        } else {
            hideLoadingView();
            showEmptyView();
        }
    }

    @Override
    public void onNetworkError() {
        showError(stateViews[3], R.string.no_data_net_error);
    }

    @Override
    public void onLoadMore() {
        presenter.loadNextPage();
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new CouponListPresenter(processType);
        presenter.attachView(this);

        // The activity is the only receiver of selections. Any other host leaves selectView null.
        if (getActivity() instanceof ICouponSelectView) {
            selectView = (ICouponSelectView) getActivity();
        }
        return presenter;
    }

    @Override
    public void onArgumentsChanged(Bundle newArguments) {
        // A null bundle is ignored, and the current selection is kept.
        if (newArguments != null) {
            readArguments(newArguments);
        }
    }
}
