/*
 * Wires the three buttons of TableCardListFragment's layout to its add, addCashier and bind
 * methods through debounced click listeners, and removes them again on unbind. No fields of the
 * fragment are assigned; the clicked views are kept only so that unbind can clear their listeners.
 * Unbind may be called only once.
 */
package com.youzan.cashier.tablecard.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.tablecard.R;

public class TableCardListFragment_ViewBinding<T extends TableCardListFragment> implements Unbinder {
  protected T target;

  private View view2131755637;

  private View view2131755638;

  private View view2131755639;

  @UiThread
  public TableCardListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the view, so all three buttons must exist in
    // the layout.
    view = Utils.findRequiredView(source, R.id.table_card_add, "method 'add'");
    view2131755637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.table_card_cashier, "method 'addCashier'");
    view2131755638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCashier();
      }
    });
    view = Utils.findRequiredView(source, R.id.table_card_bind, "method 'bind'");
    view2131755639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bind();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each listener stops later clicks from reaching a fragment whose view has been torn
    // down.
    view2131755637.setOnClickListener(null);
    view2131755637 = null;
    view2131755638.setOnClickListener(null);
    view2131755638 = null;
    view2131755639.setOnClickListener(null);
    view2131755639 = null;

    this.target = null;
  }
}
