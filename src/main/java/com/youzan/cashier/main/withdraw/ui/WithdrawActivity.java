/*
 * Lets the shop withdraw income to its bank card. onCreate disables confirm, fetches the balance
 * directly from WithdrawService and asks WithdrawChosenPresenter to refresh. The presenter's
 * callbacks fill the card text and turn confirm on or off. Confirm converts the typed yuan to fen
 * and checks it against the loaded balance before calling presenter.withdraw. onWithdrawDone
 * clears the input, reloads the balance and shows the new record in WithdrawRecordDetailFragment.
 */
package com.youzan.cashier.main.withdraw.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.http.entity.IncomeWithDrawBalance;
import com.youzan.cashier.core.http.entity.WithdrawRecord;
import com.youzan.cashier.core.http.service.WithdrawService;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.presenter.withdraw.WithdrawChosenPresenter;
import com.youzan.cashier.core.presenter.withdraw.interfaces.IWithdrawChosenContract;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.main.R;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import rx.subscriptions.CompositeSubscription;

/**
 * Withdrawing income (//withdraw/main): the balance and bank card, an amount in yuan, and the
 * withdrawal made shown beside it.
 */
public class WithdrawActivity extends AbsBaseActivity implements IWithdrawChosenContract.IWithdrawChosenView {

    /**
     * Holds the balance requests; cleared in onDestroy.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private WithdrawChosenPresenter presenter;
    private TextView balanceView;
    private TextView cardView;
    private EditText amountView;
    private View confirm;
    /**
     * The last loaded balance in fen; it stays 0 until the first response, so every amount is
     * rejected before then.
     */
    private long balance;

    @Override
    protected int getLayoutId() {
        return R.layout.withdraw_activity;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new WithdrawChosenPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        balanceView = (TextView) findViewById(R.id.withdraw_balance);
        cardView = (TextView) findViewById(R.id.withdraw_card);
        amountView = (EditText) findViewById(R.id.withdraw_amount);
        confirm = findViewById(R.id.withdraw_confirm);
        // Stays off until the presenter calls setWithdrawEnabled(true) or a withdrawal completes.
        confirm.setEnabled(false);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, "12.34" yuan becomes 1234 fen.
                long fen = AmountUtil.yuanToFen(amountView.getText().toString().trim());
                // Zero, negative amounts and amounts above the balance are refused; an amount
                // equal to the balance passes.
                if (fen <= 0 || fen > balance) {
                    ToastUtil.show(R.string.withdraw_amount_invalid);
                    return;
                }
                // Disabled while the request runs so a second tap cannot send it again;
                // onWithdrawDone turns it back on.
                confirm.setEnabled(false);
                presenter.withdraw(fen);
            }
        });
        loadBalance();
        presenter.refreshChosen();
    }

    private void loadBalance() {
        // Each call adds a new subscription to the composite; they are all cancelled together in
        // onDestroy.
        subscriptions.add(NetSZServiceFactory.create(WithdrawService.class).getWithdrawBalance()
                .compose(new NetTransformer<IncomeWithDrawBalance>())
                .subscribe(new NetSilentSubscriber<IncomeWithDrawBalance>() {
                    @Override
                    public void onNext(IncomeWithDrawBalance b) {
                        // Kept for the check in the confirm click, and shown as yuan.
                        balance = b.balance;
                        balanceView.setText(AmountUtil.fenToYuanString(String.valueOf(balance)));
                    }
                }));
    }

    @Override
    public void onBankCardLoaded(BankCard card) {
        // A null card shows the withdraw_no_card text.
        cardView.setText(card == null ? getString(R.string.withdraw_no_card)
                : getString(R.string.withdraw_card_format, card.bankName, card.cardNo, card.accountName));
    }

    @Override
    public void setWithdrawEnabled(boolean enable) {
        confirm.setEnabled(enable);
    }

    /** The card may withdraw: this screen is already open. */
    @Override
    public void openWithdraw() {
    }

    @Override
    public void showAppealDialog(String desc) {
        // When there is no description, the withdraw_frozen text is shown instead.
        ToastUtil.show(desc == null ? getString(R.string.withdraw_frozen) : desc);
    }

    @Override
    public void onWithdrawDone(WithdrawRecord record) {
        // Clears the input and re-enables confirm, then reloads the balance because the withdrawal
        // lowers it.
        amountView.setText("");
        confirm.setEnabled(true);
        loadBalance();
        Bundle args = new Bundle();
        // Each completed withdrawal replaces the detail pane with its own record.
        args.putParcelable(WithdrawRecordDetailFragment.ARG_RECORD, record);
        getFragmentController().showFragment(WithdrawRecordDetailFragment.class, R.id.withdraw_detail_container, args);
    }

    @Override
    protected void onDestroy() {
        // Cancels any balance request still running so its onNext cannot reach the views.
        subscriptions.clear();
        super.onDestroy();
    }
}
