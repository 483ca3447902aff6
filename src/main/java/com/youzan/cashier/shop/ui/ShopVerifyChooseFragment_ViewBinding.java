/*
 * Binds the two option views of ShopVerifyChooseFragment by id, failing if either is missing or of
 * another type. unbind clears both fields and the target, so a second unbind throws.
 */
package com.youzan.cashier.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.core.widget.item.ItemSelectTypeView;
import com.youzan.cashier.shop.R;

public class ShopVerifyChooseFragment_ViewBinding<T extends ShopVerifyChooseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShopVerifyChooseFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mIndividualView = Utils.findRequiredViewAsType(source, R.id.verify_choose_individual, "field 'mIndividualView'", ItemSelectTypeView.class);
    target.mCompanyView = Utils.findRequiredViewAsType(source, R.id.verify_choose_company, "field 'mCompanyView'", ItemSelectTypeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    final T target = this.target;
    // A cleared target means unbind already ran, since the last step below sets it to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIndividualView = null;
    target.mCompanyView = null;

    this.target = null;
  }
}
