/*
 * A coupon picker with two tabs, each a SelectCouponItemFragment. Both tabs receive the currently
 * selected coupon id from the "coupon_select_id" argument, and they are built with arguments 2 and
 * 3. The close icon finishes the picker. A selected row in a tab finishes this parent fragment
 * itself. onArgumentsChanged rebuilds both pages from the new bundle.
 */
package com.youzan.cashier.coupon.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.coupon.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponFragment extends BaseFragment {
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;

    /**
     * The bundle must not be null. onViewCreated passes getArguments() straight in.
     */
    private void initPagesFromBundle(Bundle bundle) {
        List<Class<? extends Fragment>> pageFragments = new ArrayList<>();
        pageFragments.add(SelectCouponItemFragment.class);
        pageFragments.add(SelectCouponItemFragment.class);

        String[] tabTitles = getResources().getStringArray(R.array.select_coupon_titles);
        List<Bundle> argsList = new ArrayList<>();
        // Both tabs get the same selected id, so whichever tab lists that coupon shows its radio
        // button checked. A missing key gives 0.
        argsList.add(SelectCouponItemFragment.newArguments(2,
                bundle.getInt("coupon_select_id", 0)));
        argsList.add(SelectCouponItemFragment.newArguments(3,
                bundle.getInt("coupon_select_id", 0)));

        setupPages(pageFragments, tabTitles, argsList);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });

        FrameLayout smartTabContainer = (FrameLayout) view.findViewById(R.id.smart_tab);
        viewPager = (ViewPager) view.findViewById(R.id.smart_tab_viewpager);
        smartTabContainer.addView(LayoutInflater.from(getContext()).inflate(
                com.youzan.cashier.core.R.layout.layout_default_smart_tab, smartTabContainer, false));
        // Looked up only after the inflated tab layout has been added to the container.
        tabLayout = (SmartTabLayout) view.findViewById(com.youzan.cashier.core.R.id.viewpagertab);
        initPagesFromBundle(getArguments());
    }

    /**
     * @param pages    fragments class for tabs.
     * @param tabNames sorted tab names.
     * @param args     fragment args for each page with same order.
     */
    public void setupPages(List<Class<? extends Fragment>> pages,
                           String[] tabNames, List<Bundle> args) {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getContext());
        // Pages and titles must both be non-null and equal in length. When they are not, the pager
        // is left without an adapter.
        if (pages != null && tabNames != null && pages.size() == tabNames.length) {
            for (int i = 0; i < pages.size(); i++) {
                Bundle tempBundle = null;
                try {
                    // A null or too-short args list is caught here, and that page is built without
                    // arguments.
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

            // Pages are this fragment's children, so they go with it when it closes.
            FragmentPagerItemAdapter pagerAdapter = new FragmentPagerItemAdapter(
                    getChildFragmentManager(),
                    pages2);
            viewPager.setAdapter(pagerAdapter);
            // With only two pages, a limit of 1 keeps both tabs alive while either one is shown.
            viewPager.setOffscreenPageLimit(1);
            tabLayout.setViewPager(viewPager);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_fragment_select_coupon;
    }

    void onCloseClicked() {
        finish();
    }

    @Override
    public void onArgumentsChanged(Bundle newArguments) {
        super.onArgumentsChanged(newArguments);
        // A new adapter replaces the old one, so both pages are rebuilt with the new selected id.
        initPagesFromBundle(newArguments);
    }
}
