/*
 * Draws the recent-week income trend as a bar chart. IncomePresenter is asked to refresh when the
 * fragment is created and again whenever loadData receives new arguments. Its statistics callback
 * finds the detail series whose name matches the week-trend string and turns each point into a bar
 * labelled with its date. The balance, empty-state and visibility callbacks do nothing.
 */
package com.youzan.cashier.bill.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;

import com.github.mikephil.charting.data.BarEntry;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.presenter.IncomePresenter;
import com.youzan.cashier.bill.common.widget.IncomeMarkerView;
import com.youzan.cashier.core.charts.IncomeChart;
import com.youzan.cashier.core.charts.formatter.IncomeYValueFormatter;
import com.youzan.cashier.core.http.entity.IncomeWithDrawBalance;
import com.youzan.cashier.core.http.entity.ResponseDetails;
import com.youzan.cashier.core.http.entity.ResponseDetailsChild;
import com.youzan.cashier.core.http.entity.ResponseStatisticEntity;
import com.youzan.cashier.core.presenter.income.interfaces.IIncomeContract;

import java.util.ArrayList;
import java.util.List;

public class IncomeTrendFragment extends BaseFragment implements IIncomeContract.IIncomeView {
    IncomePresenter presenter;
    IncomeChart chart;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.refresh();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chart = (IncomeChart) view.findViewById(R.id.income_chart);

    }
    /** New arguments (the host's refresh) load the trend again. */
    @Override
    public void loadData(Bundle args) {
        presenter.refresh();
    }

    @Override
    public void showBalance(IncomeWithDrawBalance balance) {

    }
    @Override
    public void showStatistic(ResponseStatisticEntity responseStatisticEntity) {
        if (responseStatisticEntity != null) {
            Boolean hasInvalid = false;
            List<ResponseDetails> details = responseStatisticEntity.details;
            // Only detail series named like the localized week-trend string are drawn; any others
            // are ignored.
            for (int i = 0; i < details.size(); i++) {
                if (details.get(i).name.equals(getResources().getString(R.string.income_recently_week_trend))) {
                    List<BarEntry> barEntrys = new ArrayList<>();
                    List<ResponseDetailsChild> child = details.get(i).details;
                    SparseArray<Long> xValues = new SparseArray<Long>();
                    for (int j = 0; j < child.size(); j++) {
                        // A Long.MIN_VALUE or Long.MAX_VALUE point stops the series and the chart
                        // keeps its old data. hasInvalid is declared outside the outer loop, so
                        // once it is set, any later matching series is skipped too.
                        if (child.get(j).amount == Long.MIN_VALUE || child.get(j).amount == Long.MAX_VALUE){
                            hasInvalid = true;
                            break;
                        }
                        // The x value is the point's index and the y value is yuan, e.g. an amount
                        // of 12345 becomes 123.45. xValues maps the same index to the point's date
                        // for labels.
                        barEntrys.add(new BarEntry(j, child.get(j).amount / 100f));
                        xValues.put(j,child.get(j).date);
                    }
                    if (!hasInvalid) {
                        // The marker and the x-label mapping are set before the data they
                        // describe.
                        chart.setMarkerView(new IncomeMarkerView(getContext(), new IncomeYValueFormatter()));
                        chart.setXValueFormatter(xValues);
                        chart.setData(barEntrys);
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
        return R.layout.fragment_income_trend;
    }

    @Override
    public void showEmptyState() {

    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new IncomePresenter();
        presenter.attachView(this);
        return presenter;
    }
}
