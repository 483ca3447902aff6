/*
 * Changes the account password from three text fields: old, new and repeated new. savePassword
 * checks the fields in a fixed order and shows the toast for the first check that fails. Only if
 * every check passes does it send the old and new passwords to PersonalPasswordPresenter. When
 * onSaveResult receives false, it shows a toast and passes a null Account to the host activity's
 * IMineView. onNewArguments clears all three fields.
 */
package com.youzan.cashier.main.mine.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindViews;
import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.Account;
import com.youzan.cashier.core.presenter.personal.PersonalPasswordPresenter;
import com.youzan.cashier.core.presenter.personal.interfaces.IPersonalPasswordContract;
import com.youzan.cashier.main.mine.presenter.IMineView;
import com.youzan.cashierhd.R;

import java.util.regex.Pattern;

public class MinePasswordFragment extends BaseFragment implements IPersonalPasswordContract.IPersonalPasswordView {
    /**
     * Array order is fixed: index 0 is the old password, 1 the new one and 2 the repetition.
     * savePassword depends on these indexes.
     */
    @BindViews({R.id.password_old, R.id.password_new, R.id.password_again})
    EditText[] passwordETs;

    private IMineView mineView;
    private IPersonalPasswordContract.IPersonalPasswordPresenter passwordPresenter;
    private Pattern passwordPattern;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Accepts 8 to 20 letters or digits, but not only digits and not only letters. For
        // example, "abcd1234" passes, "12345678" and "abcdefgh" fail, and "ab12" is too short.
        passwordPattern = Pattern.compile("(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}");
    }

    @Override
    public void onSaveResult(boolean success) {
        if (!success) {
            // Shown only when the result flag is false. It is followed by a null Account, so
            // IMineView.showAccount must accept null.
            ToastUtil.show(com.youzan.cashier.main.R.string.personal_change_password_success);
            mineView.showAccount((Account) null);
        }
    }

    @Override
    protected int getLayoutId() {
        return com.youzan.cashier.main.R.layout.mine_fragment_password;
    }

    @OnClick(R.id.iv_close_detail)
    void close() {
        finish();
    }

    @Override
    protected IPresenter createPresenter() {
        // The host activity must be a MineActivity. mineView is used only in onSaveResult.
        mineView = ((MineActivity) getActivity()).getMineView();
        passwordPresenter = new PersonalPasswordPresenter();
        passwordPresenter.attachView(this);
        return passwordPresenter;
    }

    @Override
    public void onNewArguments(Bundle args) {
        // The superclass is not called here. The fields are cleared so that a reused fragment
        // shows no old input.
        passwordETs[0].setText("");
        passwordETs[1].setText("");
        passwordETs[2].setText("");
    }

    @OnClick(R.id.password_save)
    void savePassword() {
        // The checks run in this order: old password empty, new password same as old, repetition
        // differs from new, new password fails the pattern.
        if (TextUtils.isEmpty(passwordETs[0].getText())) {
            ToastUtil.show(com.youzan.cashier.main.R.string.personal_password_origin_warning);
        } else if (passwordETs[0].getText().toString().equals(passwordETs[1].getText().toString())) {
            ToastUtil.show(com.youzan.cashier.main.R.string.personal_password_need_different);
        } else if (!passwordETs[1].getText().toString().equals(passwordETs[2].getText().toString())) {
            ToastUtil.show(com.youzan.cashier.main.R.string.personal_password_different);
        } else if (!passwordPattern.matcher(passwordETs[1].getText()).matches()) {
            ToastUtil.show(com.youzan.cashier.main.R.string.personal_password_warning);
        } else {
            // The repetition is not sent, because it has already been confirmed equal to the new
            // password.
            passwordPresenter.changePassword(passwordETs[0].getText().toString(), passwordETs[1].getText().toString());
        }
    }
}
