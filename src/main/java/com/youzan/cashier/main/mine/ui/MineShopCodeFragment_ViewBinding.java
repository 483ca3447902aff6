/*
 * Connects MineShopCodeFragment's three display views and its close, save and buy buttons to the
 * fragment's fields and its close, saveClicked and buyClicked methods. Each view is required and
 * is type-checked where it is stored. unbind may run only once: it clears the three fields,
 * detaches the three listeners and drops the target.
 */
package com.youzan.cashier.main.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.main.R;
import com.youzan.yzimg.YzImgView;

public class MineShopCodeFragment_ViewBinding<T extends MineShopCodeFragment> implements Unbinder {
  protected T target;

  /**
   * The three button views are kept only so that unbind can remove their listeners.
   */
  private View closeView;

  private View saveView;

  private View buyView;

  @UiThread
  public MineShopCodeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing or the view has the wrong type, so
    // the fragment never gets a null or mis-typed field.
    target.mShopIconYzImgView = Utils.findRequiredViewAsType(source, R.id.shop_img, "field 'mShopIconYzImgView'", YzImgView.class);
    target.mShopNameTextView = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'mShopNameTextView'", TextView.class);
    target.mShopCodeImgView = Utils.findRequiredViewAsType(source, R.id.shop_code, "field 'mShopCodeImgView'", ImageView.class);
    // The close button gets no field in the fragment. Only its click method is bound.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_btn_save, "method 'saveClicked'");
    saveView = view;
    // Debouncing means a fast double tap on save runs saveClicked, and any permission request,
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_btn_buy, "method 'buyClicked'");
    buyView = view;
    // The buy button is also bound only to its method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, before touching any listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields stops the fragment from holding its views after the layout is gone.
    target.mShopIconYzImgView = null;
    target.mShopNameTextView = null;
    target.mShopCodeImgView = null;

    // Removing each listener breaks the link from the view back to the target through the
    // anonymous listener.
    closeView.setOnClickListener(null);
    closeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    buyView.setOnClickListener(null);
    buyView = null;

    // target is cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
