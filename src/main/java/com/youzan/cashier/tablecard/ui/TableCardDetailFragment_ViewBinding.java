/*
 * Connects the views of TableCardDetailFragment's layout to its fields and click methods, and
 * undoes that connection on unbind. The constructor looks up the image, the save button and the
 * name view, stores them in the target's fields, and gives the save button, the name and the
 * bill-list view debounced click listeners that call save, editName and billList. It keeps the
 * three clicked views so that unbind can remove their listeners and then drop all references.
 */
package com.youzan.cashier.tablecard.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.tablecard.R;

public class TableCardDetailFragment_ViewBinding<T extends TableCardDetailFragment> implements Unbinder {
  protected T target;

  private View view2131755628;

  private View view2131755627;

  private View view2131755629;

  /**
   * Each findRequiredView throws if the layout lacks the view, so a layout without one of these
   * ids fails here instead of on first use.
   */
  @UiThread
  public TableCardDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTableCardImgView = Utils.findRequiredViewAsType(source, R.id.table_card_img, "field 'mTableCardImgView'", ImageView.class);
    // One lookup serves both the mSaveQCodeButton field and the save click, so the same view is
    // cast and given a listener.
    view = Utils.findRequiredView(source, R.id.shop_btn_save, "field 'mSaveQCodeButton' and method 'save'");
    target.mSaveQCodeButton = Utils.castView(view, R.id.shop_btn_save, "field 'mSaveQCodeButton'", TextView.class);
    view2131755628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.name, "field 'mTableCardNameView' and method 'editName'");
    target.mTableCardNameView = Utils.castView(view, R.id.name, "field 'mTableCardNameView'", TextView.class);
    view2131755627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editName();
      }
    });
    // bill_list has no field on the target, only the billList click handler.
    view = Utils.findRequiredView(source, R.id.bill_list, "method 'billList'");
    view2131755629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.billList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTableCardImgView = null;
    target.mSaveQCodeButton = null;
    target.mTableCardNameView = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the fragment.
    view2131755628.setOnClickListener(null);
    view2131755628 = null;
    view2131755627.setOnClickListener(null);
    view2131755627 = null;
    view2131755629.setOnClickListener(null);
    view2131755629 = null;

    this.target = null;
  }
}
