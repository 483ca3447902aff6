/*
 * Connects MinePasswordFragment's close and save buttons to its close and savePassword methods. It
 * also fills the fragment's passwordETs array with the three required EditText views in the order
 * old, new, again. unbind may run only once: it clears the array, detaches both listeners and
 * drops the target.
 */
package com.youzan.cashier.main.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.main.R;

public class MinePasswordFragment_ViewBinding<T extends MinePasswordFragment> implements Unbinder {
  protected T target;

  /**
   * closeView and saveView are kept so that unbind can remove their listeners.
   */
  private View closeView;

  private View saveView;

  @UiThread
  public MinePasswordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. The string names the bound method for that
    // error.
    view = Utils.findRequiredView(source, R.id.iv_close_detail, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.password_save, "method 'savePassword'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savePassword();
      }
    });
    // The order of the arguments sets the array indexes that savePassword reads. Each view is
    // type-checked as an EditText.
    target.passwordETs = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.password_old, "field 'passwordETs'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.password_new, "field 'passwordETs'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.password_again, "field 'passwordETs'", EditText.class)
    );
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, before any null view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the whole array reference. The individual views are left untouched.
    target.passwordETs = null;

    closeView.setOnClickListener(null);
    closeView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
