package com.youzan.cashier.main.common.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.main.R;
import com.youzan.cashier.main.common.service.entity.HandOverDetail;
import com.youzan.cashier.main.presenter.HandOverPresenter;
import com.youzan.cashier.main.presenter.interfaces.IHandOverContract;

/**
 * The cashier's running shift (//home/hand_over/detail and /list): its sums so far, and the button
 * that hands it over; the handed-over summary stays on screen.
 */
public class HandOverActivity extends AbsBaseActivity implements IHandOverContract.IHandOverView {

    private HandOverPresenter presenter;
    private TextView detailView;
    private View confirm;

    @Override
    protected int getLayoutId() {
        return R.layout.hand_over_activity;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new HandOverPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailView = (TextView) findViewById(R.id.hand_over_detail);
        confirm = findViewById(R.id.hand_over_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestHandOverWithCheck(null, true);
            }
        });
        presenter.requestHandOver(null);
    }

    @Override
    public void showHandOverDetail(HandOverDetail detail) {
        detailView.setText(describe(detail));
    }

    @Override
    public void showHandOverPrintPreview(HandOverDetail detail) {
        detailView.setText(getString(R.string.hand_over_done) + "\n" + describe(detail));
        confirm.setEnabled(false);
    }

    private String describe(HandOverDetail d) {
        String pattern = "yyyy-MM-dd HH:mm";
        return getString(R.string.hand_over_detail_format,
                d.cashierName == null ? "" : d.cashierName,
                DateUtil.format(d.startTime, pattern),
                d.endTime > 0 ? DateUtil.format(d.endTime, pattern) : "",
                d.orderCount,
                AmountUtil.fenToYuanString(String.valueOf(d.saleAmount)),
                AmountUtil.fenToYuanString(String.valueOf(d.cashAmount)),
                AmountUtil.fenToYuanString(String.valueOf(d.refundAmount)));
    }
}
