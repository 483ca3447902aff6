/*
 * Hosts a list fragment and swaps in a new detail fragment for each card picked, passing the card
 * code in the fragment arguments under one key. Creating a card goes through an alias dialog and
 * then a create request. Both a finished create and the RxBus bind event reload the list. Their
 * subscriptions share one CompositeSubscription, which is cleared in onDestroy.
 */
package com.youzan.cashier.tablecard.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.component.TextInputDialogFragment;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.TableCard;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.BindTableCardSuccess;
import com.youzan.cashier.tablecard.R;
import com.youzan.cashier.tablecard.common.service.TableCardTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;
import com.youzan.normandy.account.NormandyAccount;
import com.youzan.router.Navigator;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Table cards (//deskcard/table_card, //deskcard/detail): the list on the left, the chosen card's
 * detail on the right; new shop and cashier cards, and binding a printed card. The card to show
 * first comes as "TABLE_CARD_CODE" (or the link's "code").
 */
public class TableCardActivity extends AbsBaseActivity implements TableCardListFragment.TableCardListOnListener {

    /**
     * Key shared by the fragments' arguments and the bind screen's extras.
     */
    private static final String ARG_CODE = "TABLE_CARD_CODE";
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private TableCardListFragment listFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.tablecard_main_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.table_card_title);
        super.onCreate(savedInstanceState);
        // "TABLE_CARD_CODE" wins over the link's "code"; when neither is set, a null code is
        // passed on to the list fragment.
        String code = getIntent().getStringExtra(ARG_CODE);
        if (code == null) {
            code = getIntent().getStringExtra("code");
        }
        Bundle args = new Bundle();
        args.putString(ARG_CODE, code);
        listFragment = new TableCardListFragment();
        listFragment.setArguments(args);
        // replace removes whatever fragment the container held before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.table_card_list_container, listFragment).commit();
        subscriptions.add(RxBus.getInstance().observeEvent(BindTableCardSuccess.class).subscribe(new Action1<BindTableCardSuccess>() {
            @Override
            public void call(BindTableCardSuccess event) {
                // The list fragment loads again, so a card bound on the bind screen appears.
                listFragment.loadData();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.clear();
    }

    @Override
    public void onTableCardSelected(TableCard tableCard) {
        Bundle args = new Bundle();
        args.putString(ARG_CODE, tableCard.code);
        TableCardDetailFragment detail = new TableCardDetailFragment();
        detail.setArguments(args);
        // Each pick builds a fresh detail fragment in place of the last one.
        getSupportFragmentManager().beginTransaction().replace(R.id.table_card_detail_container, detail).commit();
    }

    @Override
    public void onAddTableCard() {
        // A staffId of 0 makes a shop card that is not tied to a cashier.
        askAlias(0);
    }

    /** A card of the signed-in cashier: what is paid through it is counted as theirs. */
    @Override
    public void onAddCashier() {
        String staff = NormandyAccount.getInstance().getAccountInfo().getAccountId();
        // isDigitsOnly is true for an empty string, hence the isEmpty check. An account id of
        // "5021" becomes 5021, while an id with letters falls back to 0 and so makes a shop card.
        askAlias(TextUtils.isDigitsOnly(staff) && !staff.isEmpty() ? Long.parseLong(staff) : 0);
    }

    @Override
    public void onBindTableCard() {
        new Navigator.Builder(this).build().navigate("//deskcard/bind");
    }

    /**
     * staffId is final so the dialog's listener can still use it when the alias is confirmed.
     */
    private void askAlias(final long staffId) {
        TextInputDialogFragment dialog = TextInputDialogFragment.newInstance(
                getString(R.string.table_card_add_alias_title), getString(R.string.table_card_add_alias_empty_error),
                getString(R.string.cancel), getString(R.string.positive));
        dialog.setTextInputListener(new TextInputDialogFragment.TextInputListener() {
            @Override
            public boolean onConfirm(String alias) {
                if (TextUtils.isEmpty(alias)) {
                    // An empty alias is refused: the listener returns false and no request is
                    // made.
                    return false;
                }
                create(alias, staffId);
                return true;
            }
        });
        dialog.show(getSupportFragmentManager(), "alias");
    }

    private void create(String alias, long staffId) {
        subscriptions.add(new TableCardTask().create(alias, staffId).subscribe(new NetSilentSubscriber<TableCard>() {
            @Override
            public void onNext(TableCard card) {
                // The returned card is not inserted by hand; reloading the list fetches it along
                // with the rest.
                listFragment.loadData();
            }

            @Override
            public void onError(NetException e) {
                // super handles the error first; then the server's message is toasted.
                super.onError(e);
                ToastUtil.show(e.getMessage());
            }
        }));
    }
}
