/*
 * Shows and edits the notification sound mode through a master switch and two radio options, all
 * drawn from the single int held in mSoundMode. Once the view exists, the presenter loads the
 * mode. The load callback stores the mode, redraws the controls and only then attaches listeners.
 * Each user change asks the presenter to update the mode. The updated and failed callbacks both
 * redraw from mSoundMode, so the controls always end up showing the stored value.
 */
package com.youzan.cashier.main.setting.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.widget.item.ListItemSwitchView;
import com.youzan.cashier.core.presenter.setting.PersonalSettingPresenter;
import com.youzan.cashier.core.presenter.setting.interfaces.ICashierSettingContract;
import com.youzan.cashier.main.R;

/**
 * 消息提醒声音设置
 */
public class SettingNotifyFragment extends BaseFragment implements ICashierSettingContract.INotifySettingView {

    @BindView(R.id.switch_notify)
    ListItemSwitchView mSwitchItem;
    @BindView(R.id.setting_sound_dingdong)
    AppCompatRadioButton mDingdongSound;
    @BindView(R.id.setting_sound_man)
    AppCompatRadioButton mManSound;

    private PersonalSettingPresenter mPresenter;

    // 0: off, 1: dingdong, 2: voice
    private int mSoundMode;

    @Override
    public void onRequestError(boolean isNetWork) {

    }

    @Override
    public void onNotifyModeLoaded(int mode) {
        mSoundMode = mode;
        // Redrawing before bindListeners means the checks set for the loaded mode reach no
        // listener yet, so loading never sends an update back.
        refreshView();
        bindListeners();
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onNotifyModeUpdated(int mode) {
        // Only the presenter's confirmation changes mSoundMode; user taps alone never write it.
        mSoundMode = mode;
        refreshView();
    }

    @Override
    public void onUpdateFailed() {
        // mSoundMode still holds the last confirmed value, so redrawing puts back the switch or
        // option the user just changed.
        refreshView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_fragment_notify;
    }

    @Override
    protected IPresenter createPresenter() {
        mPresenter = new PersonalSettingPresenter();
        mPresenter.attachView(this);
        return mPresenter;
    }

    private void setOptionsEnabled(boolean enabled) {
        mDingdongSound.setEnabled(enabled);
        mManSound.setEnabled(enabled);
    }

    private void refreshView() {
        // For example, mode 2 turns the switch on, unchecks dingdong, checks voice and enables
        // both options; mode 0 unchecks everything and disables both options.
        mSwitchItem.setChecked(mSoundMode != 0);
        mDingdongSound.setChecked(mSoundMode == 1);
        mManSound.setChecked(mSoundMode == 2);
        setOptionsEnabled(mSoundMode != 0);
    }

    private void bindListeners() {
        mSwitchItem.setOnListener(new ListItemSwitchView.ListItemSwitchViewListener() {
            @Override
            public void onSwitchChanged(boolean isChecked) {
                // Turning the switch on always asks for mode 1, even if voice (2) was chosen
                // before it was turned off.
                mPresenter.updateNotifyMode(isChecked ? 1 : 0);
            }
        });

        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecked events are ignored, including those from refreshView clearing the
                // other option, so only a newly checked button leads to an update.
                if (isChecked) {
                    if (compoundButton == mDingdongSound) {
                        mPresenter.updateNotifyMode(1);
                    } else if (compoundButton == mManSound) {
                        mPresenter.updateNotifyMode(2);
                    }
                }
            }
        };
        mDingdongSound.setOnCheckedChangeListener(listener);
        mManSound.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, because the load callback writes to the bound views.
        mPresenter.loadNotifyMode();
    }
}
