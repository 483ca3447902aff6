/*
 * Butter Knife binding that assigns the required header view with id available_member_card to the
 * fragment's mPadCommonHeaderView, failing if that view is absent. unbind clears the field and the
 * target, and a second unbind throws IllegalStateException.
 */
package com.youzan.cashier.member.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.core.widget.header.PadCommonHeaderView;
import com.youzan.cashier.member.R;

public class MemberAvailableCardFragment_ViewBinding<T extends MemberAvailableCardFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MemberAvailableCardFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mPadCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.available_member_card, "field 'mPadCommonHeaderView'", PadCommonHeaderView.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPadCommonHeaderView = null;

        this.target = null;
    }
}
