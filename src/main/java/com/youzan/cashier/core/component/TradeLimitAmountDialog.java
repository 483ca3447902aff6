package com.youzan.cashier.core.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.youzan.cashier.core.http.entity.PushEntity;

/**
 * The trade-quota notice: an activity that shows the PushEntity given under "pushentity" (title
 * and text) as a dialog, and closes with it.
 */
public class TradeLimitAmountDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushEntity entity = getIntent().getParcelableExtra("pushentity");
        // Without an entity the activity closes at once and shows nothing.
        if (entity == null) {
            finish();
            return;
        }
        // The activity closes however the dialog is dismissed (OK, back or outside), so nothing is
        // left on screen behind it.
        new AlertDialog.Builder(this)
                .setTitle(entity.title)
                .setMessage(entity.content)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
