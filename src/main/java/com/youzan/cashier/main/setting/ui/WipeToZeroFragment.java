/*
 * Edits the wipe-to-zero part of a CashierSetting: a switch for toZero.open and three radio
 * buttons for toZero.value 1, 2 and 3. After the activity is created, the presenter loads the
 * setting. The load callback stores it in mSetting and calls refreshView, which draws the state
 * and then installs the listeners. mInitializing keeps those listeners inert until a loaded
 * setting has been drawn. User changes write into mSetting and save it through the presenter.
 * Turning the switch off saves right away, while option choices save from the radio listener.
 */
package com.youzan.cashier.main.setting.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.widget.item.ListItemSwitchView;
import com.youzan.cashier.core.http.entity.CashierSetting;
import com.youzan.cashier.core.presenter.setting.CashierSettingPresenter;
import com.youzan.cashier.core.presenter.setting.interfaces.ICashierSettingContract;
import com.youzan.cashier.main.R;

/**
 * 抹零设置
 */
public class WipeToZeroFragment extends BaseFragment implements ICashierSettingContract.ICashierSettingView {

    @BindView(R.id.switch_wipe_to_zero)
    ListItemSwitchView mSwitch;
    @BindView(R.id.setting_radio_points)
    AppCompatRadioButton mPoints;
    @BindView(R.id.setting_radio_angle)
    AppCompatRadioButton mAngle;
    @BindView(com.youzan.cashierhd.R.id.setting_radio_rounded)
    AppCompatRadioButton mRounded;

    private CashierSettingPresenter mPresenter;
    private CashierSetting mSetting;
    /**
     * Starts true and is cleared only when refreshView draws a non-null setting.
     */
    private boolean mInitializing = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRequestError(boolean isNetWork) {

    }

    @Override
    public void onSettingLoaded(CashierSetting setting) {
        mSetting = setting;
        refreshView();
    }

    @Override
    public void onSettingSaved(CashierSetting setting) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_fragment_wipe_to_zero;
    }

    @Override
    protected IPresenter createPresenter() {
        mPresenter = new CashierSettingPresenter();
        mPresenter.attachView(this);
        return mPresenter;
    }

    private void setOptionsEnabled(boolean enabled) {
        mPoints.setEnabled(enabled);
        mAngle.setEnabled(enabled);
        mRounded.setEnabled(enabled);
    }

    private void refreshView() {
        if (mSetting != null) {
            if (mSetting.toZero.open) {
                mSwitch.setChecked(true);
                // Exactly one option is checked for values 1 to 3. For example, value 2 checks
                // only mAngle.
                mPoints.setChecked(mSetting.toZero.value == 1);
                mAngle.setChecked(mSetting.toZero.value == 2);
                mRounded.setChecked(mSetting.toZero.value == 3);
            } else {
                mSwitch.setChecked(false);
                // When closed, the options are cleared and disabled, but toZero.value stays in
                // mSetting so turning the switch back on can restore it.
                setOptionsEnabled(false);
                mPoints.setChecked(false);
                mAngle.setChecked(false);
                mRounded.setChecked(false);
            }

            // The flag is cleared only after drawing a loaded setting. With a null setting it
            // stays true, and the listeners below ignore every change.
            mInitializing = false;
        }

        mSwitch.setOnListener(new ListItemSwitchView.ListItemSwitchViewListener() {
            @Override
            public void onSwitchChanged(boolean isChecked) {
                if (!mInitializing) {
                    if (mSetting != null) {
                        // The open flag is written into the shared setting object that later radio
                        // saves also send.
                        mSetting.toZero.open = isChecked;
                    }
                    if (isChecked) {
                        // Turning the switch on re-checks the stored option, and no save is made
                        // in this branch.
                        mPoints.setChecked(mSetting.toZero.value == 1);
                        mAngle.setChecked(mSetting.toZero.value == 2);
                        mRounded.setChecked(mSetting.toZero.value == 3);
                        setOptionsEnabled(true);
                    } else {
                        mPoints.setChecked(false);
                        mAngle.setChecked(false);
                        mRounded.setChecked(false);
                        setOptionsEnabled(false);
                        // Turning the switch off saves immediately, with value unchanged and open
                        // false.
                        mPresenter.saveSetting(mSetting);
                    }
                }
            }
        });

        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Changes are ignored while the switch is off, so the option clearing done on
                // switch-off does not trigger saves.
                if (mSwitch.isChecked() && !mInitializing) {
                    if (isChecked) {
                        // Exclusivity is kept by hand: the tapped button stays checked, and the
                        // others are cleared. Their unchecked events then fail the isChecked test
                        // and do nothing.
                        mPoints.setChecked(mPoints == compoundButton);
                        mAngle.setChecked(mAngle == compoundButton);
                        mRounded.setChecked(mRounded == compoundButton);
                        if (mSetting != null) {
                            if (mPoints == compoundButton) {
                                mSetting.toZero.value = 1;
                            } else if (mAngle == compoundButton) {
                                mSetting.toZero.value = 2;
                            } else {
                                // Any other button, which here can only be mRounded, maps to 3.
                                mSetting.toZero.value = 3;
                            }
                            mPresenter.saveSetting(mSetting);
                        }
                    }
                }
            }
        };

        // All three buttons share one listener. Setting it replaces any earlier one, so repeated
        // refreshView calls do not stack listeners on the radios.
        mPoints.setOnCheckedChangeListener(listener);
        mAngle.setOnCheckedChangeListener(listener);
        mRounded.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Until onSettingLoaded runs, no listeners are installed and mSetting is null.
        mPresenter.loadSetting();
    }

    @Override
    public void onSettingLoadFailed() {

    }

    @Override
    public void onUpdateFailed() {
        
    }
}
