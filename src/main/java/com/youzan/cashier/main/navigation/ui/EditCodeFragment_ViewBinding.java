/*
 * Binds EditCodeFragment's numberInputView to the view with id input_view and clears it on unbind;
 * a second unbind throws because the target is already null.
 */
package com.youzan.cashier.main.navigation.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.core.widget.NumberInputView;
import com.youzan.cashier.main.R;

public class EditCodeFragment_ViewBinding<T extends EditCodeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EditCodeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.numberInputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'numberInputView'", NumberInputView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.numberInputView = null;

    this.target = null;
  }
}
