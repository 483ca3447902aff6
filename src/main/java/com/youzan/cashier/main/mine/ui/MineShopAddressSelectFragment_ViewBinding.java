/*
 * Connects MineShopAddressSelectFragment's AddressSelector field and its cancel and save buttons
 * to the fragment's cancelEditAddress and saveEditAddress methods. Each view is required, so a
 * missing id throws. unbind may run only once: it clears the field, detaches both listeners and
 * drops the target.
 */
package com.youzan.cashier.main.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.core.widget.area.AddressSelector;
import com.youzan.cashier.main.R;

public class MineShopAddressSelectFragment_ViewBinding<T extends MineShopAddressSelectFragment> implements Unbinder {
  protected T target;

  private View cancelView;

  private View saveView;

  @UiThread
  public MineShopAddressSelectFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The type check makes sure the view is an AddressSelector before it is stored.
    target.mShopAddressSelector = Utils.findRequiredViewAsType(source, R.id.area_selector, "field 'mShopAddressSelector'", AddressSelector.class);
    view = Utils.findRequiredView(source, R.id.bt_edit_address_cancel, "method 'cancelEditAddress'");
    cancelView = view;
    // The debouncing listener ignores a repeat tap that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelEditAddress();
      }
    });
    // A single tap on save sends at most one save request, because the listener debounces.
    view = Utils.findRequiredView(source, R.id.bt_edit_address_save, "method 'saveEditAddress'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveEditAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind before touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the field stops the fragment from holding the selector after its layout is gone.
    target.mShopAddressSelector = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
