package com.youzan.cashier.bill.ui;

import android.os.Bundle;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.presenter.IIncomeView;
import com.youzan.cashier.core.http.entity.Bill;
import com.youzan.router.annotation.Nav;

/**
 * My income (//revenue/summary): the balance and the today/week/month totals on the left; on the
 * right the week's trend, or the bills behind a chosen total, or one bill's detail.
 */
@Nav("//revenue/summary")
public class IncomeActivity extends AbsBaseActivity implements IIncomeView,
        IncomeDetailFragment.IIncomeListItemClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.bill_activity_income;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.income_back).setOnClickListener(v -> finish());
        showPanes();
    }

    private void showPanes() {
        // First show passes null arguments; refreshIncome later passes empty Bundles.
        getFragmentController().showFragment(IncomeMenuFragment.class, R.id.income_menu_layout, null);
        getFragmentController().showFragment(IncomeTrendFragment.class, R.id.income_detail_layout, null);
    }

    public IIncomeView getIncomeView() {
        return this;
    }

    /** Loads everything again: the menu and the trend get new (empty) arguments, which reload them. */
    @Override
    public void refreshIncome() {
        getFragmentController().showFragment(IncomeMenuFragment.class, R.id.income_menu_layout, new Bundle());
        getFragmentController().showFragment(IncomeTrendFragment.class, R.id.income_detail_layout, new Bundle());
    }

    /** The bills behind a total ("ARGS_SEARCH_FILTER", "income_total"). */
    @Override
    public void showIncome(Bundle bundle) {
        // Replaces whatever the right pane held: the trend, another list or a detail.
        getFragmentController().showFragment(IncomeDetailFragment.class, R.id.income_detail_layout, bundle);
    }

    @Override
    public void onDetailItemClick(int position, Bill bill) {
        // The same split as the bill screen. No "is_local" is passed, so sale details always read
        // online orders.
        if (bill.mOrderType == 20) {
            Bundle args = new Bundle();
            args.putString("ARGS_RETURNORDER_NUMBER", bill.mOrderNo);
            getFragmentController().showFragment(BillReturnedFragment.class, R.id.income_detail_layout, args);
        } else {
            Bundle args = new Bundle();
            args.putString("ARGS_ORDER_NUMBER", bill.mOrderNo);
            getFragmentController().showFragment(BillOrderFragment.class, R.id.income_detail_layout, args);
        }
    }
}
