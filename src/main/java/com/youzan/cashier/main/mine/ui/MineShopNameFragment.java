/*
 * Lets the user rename the shop once, using the text screen it extends, and acts as that screen's
 * own save and close listener. Once the view exists it asks the presenter for the last update
 * time. A positive time shows a dated hint, disables the text box and makes onSave do nothing. A
 * save with a non-empty name asks for confirmation, keeps the name in pendingShopName and sends it
 * to the presenter. The presenter's onShopNameSaved callback then copies the name into the
 * account, refreshes the Mine view and posts a ChangeShopName event.
 */
package com.youzan.cashier.main.mine.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.Account;
import com.youzan.cashier.core.presenter.personal.PersonalShopNamePresenter;
import com.youzan.cashier.core.presenter.personal.interfaces.IPersonalShopNameContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ChangeShopName;
import com.youzan.cashier.core.widget.SimpleTextFragment;
import com.youzan.cashier.main.R;
import com.youzan.cashier.main.mine.presenter.IMineView;

public class MineShopNameFragment extends SimpleTextFragment
        implements IPersonalShopNameContract.IPersonalShopNameView, SimpleTextFragment.ISimpleTextListener{

    /**
     * Time of the last rename as reported by the presenter. Zero or less means the name may still
     * be changed; anything greater blocks onSave.
     */
    private long lastUpdateTime;
    /**
     * Holds the confirmed name between the change request and onShopNameSaved, because that
     * callback reports only success or failure, not the name.
     */
    private String pendingShopName;
    private PersonalShopNamePresenter shopNamePresenter;
    private IMineView mineView;
    private Account account;

    /**
     * Shows a warning toast and rejects null or empty names; text made only of spaces is not empty
     * and passes.
     */
    private boolean isShopNameValid(String shopName) {
        if (TextUtils.isEmpty(shopName)) {
            ToastUtil.show(R.string.shop_name_change_title_warning);
            return false;
        }
        return true;
    }


    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void showLastUpdateTime(long updateTime) {
        this.lastUpdateTime = updateTime;
        // INVISIBLE rather than GONE keeps the hint's space in the layout, so enabling editing
        // does not shift the screen.
        if (updateTime <= 0) {
            hintView.setVisibility(View.INVISIBLE);
            editText.setEnabled(true);
        } else {
            hintView.setVisibility(View.VISIBLE);
            String format = getResources().getString(R.string.shop_name_update_hint);
            // The long is turned into a string for DateUtil and rendered as a year, month and day
            // date, which fills the placeholder in the hint text.
            String dateStr = DateUtil.formatTimestamp("" + updateTime, "yyyy年MM月dd日");
            hintView.setText(String.format(format, dateStr));
            editText.setEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account must be passed in the arguments under this key; getInitialText and
        // onShopNameSaved read its fields without a null check.
        account = getArguments().getParcelable("ARGS_AccountConstant");
        setListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The answer arrives in showLastUpdateTime, which sets the hint and whether the text can
        // be edited.
        shopNamePresenter.loadUpdateTime();
    }

    @Override
    public void onSave(final String shopName) {
        // Blocks a second rename even if the save action is reached while the text box is
        // disabled.
        if (lastUpdateTime > 0) return;
        if (isShopNameValid(shopName)) {
            DialogUtil.showDialog(getActivity(), "",
                    getResources().getString(R.string.shop_name_success_dialog_msg),
                    getString(R.string.positive), getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 点击确定
                            pendingShopName = shopName;
                            shopNamePresenter.changeShopName(shopName);
                        }

                    }, null, true);
        }
    }

    @Override
    public void onShopNameSaved(boolean error) {
        // On failure nothing changes, and pendingShopName keeps the rejected name until the next
        // confirmed save overwrites it.
        if (!error) {
            account.shopName = pendingShopName;
            mineView.showAccount(account);
            ChangeShopName changeShopName = new ChangeShopName(account.shopName);
            RxBus.getInstance().post(changeShopName);
        }
    }

    @Override
    protected String getInitialText() {
        return account.shopName;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.shop_name_change_title);
    }

    @Override
    protected IPresenter createPresenter() {
        // Casts the host activity, so this fragment must live in a MineActivity or a
        // ClassCastException is thrown.
        mineView = ((MineActivity)getActivity()).getMineView();
        shopNamePresenter = new PersonalShopNamePresenter();
        shopNamePresenter.attachView(this);
        return shopNamePresenter;
    }

    @Override
    public void restore(Bundle savedInstanceState) {
        // Reads the account from the saved state under the same key onCreate uses, before the base
        // class restores its own state.
        account = savedInstanceState.getParcelable("ARGS_AccountConstant");
        super.restore(savedInstanceState);
    }

}
