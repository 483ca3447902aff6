/*
 * Connects the three view fields of the notification fragment to views found by id in the given
 * root view, and sets them back to null on unbind.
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

public class SettingNotifyFragment_ViewBinding<T extends SettingNotifyFragment> implements Unbinder {
  protected T mTarget;

  @UiThread
  public SettingNotifyFragment_ViewBinding(T target, View source) {
    this.mTarget = target;

    // Each lookup is required, so a missing id or a view of the wrong type stops binding with an
    // error that quotes the field name.
    target.mSwitchItem = Utils.findRequiredViewAsType(source, R.id.switch_notify, "field 'mSwitchItem'", ListItemSwitchView.class);
    target.mDingdongSound = Utils.findRequiredViewAsType(source, R.id.setting_sound_dingdong, "field 'mDingdongSound'", AppCompatRadioButton.class);
    target.mManSound = Utils.findRequiredViewAsType(source, R.id.setting_sound_man, "field 'mManSound'", AppCompatRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.mTarget;
    // mTarget is cleared at the end of unbind, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the fragment no longer holds these views, and any later use of the fields sees
    // null.
    target.mSwitchItem = null;
    target.mDingdongSound = null;
    target.mManSound = null;

    this.mTarget = null;
  }
}
