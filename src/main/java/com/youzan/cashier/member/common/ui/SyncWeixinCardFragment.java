package com.youzan.cashier.member.common.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.youzan.cashier.member.R;

/** Tells that syncing cards to WeChat needs the shop's member card service open first. */
public class SyncWeixinCardFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Holds no state, so the system can recreate it without arguments. The button only closes
        // it.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.member_card_sync_weixin_hint)
                .setPositiveButton(R.string.positive, null)
                .create();
    }
}
