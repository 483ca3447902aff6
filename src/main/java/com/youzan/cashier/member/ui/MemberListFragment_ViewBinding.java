/*
 * Fills in MemberListFragment's search view and add-member button from an inflated view and sends
 * the button's clicks to addMember; unbind undoes all of it. Both views are required, so a layout
 * without either id makes the constructor throw.
 */
package com.youzan.cashier.member.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.core.widget.member.MemberSearchView;
import com.youzan.cashier.member.R;

public class MemberListFragment_ViewBinding<T extends MemberListFragment> implements Unbinder {
  protected T target;

  private View addMemberView;

  @UiThread
  public MemberListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchview, "field 'mSearchView'", MemberSearchView.class);
    view = Utils.findRequiredView(source, R.id.add_member, "field 'mAddMember' and method 'addMember'");
    target.mAddMember = Utils.castView(view, R.id.add_member, "field 'mAddMember'", ImageView.class);
    addMemberView = view;
    // The debouncing listener filters out rapid repeat taps, so addMember is not started twice by
    // one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMember();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target is set to null at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchView = null;
    target.mAddMember = null;

    // Removing the listener drops the view's reference to the fragment.
    addMemberView.setOnClickListener(null);
    addMemberView = null;

    this.target = null;
  }
}
