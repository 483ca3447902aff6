/*
 * Shows the staff list beside a detail pane and renames a cashier through ModifyCashierPresenter.
 * A list click puts CashierDetailFragment in the detail pane with the clicked item. A tap on the
 * name in the detail opens a text dialog. Confirming it stores the item and the trimmed name in
 * fields, then asks the presenter to save. When the presenter reports success, those two fields
 * become a CashierNameEntity posted on RxBus. The presenter is attached in onCreate and released
 * in onDestroy.
 */
package com.youzan.cashier.cashier.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.cashier.R;
import com.youzan.cashier.cashier.common.presenter.ModifyCashierPresenter;
import com.youzan.cashier.cashier.common.presenter.interfaces.IModifyCashierContract;
import com.youzan.cashier.core.http.entity.CashierListItem;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.CashierNameEntity;
import com.youzan.router.annotation.Nav;

/**
 * Staff management: the staff list (with the invitation button) on the left, the chosen cashier's
 * detail on the right. Tapping the name in the detail renames the cashier.
 */
@Nav("//cashier/mgr")
public class CashierMgrActivity extends AbsBaseActivity implements CashierListFragment.OnCashierClickListener,
        CashierDetailFragment.CashierDetailListener, IModifyCashierContract.IModifyCashierView {

    private final ModifyCashierPresenter modifyPresenter = new ModifyCashierPresenter();
    /**
     * The cashier and the name of the most recent confirmed rename, read back in onModifySuccess.
     * Each confirm overwrites both, so a success always reports the latest pair.
     */
    private CashierListItem renaming;
    private String newName;

    @Override
    protected int getLayoutId() {
        return R.layout.cashier_activity_mgr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached before any fragment is shown, so the dialog's confirm can call
        // modifyCashierName at once.
        modifyPresenter.attachView(this);
        findViewById(R.id.cashier_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle args = new Bundle();
        // Read by CashierListFragment; CashierSelectActivity shows the same list without setting
        // this flag.
        args.putBoolean("show_add", true);
        getFragmentController().showFragment(CashierListFragment.class, R.id.cashier_list_layout, args);
        // Under the detail, so closing a detail leaves the hint rather than closing the screen.
        getFragmentController().showFragment(HintFragment.class, R.id.cashier_detail_layout, null);
    }

    @Override
    protected void onDestroy() {
        modifyPresenter.release();
        super.onDestroy();
    }

    @Override
    public void onCashierClicked(CashierListItem cashier) {
        Bundle args = new Bundle();
        // The same "cashier_model" key that CashierSelectActivity uses for its result.
        args.putParcelable("cashier_model", cashier);
        getFragmentController().showFragment(CashierDetailFragment.class, R.id.cashier_detail_layout, args);
    }

    /** The name in the detail was tapped: asks the new name. */
    @Override
    public void onCashierSelected2(final CashierListItem cashier) {
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        // Prefilled with the current name, so an edit starts from it.
        input.setText(cashier.name);
        DialogUtil.createDialog(this, input, getString(R.string.cashier_rename_title), getString(R.string.positive),
                getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        renaming = cashier;
                        // Trimmed before it is stored and sent, so leading and trailing spaces
                        // never reach the presenter; an empty entry is still sent.
                        newName = input.getText().toString().trim();
                        modifyPresenter.modifyCashierName(newName, cashier.staffId);
                    }
                }, null, true).show();
    }

    @Override
    public void onModifySuccess() {
        // Uses the staff id and name stored when the dialog was confirmed, not values read from
        // the detail.
        RxBus.getInstance().post(new CashierNameEntity(renaming.staffId, newName));
    }

    /**
     * Nothing to do when the request ends; the success path has already posted the event.
     */
    @Override
    public void onModifyCompleted() {
    }

    /**
     * This screen shows no loading indicator.
     */
    @Override
    public void setLoading(boolean loading) {
    }

    /** What the detail pane shows while no cashier is chosen. */
    public static class HintFragment extends BaseFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.cashier_fragment_hint;
        }
    }
}
