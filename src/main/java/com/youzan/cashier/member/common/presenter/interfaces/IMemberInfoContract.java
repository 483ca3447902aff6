/*
 * Declares the member-info presenter, which loads details from a Member and a mobile number that
 * may be null, and a view that can show progress.
 */
package com.youzan.cashier.member.common.presenter.interfaces;

import android.support.annotation.Nullable;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Member;

public interface IMemberInfoContract {

    interface IMemberInfoPresenter extends IPresenter<IMemberInfoView> {
        void loadMemberInfo(Member memberModel, @Nullable String mobile);
    }

    interface IMemberInfoView extends IView {
        void showProgress();
    }
}
