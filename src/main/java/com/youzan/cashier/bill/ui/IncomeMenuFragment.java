/*
 * Shows the withdrawable balance and the today, week and month income totals, and opens the bill
 * list for one of those periods. IncomePresenterProxy combines an IncomePresenter and a
 * WithdrawChosenPresenter, so balance, statistics, withdraw and appeal callbacks all return to
 * this view. Statistics fill each period row and also build a total string that is kept for later.
 * Tapping a row builds a BillSearchFilter for that period and hands it, with that total, to the
 * host's IIncomeView, using the keys IncomeDetailFragment reads. While the view exists, a bus
 * subscription reloads the balance after each successful withdrawal.
 */
package com.youzan.cashier.bill.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.youzan.bizperm.annotations.CheckForResult;
import com.youzan.bizperm.annotations.OnPermDenied;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.ItemDoubleTextView;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.presenter.IncomePresenter;
import com.youzan.cashier.bill.common.presenter.IncomePresenterProxy;
import com.youzan.cashier.bill.presenter.IIncomeView;
import com.youzan.cashier.core.http.HttpUtil;
import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.http.entity.BillSearchFilter;
import com.youzan.cashier.core.http.entity.IncomeWithDrawBalance;
import com.youzan.cashier.core.http.entity.ResponseDetails;
import com.youzan.cashier.core.http.entity.ResponseStatisticEntity;
import com.youzan.cashier.core.http.entity.ResponseSummaries;
import com.youzan.cashier.core.presenter.income.interfaces.IIncomeContract;
import com.youzan.cashier.core.presenter.withdraw.WithdrawChosenPresenter;
import com.youzan.cashier.core.presenter.withdraw.interfaces.IWithdrawChosenContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.WithdrawSuccess;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.web.ZanWebViewActivity;
import com.youzan.router.Navigator;

