/*
 * Connects the layout of a MineListFragment to its fields and click handlers, and later
 * disconnects them. The constructor looks up seven required views by id. It stores three of them
 * in the fragment's fields, keeps all seven in private fields here, and gives each a
 * DebouncingOnClickListener that calls one fragment method. unbind reverses this exactly once: it
 * clears the fragment's fields, detaches each listener and drops the target. A second call throws.
 */
package com.youzan.cashier.main.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.SimpleListIconItemView;
import com.youzan.cashier.main.R;

/**
 * Holds the target and each clickable view so that unbind can undo what the constructor set up.
 */
public class MineListFragment_ViewBinding<T extends MineListFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this view's listener. The fragment itself never holds it.
   */
  private View verifyView;

  private View payServiceView;

  private View changeShopView;

  private View accountView;

  private View feeView;

  private View aboutView;

  private View logoutView;

  @UiThread
  public MineListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The description string names the
    // field and method so the error message can say which binding failed.
    view = Utils.findRequiredView(source, R.id.mine_verify, "field 'mVerifyItem' and method 'verifyClicked'");
    // castView checks that the view found really is a SimpleListIconItemView before it is stored
    // in the fragment field.
    target.mVerifyItem = Utils.castView(view, R.id.mine_verify, "field 'mVerifyItem'", SimpleListIconItemView.class);
    verifyView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap runs verifyClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_pay_service, "field 'mSubscribeServe' and method 'payServiceClicked'");
    target.mSubscribeServe = Utils.castView(view, R.id.mine_pay_service, "field 'mSubscribeServe'", SimpleListIconItemView.class);
    payServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payServiceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_change_shop, "field 'selectMenu' and method 'changeShop'");
    // selectMenu is stored as a plain View, so no type check is made here.
    target.selectMenu = view;
    changeShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeShop();
      }
    });
    // The account, fee, about and logout views bind only a click method, so the fragment gets no
    // field for them.
    view = Utils.findRequiredView(source, R.id.mine_account, "method 'accountClicked'");
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_fee, "method 'feeClicked'");
    feeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_about, "method 'aboutClicked'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_logout, "method 'logout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The guard makes a repeated unbind fail loudly instead of calling setOnClickListener on views
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the three fields set in the constructor are cleared. The fragment then keeps no views
    // after its layout is gone.
    target.mVerifyItem = null;
    target.mSubscribeServe = null;
    target.selectMenu = null;

    // Removing the listener breaks the link from the view back to the target through the anonymous
    // listener.
    verifyView.setOnClickListener(null);
    verifyView = null;
    payServiceView.setOnClickListener(null);
    payServiceView = null;
    changeShopView.setOnClickListener(null);
    changeShopView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    feeView.setOnClickListener(null);
    feeView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;

    // target is cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
