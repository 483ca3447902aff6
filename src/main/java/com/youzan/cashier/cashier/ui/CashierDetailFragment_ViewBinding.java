/*
 * ButterKnife binding that finds the handover button in the fragment's view and stores it in
 * mHandOverListBtn. It routes the button's debounced clicks to goToHandOverList. unbind reverses
 * all of this and may run only once.
 */
package com.youzan.cashier.cashier.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.cashier.R;

public class CashierDetailFragment_ViewBinding<T extends CashierDetailFragment> implements Unbinder {
  protected T rootTarget;

  private View handOverClickListener;

  @UiThread
  public CashierDetailFragment_ViewBinding(final T target, View source) {
    this.rootTarget = target;

    // findRequiredView throws if the id is absent, naming the field and method in its message.
    target.mHandOverListBtn = Utils.findRequiredView(source, R.id.tv_goto_handover_list, "field 'mHandOverListBtn' and method 'goToHandOverList'");
    handOverClickListener = target.mHandOverListBtn;
    handOverClickListener.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goToHandOverList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.rootTarget;
    // A second unbind fails here, because rootTarget is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHandOverListBtn = null;

    handOverClickListener.setOnClickListener(null);
    handOverClickListener = null;

    this.rootTarget = null;
  }
}
