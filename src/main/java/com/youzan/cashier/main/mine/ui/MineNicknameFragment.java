/*
 * Edits the account nickname on the text-editing screen that SimpleTextFragment provides. This
 * fragment acts as its own save and close listener. The Account comes from the
 * "ARGS_AccountConstant" argument in onCreate and again in onNewArguments, and it supplies the
 * initial text. onSave rejects empty text with a toast. Otherwise it remembers the text and passes
 * it to PersonalNicknamePresenter. When onSaveResult receives false, it writes the remembered text
 * into the account and shows the account through the host activity's IMineView.
 */
package com.youzan.cashier.main.mine.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.Account;
import com.youzan.cashier.core.presenter.personal.PersonalNicknamePresenter;
import com.youzan.cashier.core.presenter.personal.interfaces.IPersonalNicknameContract;
import com.youzan.cashier.core.widget.SimpleTextFragment;
import com.youzan.cashier.main.R;
import com.youzan.cashier.main.mine.presenter.IMineView;

public class MineNicknameFragment extends SimpleTextFragment implements IPersonalNicknameContract.IPersonalNicknameView, SimpleTextFragment.ISimpleTextListener{
    private IMineView mineView;
    private PersonalNicknamePresenter nicknamePresenter;
    private Account account;
    private String nickname;

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here, and the key must hold an Account. Otherwise
        // getInitialText fails on account.nickname.
        account = getArguments().getParcelable("ARGS_AccountConstant");
        setListener(this);
    }

    @Override
    public void onSave(String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(R.string.personal_nickname_change_empty);
        } else {
            // Remembered so that onSaveResult can apply the same text after the presenter reports
            // back.
            nickname = text;
            nicknamePresenter.changeNickname(text);
        }
    }

    @Override
    public void onSaveResult(boolean success) {
        if (!success) {
            // Changes the shared Account object in place before showing it again.
            account.nickname = nickname;
            mineView.showAccount(account);
        }
    }

    @Override
    protected String getInitialText() {
        return account.nickname;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.personal_nickname_change);
    }

    @Override
    protected IPresenter createPresenter() {
        // The host activity must be a MineActivity, or this cast throws. mineView is filled here,
        // so onSaveResult depends on createPresenter having run.
        mineView = ((MineActivity) getActivity()).getMineView();
        nicknamePresenter = new PersonalNicknamePresenter();
        nicknamePresenter.attachView(this);
        return nicknamePresenter;
    }

    @Override
    public void onNewArguments(Bundle args) {
        // The account is replaced before the superclass receives the new arguments.
        account = args.getParcelable("ARGS_AccountConstant");
        super.onNewArguments(args);
    }
}
