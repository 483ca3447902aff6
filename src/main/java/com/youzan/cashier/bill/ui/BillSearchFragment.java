/*
 * A number search box for bills. A non-empty submit sends a keyword-only BillSearchFilter to the
 * activity's IBillView, and clearing the input sends a null filter. The IBillView comes from the
 * host, which must be a BillActivity.
 */
package com.youzan.cashier.bill.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.presenter.IBillView;
import com.youzan.cashier.core.http.entity.BillSearchFilter;
import com.youzan.cashier.core.widget.NumberSearchView;

public class BillSearchFragment extends BaseFragment{
    NumberSearchView numberSearchView;

    /**
     * Taken from the host in createPresenter, which runs before any search callback can fire.
     */
    private IBillView billPresenter;
    /**
     * Clears the search box each time the view goes away; the view may not exist yet, which the
     * null check covers.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (numberSearchView!=null) {
            numberSearchView.clearSearch();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        numberSearchView = (NumberSearchView) view.findViewById(R.id.view_bill_search);
        numberSearchView.setNumberSearchListener(new NumberSearchView.NumberSearchListener() {
            @Override
            public void onLeftIconClick() {

            }

            @Override
            public void onRightIconClick() {

            }

            @Override
            public void onSubmit(String text) {
                // Empty submits are ignored; a keyword search is shown with loading set to false.
                if (!TextUtils.isEmpty(text)) {
                    BillSearchFilter filter = new BillSearchFilter();
                    filter.keyword = text;
                    billPresenter.showFilter(filter);
                    billPresenter.showLoading(false);
                }
            }

            @Override
            public void onInputEmptied() {
                // A null filter clears the keyword search, and loading is set to true.
                billPresenter.showFilter(null);
                billPresenter.showLoading(true);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bill_search;
    }

    @Override
    protected IPresenter createPresenter() {
        // Casts the host to BillActivity and returns null, so the base class gets no presenter of
        // its own.
        this.billPresenter = ((BillActivity)getActivity()).getBillView();
        return null;
    }
}
