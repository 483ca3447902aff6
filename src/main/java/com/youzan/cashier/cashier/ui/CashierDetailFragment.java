/*
 * Shows one cashier's name, account and daily and monthly income, and lets the user rename, view
 * bills, open handover records or delete the cashier. The cashier arrives as a parcelable under
 * "cashier_model" in the arguments or the restored state. onViewCreated binds the views, reads the
 * cashier, fills the views and listens for name-change events. Deletion goes through a
 * DeleteCashierPresenter made in createPresenter; a successful delete posts a DeleteCashier event
 * and finishes. Subscriptions are cleared with the view and unsubscribed in onDestroy, and the
 * host activity receives name clicks if it implements CashierDetailListener.
 */
package com.youzan.cashier.cashier.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.cashier.common.presenter.DeleteCashierPresenter;
import com.youzan.cashier.cashier.common.presenter.interfaces.IDeleteCashierContract;
import com.youzan.cashier.core.http.entity.BillSearchFilter;
import com.youzan.cashier.core.http.entity.CashierListItem;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.CashierNameEntity;
import com.youzan.cashier.core.rxbus.event.DeleteCashier;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.widget.textview.NumberTextView;
import com.youzan.cashierhd.R;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;
import com.youzan.router.Navigator;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class CashierDetailFragment extends BaseFragment
        implements IDeleteCashierContract.IDeleteCashierView {

    /**
     * Looked up by hand in initViews, unlike mHandOverListBtn, which the generated binding sets.
     */
    ListItemTextView nameItem;
    SimpleListItemView accountItem;
    NumberTextView incomeDayView;
    NumberTextView incomeMonthView;
    TextView deleteView;

    @BindView(R.id.tv_goto_handover_list)
    View mHandOverListBtn;

    @Override
    protected int getLayoutId() {
        return com.youzan.cashier.cashier.R.layout.cashier_fragment_detail;
    }

    private CashierListItem cashierItem;
    private CashierDetailListener listener;
    private DeleteCashierPresenter presenter;

    /**
     * onDestroyView clears this set so a recreated view can add fresh subscriptions; onDestroy
     * unsubscribes it for good.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Needs cashierItem to be set. Amounts are stored in fen and shown as yuan through AmountUtil,
     * so an incomeByDay of 12345 stands for 123.45 yuan.
     */
    private void bindData() {
        nameItem.setHint(cashierItem.name);
        accountItem.setHint(cashierItem.yzAccount);
        incomeDayView.setText(AmountUtil.fenToYuanString(String.valueOf(cashierItem.incomeByDay)));
        incomeMonthView.setText(AmountUtil.fenToYuanString(String.valueOf(cashierItem.incomeByMonth)));
        // Role 1 hides the delete button; every other role shows it.
        if (cashierItem.role == 1) {
            deleteView.setVisibility(View.GONE);
        } else {
            deleteView.setVisibility(View.VISIBLE);
        }
        // The router result for "isHandOverEnabled" is cast to an Observable of Boolean. The
        // handover button shows only on true and is hidden on false or on a network error. Each
        // bindData call, including the one from restore, adds another subscription to the set.
        subscriptions.add(((Observable<Boolean>) Navigator.invoke("isHandOverEnabled")).subscribe(new NetSilentSubscriber<Boolean>() {
            @Override
            public void onNetError(NetException exception) {
                super.onNetError(exception);
                mHandOverListBtn.setVisibility(View.GONE);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                mHandOverListBtn.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            }
        }));
    }

    private void subscribeNameChanges() {
        // Name edits made elsewhere arrive as CashierNameEntity events. Both the label and
        // cashierItem are updated, so later name clicks pass the new name.
        subscriptions.add(RxBus.getInstance().observeEvent(CashierNameEntity.class)
                .subscribe(new Action1<CashierNameEntity>() {
                    @Override
                    public void call(CashierNameEntity nameEntity) {
                        nameItem.setHint(nameEntity.name);
                        cashierItem.name = nameEntity.name;
                    }
                }));
    }

    private void initViews(View root) {
        nameItem = (ListItemTextView) root.findViewById(com.youzan.cashier.cashier.R.id.cashier_detail_name);
        accountItem = (SimpleListItemView) root.findViewById(com.youzan.cashier.cashier.R.id.cashier_detail_account);
        incomeDayView = (NumberTextView) root.findViewById(com.youzan.cashier.cashier.R.id.tv_income_day);
        incomeMonthView = (NumberTextView) root.findViewById(com.youzan.cashier.cashier.R.id.tv_income_month);
        deleteView = (TextView) root.findViewById(com.youzan.cashier.cashier.R.id.tv_delete);

        root.findViewById(com.youzan.cashier.cashier.R.id.cashier_detail_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNameClicked();
            }
        });

        root.findViewById(com.youzan.cashier.cashier.R.id.tv_goto_bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               goToBill();
            }
        });

        root.findViewById(com.youzan.cashier.cashier.R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
    }

    /**
     * A missing bundle leaves cashierItem null; of the click handlers, only goToHandOverList
     * checks for that.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            cashierItem = bundle.getParcelable("cashier_model");
        } else {
            cashierItem = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onNameClicked checks for null, so name clicks do nothing once the fragment is detached.
        listener = null;
    }

    void onNameClicked() {
        if (listener != null) {
            listener.onCashierSelected2(cashierItem);
        }
    }

    /**
     * Opens the bill list filtered to this cashier's staff id, with the filter menu hidden and the
     * clear button hidden.
     */
    void goToBill() {
        BillSearchFilter filter = new BillSearchFilter();
        filter.staffId = String.valueOf(cashierItem.staffId);
        Bundle argument = new Bundle();

        argument.putParcelable("ARGS_SEARCH_FILTER", filter);
        argument.putBoolean("ARGS_SEARCH_SHOW_FILTER_MENU", false);
        argument.putBoolean("ARGS_SEARCH_HIDE_CLEAR_BUTTON", true);
        new Navigator.Builder(getActivity())
                .putExtras(argument)
                .build()
                .navigate("//bill/list");
    }

    /**
     * The delete request is sent only from the dialog's positive button; the cancel button gets a
     * null listener.
     */
    void confirmDelete() {
        DialogUtil.showDialog(getActivity(),
                getResources().getString(com.youzan.cashier.cashier.R.string.tip),
                getResources().getString(com.youzan.cashier.cashier.R.string.cashier_delete_cashier_tip),
                getString(com.youzan.cashier.cashier.R.string.positive),
                getString(com.youzan.cashier.cashier.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The staff id is sent as a string. deleteCashier reports position 0,
                        // which this fragment ignores.
                        presenter.deleteCashier(String.valueOf(cashierItem.staffId));
                    }
                }, null, true);
    }

    @Override
    public void onDeleteSuccess(int posion) {
        // The event carries the deleted staff id so subscribers elsewhere can react before this
        // page closes.
        RxBus.getInstance().post(new DeleteCashier(String.valueOf(cashierItem.staffId)));
        finish();
    }

    @Override
    public void onDeleteFailed() {

    }

    @Override
    protected IPresenter createPresenter() {
        // Keeps a typed reference for confirmDelete and also returns it to BaseFragment.
        presenter = new DeleteCashierPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host context implements CashierDetailListener;
        // otherwise name clicks do nothing.
        if (context instanceof CashierDetailListener) {
            listener = (CashierDetailListener) context;
        }
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        // Views must be found before bindData writes to them, and the arguments read before
        // bindData uses cashierItem.
        super.onViewCreated(v, savedInstanceState);
        initViews(v);
        readArguments(getArguments());
        bindData();
        subscribeNameChanges();
    }

    @Override
    public void restore(Bundle savedInstanceState) {
        // Restored state replaces the cashier taken from the arguments, and the views are filled
        // again; name-change listening is not set up here.
        super.restore(savedInstanceState);
        readArguments(savedInstanceState);
        bindData();
    }

    @OnClick(R.id.tv_goto_handover_list)
    void goToHandOverList() {
        // Skips navigation when cashierItem is null; the staff id is passed as a string.
        if (cashierItem != null) {
            new Navigator.Builder(CashierDetailFragment.this)
                    .putExtra("is_h5", false)
                    .putExtra("cashier_id", "" + cashierItem.staffId)
                    .build()
                    .navigate("//home/hand_over/list");
        }
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    public interface CashierDetailListener {
        public void onCashierSelected2(CashierListItem cashierItem);
    }
}
