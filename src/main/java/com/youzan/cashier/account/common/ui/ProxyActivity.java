package com.youzan.cashier.account.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashierhd.R;
import com.youzan.normandy.account.NormandyAccount;
import com.youzan.router.Navigator;

/**
 * The re-login prompt (//account/dialog) that an offline push opens over whatever is showing, with
 * the push's "re_login_dialog_title" and "re_login_dialog_message". Its one button signs out,
 * clears the stored data and opens the sign-in screen as a fresh task. A second push while it is
 * up (single top) shows the newer text.
 */
public class ProxyActivity extends Activity {

    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showReLoginDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the dialog reads the newer push's extras; getIntent()
        // would otherwise keep returning the first one.
        setIntent(intent);
        showReLoginDialog();
    }

    private void showReLoginDialog() {
        // A second push dismisses the open dialog before building the new one, so prompts never
        // stack.
        if (dialog != null) {
            dialog.dismiss();
        }
        String title = getIntent().getStringExtra("re_login_dialog_title");
        String message = getIntent().getStringExtra("re_login_dialog_message");
        // A missing or empty title or message falls back to the app's own strings.
        dialog = DialogUtil.createDialog(this,
                TextUtils.isEmpty(title) ? getString(R.string.account_relogin_title) : title,
                TextUtils.isEmpty(message) ? getString(R.string.account_relogin_message) : message,
                getString(R.string.account_relogin_button), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        reLogin();
                    }
                }, null, false);
        dialog.show();
    }

    void reLogin() {
        NormandyAccount.getInstance().logout();
        BaseSharedPreferences.getInstance().clear();
        Intent intent = Navigator.getIntent(this, "//account/login");
        // Navigator may give no intent for the route; the prompt still closes.
        if (intent != null) {
            // CLEAR_TASK drops every screen under the prompt, so back from sign-in cannot return
            // to a signed-in screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog's window does not outlive the activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
}
