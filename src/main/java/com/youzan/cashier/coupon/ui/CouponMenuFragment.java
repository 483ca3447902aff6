/*
 * Hosts four CouponListFragment tabs in a ViewPager driven by SmartTabLayout, and reacts to coupon
 * events posted on RxBus. An UpdateCouponEvent switches to the tab at the event's position and
 * tells that page to refresh its data. An UpdateCouponStatus is forwarded to whichever page is
 * showing. onViewCreated must look up the pager, the tab layout and the add button before
 * initPagesAndEvents and updateAddButtonVisibility, because both of them use those views.
 */
package com.youzan.cashier.coupon.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.UpdateCouponEvent;
import com.youzan.cashier.core.rxbus.event.UpdateCouponStatus;
import com.youzan.cashier.coupon.R;
import com.youzan.cashier.coupon.common.presenter.interfaces.ICouponListContract;
import com.youzan.cashier.coupon.presenter.ICouponView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class CouponMenuFragment extends BaseFragment {

    private ICouponView couponView;

    private ViewPager tabViewPager;
    private SmartTabLayout tabLayout;

    private FragmentPagerItemAdapter pagerAdapter;
    private FrameLayout smartTabContainer;

    /**
     * clear() in onDestroyView unsubscribes every handler but leaves this composite usable, so a
     * recreated view can add its handlers again.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private TextView addCouponButton;

    private void initPagesAndEvents() {
        // The four entries here must line up with the four titles in R.array.coupon_titles.
        // setupPages builds nothing when the counts differ.
        List<Class<? extends Fragment>> pageFragments = new ArrayList<>();
        pageFragments.add(CouponListFragment.class);
        pageFragments.add(CouponListFragment.class);
        pageFragments.add(CouponListFragment.class);
        pageFragments.add(CouponListFragment.class);

        String[] tabTitles = getResources().getStringArray(R.array.coupon_titles);
        List<Bundle> argsList = new ArrayList<>();
        // The page at index i receives newArguments(i + 1).
        argsList.add(CouponListFragment.newArguments(1));
        argsList.add(CouponListFragment.newArguments(2));
        argsList.add(CouponListFragment.newArguments(3));
        argsList.add(CouponListFragment.newArguments(4));

        setupPages(pageFragments, tabTitles, argsList);
        // The event's position is used both as the tab to select and as the page index to look up.
        // With four pages and an offscreen limit of 3, every page is kept alive once the pager has
        // created it.
        subscriptions.add(RxBus.getInstance().observeEvent(UpdateCouponEvent.class)
                .subscribe(new Action1<UpdateCouponEvent>() {
                    @Override
                    public void call(UpdateCouponEvent updateCouponEvent) {
                        selectPage(updateCouponEvent.position, true);
                        // Every page must implement ICouponListView for this cast to succeed.
                        ICouponListContract.ICouponListView fragment =
                                (ICouponListContract.ICouponListView) getFragmentAt(updateCouponEvent.position);
                        fragment.onDataRefreshed();
                    }
                }));
        subscriptions.add(RxBus.getInstance().observeEvent(UpdateCouponStatus.class)
                .subscribe(new Action1<UpdateCouponStatus>() {
                    @Override
                    public void call(UpdateCouponStatus updateCouponStatus) {
                        ICouponListContract.ICouponListView fragment =
                                (ICouponListContract.ICouponListView) getFragmentAt(getCurrentPosition());
                        fragment.onStatusUpdated(updateCouponStatus.status);
                    }
                }));
    }

    private void updateAddButtonVisibility() {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getObject("shop_info",
                ShopInfo.class, new ShopInfo());
        // The add button shows only for role 1 in a shop that is not a super store. A super store
        // with role 1, or any other role, hides it.
        if (shopInfo.getRole() == 1) {
            if (shopInfo.isSuperStore()) {
                addCouponButton.setVisibility(View.GONE);
            } else {
                addCouponButton.setVisibility(View.VISIBLE);
            }
        } else {
            addCouponButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected IPresenter createPresenter() {
        // Only picks up the activity's ICouponView, which the add button uses. Returning null
        // means this fragment has no presenter of its own.
        couponView = ((CouponActivity) getActivity()).getCouponView();
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }

    public void selectPage(int position, boolean withAnim) {
        tabViewPager.setCurrentItem(position, withAnim);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        smartTabContainer = (FrameLayout) view.findViewById(R.id.smart_tab);
        tabViewPager = (ViewPager) view.findViewById(R.id.smart_tab_viewpager);
        // The default tab layout is inflated without attaching it, then added to the container.
        // The SmartTabLayout lookup that follows finds it by id, so it must come after addView.
        smartTabContainer.addView(LayoutInflater.from(getContext()).inflate(com.youzan.cashier.core.R.layout.layout_default_smart_tab, smartTabContainer, false));
        tabLayout = (SmartTabLayout) view.findViewById(com.youzan.cashier.core.R.id.viewpagertab);
        addCouponButton = (TextView) view.findViewById(R.id.tv_add_coupon);
        addCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponView.openAddPage();
            }
        });
        initPagesAndEvents();
        updateAddButtonVisibility();
    }

    /**
     * @param pages    fragments class for tabs.
     * @param tabNames sorted tab names.
     * @param args     fragment args for each page with same order.
     */
    public void setupPages(List<Class<? extends Fragment>> pages,
                           String[] tabNames, List<Bundle>  args) {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getContext());
        // Pages and titles must both be non-null and equal in length. Otherwise no adapter is set
        // and pagerAdapter stays null.
        if (pages != null && tabNames != null && pages.size() == tabNames.length) {
            for (int i = 0; i < pages.size(); i++) {
                Bundle tempBundle = null;
                try {
                    // A null or too-short args list throws here. The exception is caught, and that
                    // page is built without arguments.
                    tempBundle = args.get(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (tempBundle != null) {
                    creator.add(FragmentPagerItem.of(tabNames[i], pages.get(i), tempBundle));
                } else {
                    creator.add(FragmentPagerItem.of(tabNames[i], pages.get(i)));
                }
            }
            FragmentPagerItems pages2 = creator.create();

            // The child fragment manager makes the pages nested fragments of this one.
            pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages2);
            tabViewPager.setAdapter(pagerAdapter);
            tabViewPager.setOffscreenPageLimit(3);

            // The tab strip is attached only after the pager has its adapter, so it can read the
            // page titles.
            tabLayout.setViewPager(tabViewPager);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_fragment_list;
    }

    public int getCurrentPosition() {
        return tabViewPager.getCurrentItem();
    }

    public Fragment getFragmentAt(int position) {
        // Returns the page the adapter holds at that index.
        return pagerAdapter.getPage(position);
    }
}
