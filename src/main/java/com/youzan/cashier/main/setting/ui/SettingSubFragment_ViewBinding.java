/*
 * Attaches the image fragment's two scroll views and two default image views, found by id in the
 * given root view, and clears all four on unbind. The default images must be bound because their
 * widths size every thumbnail the fragment decodes.
 */
package com.youzan.cashier.main.setting.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.main.R;

import io.github.francisshi.dynamicscrollview.DynamicScrollView;

public class SettingSubFragment_ViewBinding<T extends SettingSubFragment> implements Unbinder {
  protected T mTarget;

  @UiThread
  public SettingSubFragment_ViewBinding(T target, View source) {
    this.mTarget = target;

    // Each lookup is required, so a missing id or wrong view type stops binding with an error
    // naming the field.
    target.mAllScrollView = Utils.findRequiredViewAsType(source, R.id.all_screen_scrollview, "field 'mAllScrollView'", DynamicScrollView.class);
    target.mHalfScrollView = Utils.findRequiredViewAsType(source, R.id.half_screen_scrollview, "field 'mHalfScrollView'", DynamicScrollView.class);
    target.mDefaultSubAllImage = Utils.findRequiredViewAsType(source, R.id.ic_sub_all, "field 'mDefaultSubAllImage'", ImageView.class);
    target.mDefaultSubHalfImage = Utils.findRequiredViewAsType(source, R.id.ic_sub_half, "field 'mDefaultSubHalfImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.mTarget;
    // A second unbind fails here because mTarget was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Once these are null, the fragment no longer holds its views, and later use of them sees
    // null.
    target.mAllScrollView = null;
    target.mHalfScrollView = null;
    target.mDefaultSubAllImage = null;
    target.mDefaultSubHalfImage = null;

    // Clearing mTarget marks this binding as used up.
    this.mTarget = null;
  }
}
