/*
 * Fills four list rows from the WithdrawRecord stored under ARG_RECORD. The same show path runs
 * when the view is created and when state is restored, and with no view or no record it changes
 * nothing.
 */
package com.youzan.cashier.main.withdraw.ui;

import android.os.Bundle;
import android.view.View;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.core.http.entity.WithdrawRecord;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.main.R;

/**
 * One withdrawal (//withdraw/detail; argument "withdraw_record"): amount, time, card and status.
 */
public class WithdrawRecordDetailFragment extends BaseFragment {

    /**
     * WithdrawActivity puts the record under this same key.
     */
    public static final String ARG_RECORD = "withdraw_record";

    @Override
    protected int getLayoutId() {
        return R.layout.withdraw_fragment_record_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        show(getArguments());
    }

    @Override
    public void onRestoreState(Bundle args) {
        // Restored bundles go through the same show path as the arguments.
        show(args);
    }

    /**
     * The amount is shown as yuan from fen, the time as yyyy-MM-dd HH:mm:ss, the card as bank name
     * and number with null parts left blank, and the status as done only for the exact string
     * "done", with anything else shown as processing.
     */
    private void show(Bundle args) {
        View view = getView();
        // A missing bundle or a missing record gives null and the early return below.
        WithdrawRecord r = args == null ? null : (WithdrawRecord) args.getParcelable(ARG_RECORD);
        if (view == null || r == null) {
            return;
        }
        ((SimpleListItemView) view.findViewById(R.id.withdraw_detail_amount)).setHint(AmountUtil.fenToYuanString(String.valueOf(r.amount)));
        ((SimpleListItemView) view.findViewById(R.id.withdraw_detail_time)).setHint(DateUtil.format(r.createTime, "yyyy-MM-dd HH:mm:ss"));
        ((SimpleListItemView) view.findViewById(R.id.withdraw_detail_card)).setHint((r.bankName == null ? "" : r.bankName) + " " + (r.cardNo == null ? "" : r.cardNo));
        ((SimpleListItemView) view.findViewById(R.id.withdraw_detail_status)).setHint(
                "done".equals(r.status) ? getString(R.string.withdraw_status_done) : getString(R.string.withdraw_status_processing));
    }
}
