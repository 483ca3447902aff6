/*
 * ButterKnife binding: the constructor looks up the list_text_layout view in source and stores it
 * in the fragment's mListTextLayout; unbind clears that field and the target.
 */
package com.youzan.cashier.sub.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.sub.R;
import com.youzan.cashier.sub.widget.ListTextLayout;

/**
 * Binds the list layout of SubPayThirdWayFragment.
 */
public class SubPayThirdWayFragment_ViewBinding<T extends SubPayThirdWayFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SubPayThirdWayFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the view is missing or is not a ListTextLayout.
    target.mListTextLayout = Utils.findRequiredViewAsType(source, R.id.list_text_layout, "field 'mListTextLayout'", ListTextLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListTextLayout = null;

    this.target = null;
  }
}
