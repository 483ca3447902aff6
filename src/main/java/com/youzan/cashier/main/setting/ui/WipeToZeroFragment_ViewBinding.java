/*
 * Attaches the wipe-to-zero fragment's switch and three radio buttons, found by id in the given
 * root view, and clears them on unbind.
 */
package com.youzan.cashier.main.setting.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.ListItemSwitchView;
import com.youzan.cashier.main.R;

public class WipeToZeroFragment_ViewBinding<T extends WipeToZeroFragment> implements Unbinder {
  protected T mTarget;

  @UiThread
  public WipeToZeroFragment_ViewBinding(T target, View source) {
    this.mTarget = target;

    // Each lookup is required, so a missing id or wrong view type stops binding with an error
    // naming the field.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch_wipe_to_zero, "field 'mSwitch'", ListItemSwitchView.class);
    target.mPoints = Utils.findRequiredViewAsType(source, R.id.setting_radio_points, "field 'mPoints'", AppCompatRadioButton.class);
    target.mAngle = Utils.findRequiredViewAsType(source, R.id.setting_radio_angle, "field 'mAngle'", AppCompatRadioButton.class);
    target.mRounded = Utils.findRequiredViewAsType(source, R.id.setting_radio_rounded, "field 'mRounded'", AppCompatRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.mTarget;
    // unbind may run only once, because mTarget is cleared at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Once these are null, the fragment no longer holds its views.
    target.mSwitch = null;
    target.mPoints = null;
    target.mAngle = null;
    target.mRounded = null;

    // Clearing mTarget makes any later unbind fail the check above.
    this.mTarget = null;
  }
}