import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class IncomeMenuFragment extends BaseFragment implements IIncomeContract.IIncomeView,
        IWithdrawChosenContract.IWithdrawChosenView {

    TextView withdrawAmountView;
    private IncomePresenterProxy presenter;
    private IIncomeView incomeView;
    ListItemTextView todayItem, weekItem, monthItem;
    ItemDoubleTextView doubleTextItem;
    /**
     * Each stays null until a summary with the matching name arrives, and is passed as-is to the
     * detail view.
     */
    private String todayTotal, weekTotal, monthTotal;

    @Override
    public void onBankCardLoaded(BankCard bankCard) {

    }


    /**
     * The left part starts the withdraw check; the right part asks the host to refresh income.
     */
    private void setupDoubleTextClick() {
        doubleTextItem.setOnDoubleTextClickListener(new ItemDoubleTextView.onDoubleTextOnClickListener() {
            @Override
            public void onLeftClick() {
                checkRiskForWithdraw();
            }

            @Override
            public void onRightClick() {
                incomeView.refreshIncome();
            }
        });
    }

    /**
     * Balance and statistics are two separate requests, answered through showBalance and
     * showStatistic.
     */
    private void loadInitialData() {
        presenter.loadIncome();
        presenter.loadStatistics();
    }

    /** New arguments (the host's refresh) load the balance and totals again. */
    @Override
    public void loadData(Bundle args) {
        loadInitialData();
    }

    @Override
    public void showBalance(IncomeWithDrawBalance balance) {
        // The balance arrives in fen and is displayed in yuan.
        withdrawAmountView.setText(AmountUtil.fenToYuanString(String.valueOf(balance.balance)));
    }

    /**
     * Cleared in onDestroyView. clear() leaves the composite usable, so onViewCreated can add a
     * new subscription if the view is recreated.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private void initViews(View view) {
        withdrawAmountView = (TextView) view.findViewById(R.id.income_withdraw_amount);
        todayItem = (ListItemTextView) view.findViewById(R.id.income_today);
        weekItem = (ListItemTextView) view.findViewById(R.id.income_week);
        monthItem = (ListItemTextView) view.findViewById(R.id.income_month);
        doubleTextItem = (ItemDoubleTextView) view.findViewById(R.id.income_double_text);
        todayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTodayBills();
            }
        });
        weekItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeekBills();
            }
        });
        monthItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMonthBills();
            }
        });
    }

    /**
     * The withdraw check runs under the CheckForResult annotation. When permission is denied,
     * onPermDenied shows a toast instead.
     */
    @CheckForResult(110103L)
    private void checkRiskForWithdraw(){
        presenter.refreshWithdrawChosen();
    }

    @OnPermDenied
    public void onPermDenied(int requestCode) {
        ToastUtil.show(R.string.permission_denied);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        subscriptions.clear();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound before loading starts, because the load callbacks write into them.
        initViews(view);
        setupDoubleTextClick();
        loadInitialData();

        // A WithdrawSuccess event reloads only the balance; the period statistics are left as they
        // are.
        subscriptions.add(RxBus.getInstance()
                .observeEvent(WithdrawSuccess.class)
                .subscribe(new Action1<WithdrawSuccess>() {
                    @Override
                    public void call(WithdrawSuccess event) {
                        presenter.loadIncome();
                    }
                }));
    }

    @Override
    public void showStatistic(ResponseStatisticEntity responseStatisticEntity) {
        if (responseStatisticEntity != null) {
            Boolean hasInvalid = false;
            List<ResponseDetails> details = responseStatisticEntity.details;
            List<ResponseSummaries> summaries = responseStatisticEntity.summaries;
            // Summaries are matched by name against the localized period strings, and unknown
            // names are ignored. Amounts equal to Long.MAX_VALUE or Long.MIN_VALUE are skipped,
            // which keeps the previous hint. For example, a today summary of 12345 sets the hint
            // to the yuan form of 12345 and todayTotal to the today label, that amount and the
            // yuan unit.
            for (int i = 0; i < summaries.size(); i++) {
                ResponseSummaries summaries1 = summaries.get(i);
                if (summaries1.amount != Long.MAX_VALUE && summaries1.amount != Long.MIN_VALUE) {
                    String amount = AmountUtil.fenToYuanString(String.valueOf(summaries1.amount));
                    if (summaries1.name.equals(getResources().getString(R.string.income_today))) {
                        todayItem.setHint(amount);
                        todayTotal = getResources().getString(R.string.income_today) + amount + getResources().getString(R.string.income_yuan_unit);
                    } else if (summaries1.name.equals(getResources().getString(R.string.income_recently_week))) {
                        weekItem.setHint(amount);
                        weekTotal = getResources().getString(R.string.income_recently_week) + amount + getResources().getString(R.string.income_yuan_unit);
                    } else if (summaries1.name.equals(getResources().getString(R.string.income_recently_month))) {
                        monthItem.setHint(amount);
                        monthTotal = getResources().getString(R.string.income_recently_month) + amount + getResources().getString(R.string.income_yuan_unit);
                    }
                }
            }
        }
    }

    @Override
    public void onFragmentVisible(boolean didInit) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_income_menu;
    }

    @Override
    public void showEmptyState() {
        withdrawAmountView.setText(getString(R.string.income_empty_money));
    }

    @Override
    public void setWithdrawEnabled(boolean enable) {

    }

    @Override
    public void openWithdraw() {
        // Withdrawal opens through the router path rather than a direct activity launch.
        new Navigator.Builder(getActivity()).build().navigate("//withdraw/main");
    }

    void openTodayBills() {
        // Covers today from its start to its end, as given by DateUtil.
        BillSearchFilter filter = new BillSearchFilter();
        filter.startTime = DateUtil.getTodayStart();
        filter.endTime = DateUtil.getTodayEnd();

        Bundle args = new Bundle();
        args.putParcelable("ARGS_SEARCH_FILTER", filter);
        args.putString("income_total", todayTotal);
        incomeView.showIncome(args);
    }

    void openWeekBills() {
        BillSearchFilter filter = new BillSearchFilter();
        // Covers seven days back up to the current time.
        filter.startTime = DateUtil.getDaysAgo(7);
        filter.endTime = DateUtil.getCurrentTime();

        Bundle args = new Bundle();
        args.putParcelable("ARGS_SEARCH_FILTER", filter);
        args.putString("income_total", weekTotal);
        incomeView.showIncome(args);
    }

    @Override
    public void showAppealDialog(String desc) {
        // The dialog has an empty title and desc as its message. The confirm button opens a web
        // view at the appeal URL under the WEB_VIEW_URL key; the other button has no listener.
        DialogUtil.showConfirmDialog(getActivity(),
                "",
                desc,
                getString(R.string.appeal_goto),
                getString(R.string.for_the_moment),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        bundle.putString("WEB_VIEW_URL", HttpUtil.APPEAL_URL);
                        launchActivity(ZanWebViewActivity.class, bundle);
                    }
                }, null, false);
    }


    void openMonthBills() {
        BillSearchFilter filter = new BillSearchFilter();
        // Covers thirty days back up to the current time.
        filter.startTime = DateUtil.getDaysAgo(30);
        filter.endTime = DateUtil.getCurrentTime();

        Bundle args = new Bundle();
        args.putParcelable("ARGS_SEARCH_FILTER", filter);
        args.putString("income_total", monthTotal);
        incomeView.showIncome(args);
    }


    @Override
    protected IPresenter createPresenter() {
        // One proxy feeds both the income and the withdraw-choice callbacks to this fragment.
        presenter = new IncomePresenterProxy(new IncomePresenter(), new WithdrawChosenPresenter());
        presenter.attachView(this);
        // The host must be an IncomeActivity, or this cast throws. Its IIncomeView receives
        // showIncome and refreshIncome.
        incomeView = ((IncomeActivity) getActivity()).getIncomeView();
        return presenter;
    }
}
