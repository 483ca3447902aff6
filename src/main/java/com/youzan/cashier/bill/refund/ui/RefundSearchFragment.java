/*
 * Provides a number search box that turns user input into refund search requests for the host
 * activity. Submitting non-empty text sends a keyword filter, and clearing the input sends a null
 * filter. Each request also tells the host a loading state: true when the input is cleared, false
 * after a submit. The host listener is captured in createPresenter, and the fragment has no
 * presenter of its own.
 */
package com.youzan.cashier.bill.refund.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundListener;
import com.youzan.cashier.core.http.entity.RefundSearchFilter;
import com.youzan.cashier.core.widget.NumberSearchView;

public class RefundSearchFragment extends BaseFragment {

    NumberSearchView searchView;
    /**
     * Null when the host activity does not implement IRefundListener; every search callback then
     * does nothing.
     */
    private IRefundListener refundListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bill_search;
    }

    @Override
    public void onDestroyView() {
        // The input is cleared while the view is being torn down, before the base class releases
        // it.
        searchView.clearSearch();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchView = (NumberSearchView) view.findViewById(R.id.view_bill_search);
        searchView.setNumberSearchListener(new NumberSearchView.NumberSearchListener() {
            @Override
            public void onInputEmptied() {
                // An emptied input sends a null filter to reset the search; without an
                // IRefundListener host nothing is sent.
                if (refundListener != null) {
                    refundListener.onSearch((RefundSearchFilter) null);
                    refundListener.onLoadingChanged(true);
                }
            }

            @Override
            public void onLeftIconClick() {
                // ignore
            }

            @Override
            public void onRightIconClick() {
                // ignore
            }

            @Override
            public void onSubmit(String text) {
                // Empty submissions, or submissions made when no listener is set, are dropped
                // without telling the host.
                if (!TextUtils.isEmpty(text) && refundListener != null) {
                    RefundSearchFilter filter = new RefundSearchFilter();
                    filter.keyword = text;
                    refundListener.onSearch(filter);
                    refundListener.onLoadingChanged(false);
                }
            }
        });
    }

    @Override
    protected IPresenter createPresenter() {
        // This method is used only to pick up the host listener; returning null means no presenter
        // backs this fragment.
        if (getActivity() instanceof IRefundListener) {
            refundListener = (IRefundListener) getActivity();
        }
        return null;
    }
}
