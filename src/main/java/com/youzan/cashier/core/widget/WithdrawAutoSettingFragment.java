package com.youzan.cashier.core.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.youzan.cashier.core.R;

/** Offers to turn on automatic withdrawal; the positive button runs the given click listener. */
public class WithdrawAutoSettingFragment extends DialogFragment {

    private View.OnClickListener onEnable;

    public static WithdrawAutoSettingFragment newInstance(View.OnClickListener onEnable) {
        WithdrawAutoSettingFragment fragment = new WithdrawAutoSettingFragment();
        fragment.onEnable = onEnable;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system restores this fragment without its listener; the screen asks anew as it resumes.
        if (onEnable == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.withdraw_auto_title)
                .setMessage(R.string.withdraw_auto_message)
                .setNegativeButton(R.string.withdraw_auto_later, null)
                .setPositiveButton(R.string.withdraw_auto_enable, (dialog, which) -> {
                    if (onEnable != null) {
                        onEnable.onClick(null);
                    }
                })
                .create();
    }
}
