package com.youzan.cashier.bill.ui;

import android.os.Bundle;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillReturnedInter;
import com.youzan.router.annotation.Nav;

/**
 * A refund made (//bill/return/success): the returned bill, to print its receipt. The extras
 * (or the link's query) name it as BillReturnedFragment reads them: "ARGS_ORDER_NUMBER" (the
 * sale), "ARGS_RETURNORDER_NUMBER" or "outBizNo". "See the sale" shows the sale's detail here.
 */
@Nav("//bill/return/success")
public class BillRefundSuccessActivity extends AbsBaseActivity implements IBillReturnedInter {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null extras Bundle becomes empty; otherwise the intent's own Bundle is passed on.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        getFragmentController().showFragment(BillReturnedFragment.class, R.id.fragment_layout, extras);
    }

    @Override
    public void handleReturned(Bundle data) {
        // The sale replaces the returned bill in the same container, with the data as given.
        getFragmentController().showFragment(BillOrderFragment.class, R.id.fragment_layout, data);
    }
}
